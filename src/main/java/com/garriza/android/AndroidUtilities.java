package com.garriza.android;

import com.example.commonResources.CommonAndroidUtilities;

import java.util.Date;

/**
 * The app's name for CommonAndroidUtilities (md5, base64toString, isConnectionAvailable, hideKeyboard...).
 */
public class AndroidUtilities extends CommonAndroidUtilities {

    public static String getFormattedDate(long date) {
        return getFormattedDate(new Date(date));
    }
}
