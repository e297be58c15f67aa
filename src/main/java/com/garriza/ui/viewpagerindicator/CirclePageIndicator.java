/*
 * Draws one circle per page of the attached ViewPager's adapter, centred as a row, with the
 * current page filled and the others outlined. setViewPager registers a page-change listener that
 * updates currentPage and redraws, so the indicator follows both swipes and programmatic page
 * changes.
 */
package com.garriza.ui.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of circles under a ViewPager, one per page; the current page's circle is filled.
 */
public class CirclePageIndicator extends View {

    /**
     * Grey outline for other pages, blue fill for the current one.
     */
    private final Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG), fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setColor(0xFF777777);
        fill.setColor(0xFF3F51B5);
        // A 16 dp minimum height leaves room for the 8 dp circles.
        setMinimumHeight((int) (16 * getResources().getDisplayMetrics().density));
    }

    public void setViewPager(ViewPager view, int initialPosition) {
        viewPager = view;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                invalidate();
            }
        });
        viewPager.setCurrentItem(initialPosition);
        // Set directly as well, because no page-change event comes when the pager is already on
        // that page.
        currentPage = initialPosition;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no pager or adapter, the count is 0 and nothing is drawn.
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        float radius = 4 * getResources().getDisplayMetrics().density, step = radius * 3;
        // Circles are 4 dp in radius and 12 dp apart, centred as a group. At density 2 with 3
        // pages and a 200 px width, the step is 24 and x is (200 - 48) / 2 = 76, so the centres
        // are 76, 100 and 124.
        float x = (getWidth() - step * (count - 1)) / 2f, y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x + i * step, y, radius, i == currentPage ? fill : stroke);
        }
    }
}
