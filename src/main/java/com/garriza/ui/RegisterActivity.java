package com.garriza.ui;

/**
 * Placeholder until issue 10's RegisterActivity lands: DBSource (test history) needs its constant.
 */
public class RegisterActivity extends BaseActivity {

    /** is_registered of a user whose registration is kept on this device. */
    public static final int PREF_KEY_USER_SAVE_IN_LOCAL = 1;
}
