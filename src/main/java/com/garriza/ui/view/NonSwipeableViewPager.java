/*
 * A ViewPager whose touch handling is gated by one static flag shared by every instance, so
 * setPagingEnabled(false) stops swiping on all of them at once until it is set back to true.
 */
package com.garriza.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off (for all pagers of this kind at once).
 */
public class NonSwipeableViewPager extends ViewPager {

    /**
     * Static, so the setting reaches every instance and outlives any single screen.
     */
    private static boolean pagingEnabled = true;

    public NonSwipeableViewPager(Context context) {
        super(context);
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, the short-circuit skips super, so the pager neither consumes nor
        // intercepts touches and its children still receive them.
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
