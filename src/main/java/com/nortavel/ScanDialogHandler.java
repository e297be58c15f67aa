/*
 * Shows or hides a loading view on the thread whose Looper created it, in response to
 * SHOW_LOADING_DIALOG and HIDE_LOADING_DIALOG messages; a weak activity reference lets messages
 * arriving after the activity is collected be ignored.
 */
package com.nortavel;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

public final class ScanDialogHandler extends Handler {

    public static final int HIDE_LOADING_DIALOG = 0;
    public static final int SHOW_LOADING_DIALOG = 1;

    private final WeakReference<Activity> mActivity;
    /**
     * Must be assigned before either message arrives, since handleMessage uses it without a null
     * check.
     */
    public View mLoadingDialogContainer;


    public ScanDialogHandler(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message message) {
        Activity activity = mActivity.get();
        if (activity == null) {
            return;
        }
        if (message.what == SHOW_LOADING_DIALOG) {
            mLoadingDialogContainer.setVisibility(View.VISIBLE);
        }
        if (message.what == HIDE_LOADING_DIALOG) {
            mLoadingDialogContainer.setVisibility(View.GONE);
        }
    }
}
