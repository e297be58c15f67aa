/*
 * Passes every touch on to ViewPager but measures each gesture from its down to its up event. When
 * the gesture started on the first page and moved right, or on the last page and moved left, by
 * more than the touch slop, it calls the listener. Nothing is reported without a listener or an
 * adapter.
 */
package com.example.commonResources;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that reports a swipe past its first or its last page.
 */
public class CustomViewPagerEndSwipe extends ViewPager {
    private OnSwipeOutListener onSwipeOutListener;
    /**
     * X position of the last down event, the start of the gesture measured on up.
     */
    private float startX;

    public interface OnSwipeOutListener {
        void onSwipeOutAtStart();

        void onSwipeOutAtEnd();
    }

    public CustomViewPagerEndSwipe(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwipeOutListener(OnSwipeOutListener listener) {
        onSwipeOutListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && onSwipeOutListener != null && getAdapter() != null) {
            // Read before super handles the up, which may already move to the next page.
            float dx = ev.getX() - startX;
            // Movements within the slop count as taps. Example: with a slop of 16 px on page 0, a
            // 40 px drag to the right gives dx 40 > 16 and calls onSwipeOutAtStart.
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (getCurrentItem() == 0 && dx > slop) {
                onSwipeOutListener.onSwipeOutAtStart();
            } else if (getCurrentItem() == getAdapter().getCount() - 1 && dx < -slop) {
                onSwipeOutListener.onSwipeOutAtEnd();
            }
        }
        // The event always reaches the pager as well, so normal paging still happens.
        return super.dispatchTouchEvent(ev);
    }
}
