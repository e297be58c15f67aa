/*
 * Drives the count with a main-thread Handler that reposts one Runnable every second. Each run
 * shows currentCount and decrements it; the run that finds it at zero hides the view and notifies
 * the listener. start and cancel both remove any pending post first, so at most one countdown
 * runs. Example: startCount 3 shows 3, 2 and 1 at 0 s, 1 s and 2 s, then ends at 3 s.
 */
package com.nortavel.camera;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Counts down in a TextView, one number a second, each shown with the animation; then calls the listener.
 */
public class CountDownAnimation {

    public interface CountDownListener {
        void onCountDownEnd(CountDownAnimation animation);
    }

    private final TextView textView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Animation animation;
    private int startCount, currentCount;
    private CountDownListener listener;

    private final Runnable countDown = new Runnable() {
        @Override
        public void run() {
            if (currentCount > 0) {
                textView.setText(String.valueOf(currentCount));
                if (animation != null) {
                    textView.startAnimation(animation);
                }
                currentCount--;
                handler.postDelayed(this, 1000);
            } else {
                textView.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onCountDownEnd(CountDownAnimation.this);
                }
            }
        }
    };

    public CountDownAnimation(TextView textView, int startCount) {
        this.textView = textView;
        this.startCount = startCount;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
        // The animation length matches the one-second step between numbers.
        animation.setDuration(1000);
    }

    public void setStartCount(int startCount) {
        this.startCount = startCount;
    }

    public void setCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

    public void start() {
        handler.removeCallbacks(countDown);
        // With a startCount of 0 or below, the first run ends at once, hiding the view and calling
        // the listener.
        currentCount = startCount;
        textView.setVisibility(View.VISIBLE);
        handler.post(countDown);
    }

    public void cancel() {
        handler.removeCallbacks(countDown);
        // Cancelling never calls the listener.
        textView.setText("");
        textView.setVisibility(View.GONE);
    }
}
