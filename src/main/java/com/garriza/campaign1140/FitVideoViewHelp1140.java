/*
 * A VideoView whose onMeasure sizes the view from a stored video size and a display mode, not from
 * the size the player reports. ORIGINAL keeps the aspect ratio inside the space offered, ZOOM
 * fills the width and may grow past the offered height, and FULL_SCREEN keeps the size the parent
 * offers.
 */
package com.garriza.campaign1140;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FitVideoViewHelp1140 extends VideoView {

    /**
     * Assumed video size used for measuring until the setters change it; both values must be
     * positive for any aspect correction.
     */
    public int mVideoWidth = 853;
    public int mVideoHeight = 480;
    int displayMode = DisplayMode.ORIGINAL;

    public static class DisplayMode {
        static int ORIGINAL = 1;
        /**
         * Only ZOOM is given a value here, so FULL_SCREEN holds the int default 0.
         */
        static int FULL_SCREEN, ZOOM = 2;
    }

    public FitVideoViewHelp1140(Context context) {
        super(context);
    }

    public FitVideoViewHelp1140(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FitVideoViewHelp1140(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size under AT_MOST or EXACTLY, and the video size only
        // when the spec is UNSPECIFIED.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (displayMode != DisplayMode.FULL_SCREEN && displayMode != DisplayMode.ZOOM
                && mVideoWidth > 0 && mVideoHeight > 0) {
            // Cross-multiplying compares aspect ratios without division: for example, 1000x1000
            // offered for an 853x480 video gives 853000 > 480000, so height becomes 1000*480/853 =
            // 562.
            if (mVideoWidth * height > width * mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth;
            } else if (mVideoWidth * height < width * mVideoHeight) {
                width = height * mVideoWidth / mVideoHeight;
            }
        }

        if (displayMode == DisplayMode.ORIGINAL) {

            if (mVideoWidth > 0 && mVideoHeight > 0) {
                if (mVideoWidth * height > width * mVideoHeight) {
                    height = width * mVideoHeight / mVideoWidth;
                } else if (mVideoWidth * height < width * mVideoHeight) {
                    width = height * mVideoWidth / mVideoHeight;
                }
            }
        } else if (displayMode == DisplayMode.FULL_SCREEN) {
            // keeps the measured size
        } else if (displayMode == DisplayMode.ZOOM) {

            // ZOOM recomputes the height from the width only when the video is narrower than the
            // view.
            if (mVideoWidth > 0 && mVideoHeight > 0 && mVideoWidth < width) {
                height = width * mVideoHeight / mVideoWidth;
            }
        }
        setMeasuredDimension(width, height);
    }

    public int getmVideoWidth() {
        return mVideoWidth;
    }

    /**
     * The new size takes effect at the next measure pass; this setter does not request one.
     */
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
}
