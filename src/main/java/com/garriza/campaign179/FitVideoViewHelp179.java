/*
 * A VideoView that sizes itself from stored video dimensions (default 853×480) and a display mode.
 * onMeasure starts from the default sizes under the measure specs. ORIGINAL then shrinks one side
 * to keep the aspect ratio, FULL_SCREEN keeps the spec size, and ZOOM may enlarge the height.
 * Setters only store values; nothing here requests a new layout.
 */
package com.garriza.campaign179;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A view containing {@link android.media.MediaPlayer}
 */

public class FitVideoViewHelp179 extends VideoView {

    public int mVideoWidth = 853;
    public int mVideoHeight = 480;
    /**
     * Default mode is ORIGINAL, the aspect-ratio-preserving fit.
     */
    int displayMode = DisplayMode.ORIGINAL;

    public FitVideoViewHelp179(Context context) {
        super(context);
    }

    public FitVideoViewHelp179(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FitVideoViewHelp179(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize yields the video dimension for an UNSPECIFIED spec and the spec size
        // otherwise.
        int width1 = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height1 = getDefaultSize(mVideoHeight, heightMeasureSpec);
        // keep the video aspect ratio inside the given spec sizes, except in full screen and zoom
        if (displayMode != DisplayMode.FULL_SCREEN && displayMode != DisplayMode.ZOOM
                && mVideoWidth > 0 && mVideoHeight > 0) {
            // Cross-multiplying compares ratios without division. For spec 1000×1000 and video
            // 853×480, 853000 > 480000, so height becomes 480000/853 = 562.
            if (mVideoWidth * height1 > width1 * mVideoHeight) {
                height1 = width1 * mVideoHeight / mVideoWidth;
            } else if (mVideoWidth * height1 < width1 * mVideoHeight) {
                width1 = mVideoWidth * height1 / mVideoHeight;
            }
        }


        // FULL_SCREEN changes nothing below, so it keeps the spec size.
        if (displayMode == DisplayMode.ORIGINAL) {
            // ORIGINAL fits again on already fitted numbers, and rounding can move a pixel.
            // Continuing the example, 853·562 = 479386 < 480000, so width becomes 479386/480 =
            // 998, giving 998×562.
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                if (mVideoWidth * height1 > width1 * mVideoHeight) {
                    height1 = width1 * mVideoHeight / mVideoWidth;
                } else if (mVideoWidth * height1 < width1 * mVideoHeight) {
                    width1 = mVideoWidth * height1 / mVideoHeight;
                }
            }
        } else if (displayMode == DisplayMode.FULL_SCREEN) {

        } else {
            // The first block skips ZOOM, so width stays the spec width. For spec 1080×720 and
            // video 853×480, 853 < 1080, so height becomes 518400/853 = 607.
            if (displayMode == DisplayMode.ZOOM) {

                if (mVideoWidth > 0 && mVideoHeight > 0) {
                    if (mVideoWidth < width1) {
                        // Recomputes height from the spec width when that width exceeds the
                        // video's own.
                        height1 = width1 * mVideoHeight / mVideoWidth;
                    }
                }

            }

        }

        setMeasuredDimension(width1, height1);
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

    /**
     * FULL_SCREEN is 0, ORIGINAL 1 and ZOOM 2. Any other value gets only the first aspect-ratio
     * fit in onMeasure.
     */
    public static class DisplayMode {

        static int ZOOM = 2;
        static int FULL_SCREEN = 0;
        static int ORIGINAL = 1;


    }

}
