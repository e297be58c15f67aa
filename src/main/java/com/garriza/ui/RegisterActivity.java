package com.garriza.ui;

/**
 * Registration screen. Placeholder holding what DBSource reads; the account screens (issue 10) write it.
 */
public class RegisterActivity extends BaseActivity {

    /** The user table's is_registered value of a user saved on this device. */
    public static final int PREF_KEY_USER_SAVE_IN_LOCAL = 1;
}
