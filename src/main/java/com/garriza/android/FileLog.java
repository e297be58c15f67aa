/*
 * Forwards messages to Android's Log under the given tag. A Throwable is logged with an empty
 * message plus its stack trace.
 */
package com.garriza.android;

import android.util.Log;

public class FileLog {

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, Throwable e) {
        Log.e(tag, "", e);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
