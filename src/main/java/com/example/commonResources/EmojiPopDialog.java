/*
 * Shows a large face in a borderless dialog and dismisses it with a delayed task, restarting the
 * timer on each call. One dialog and text view are reused for every pop.
 */
package com.example.commonResources;

import android.app.Dialog;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

/**
 * Pops a smiling (1, right answer) or sad (2, wrong answer) face for a second.
 */
public class EmojiPopDialog {
    /**
     * Milliseconds the face stays up.
     */
    private static final long SHOW_TIME = 1000;
    private final Dialog dialog;
    private final TextView tvEmoji;
    /**
     * Bound to the thread that builds this object, so the dismiss runs there.
     */
    private final Handler handler = new Handler();

    public EmojiPopDialog(FragmentActivity activity) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        tvEmoji = new TextView(activity);
        tvEmoji.setTextSize(96);
        tvEmoji.setGravity(Gravity.CENTER);
        dialog.setContentView(tvEmoji);
    }

    public void showPop(int type) {
        // Any type other than 1 shows the sad face.
        tvEmoji.setText(type == 1 ? "\uD83D\uDE00" : "\uD83D\uDE1E");
        // Cancels a pending dismiss, so a new pop gets its full second; e.g. a pop at 0 ms and
        // another at 600 ms close at 1600 ms, not 1000.
        handler.removeCallbacksAndMessages(null);
        dialog.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog may already be closed, for example by a tap outside it.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, SHOW_TIME);
    }
}
