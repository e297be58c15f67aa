/*
 * A VideoView that sizes itself in onMeasure from a stored video size (853x480 by default) and a
 * display mode. ORIGINAL shrinks the measured box to the video's aspect ratio, FULL_SCREEN keeps
 * the measured box, and ZOOM stretches the height to fill the width. The setters do not trigger a
 * layout, so new values apply on the next measure pass.
 */
package com.garriza.campaign176;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FitVideoViewHelp176 extends VideoView {

    public int mVideoWidth = 853;
    public int mVideoHeight = 480;
    int displayMode = DisplayMode.ORIGINAL;

    public FitVideoViewHelp176(Context context) {
        super(context);
    }

    public FitVideoViewHelp176(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitVideoViewHelp176(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize uses the video size when the parent leaves this dimension unspecified,
        // and otherwise the spec's size.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);


        if (displayMode != DisplayMode.FULL_SCREEN && displayMode != DisplayMode.ZOOM
                && mVideoWidth > 0 && mVideoHeight > 0) {
            // Cross-multiplying compares aspect ratios without dividing. For a 1080x1920 box,
            // 853*1920 = 1637760 > 1080*480 = 518400, so the height becomes 1080*480/853 = 607
            // after integer truncation.
            if ( mVideoWidth * height  > width * mVideoHeight ) {
                // image too tall, correcting
                height = width * mVideoHeight / mVideoWidth;
            } else if ( mVideoWidth * height  < width * mVideoHeight ) {
                // image too wide, correcting
                width = height * mVideoWidth / mVideoHeight;
            }
        }

        if (displayMode == DisplayMode.ORIGINAL) {
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                if ( mVideoWidth * height  > width * mVideoHeight ) {
                    // image too tall, correcting
                    height = width * mVideoHeight / mVideoWidth;
                } else if ( mVideoWidth * height  < width * mVideoHeight ) {
                    // image too wide, correcting
                    width = height * mVideoWidth / mVideoHeight;
                }
            }
        } else if (displayMode == DisplayMode.FULL_SCREEN) {
            // full screen keeps the size measured above
        } else if (displayMode == DisplayMode.ZOOM) {
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                // Stretches only when the view is wider than the video, so a 600-wide box keeps
                // its measured height.
                if (mVideoWidth < width) {
                    height = (mVideoHeight * width) / mVideoWidth;
                }
            }
        }
        setMeasuredDimension(width, height);
    }

    public int getmVideoWidth() {
        return mVideoWidth;
    }

    public void setmVideoWidth(int mVideoWidth) {
        this.mVideoWidth = mVideoWidth;
    }

    public int getmVideoHeight() {
        return mVideoHeight;
    }

    public void setmVideoHeight(int mVideoHeight) {
        this.mVideoHeight = mVideoHeight;
    }

    public int getScreenMode() {
        return displayMode;
    }

    public void setScreenMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public static class DisplayMode {
        /**
         * Left at the int default of 0, so FULL_SCREEN is 0 and the three modes stay distinct.
         */
        static int FULL_SCREEN;
        static int ORIGINAL = 1;
        static int ZOOM = 2;
    }
}
