package com.garriza.ui;

import android.app.Activity;

import com.garriza.android.AndroidUtilities;

/**
 * Registration (shell for the account issue).
 */
public class RegisterActivity extends BaseActivity {

    public static final int PREF_KEY_USER_SAVE_IN_LOCAL = 1;

    public static String getApplicationName(Activity activity) {
        return AndroidUtilities.getApplicationName(activity);
    }
}
