/*
 * Forwards its vertical scroll offset and the start and end of each touch to one optional
 * Callbacks listener, while keeping normal ScrollView behaviour.
 */
package com.garriza.campaign176;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll and touches to Callbacks.
 */
public class ObservableScrollView extends ScrollView {

    public interface Callbacks {
        void onScrollChanged(int scrollY);

        void onDownMotionEvent();

        void onUpOrCancelMotionEvent();
    }

    private Callbacks callbacks;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the new top offset t is passed on; the horizontal and old values are dropped.
        if (callbacks != null) callbacks.onScrollChanged(t);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (callbacks != null) {
            // Move events are not reported. Cancel is grouped with up, so a listener also hears
            // the end of an interrupted touch.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                callbacks.onDownMotionEvent();
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                callbacks.onUpOrCancelMotionEvent();
            }
        }
        // ScrollView still handles every event, whatever the listener does, so scrolling is
        // unaffected.
        return super.onTouchEvent(ev);
    }
}
