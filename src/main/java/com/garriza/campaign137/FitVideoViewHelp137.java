/*
 * A VideoView that sizes itself from a stored video width and height according to a display mode.
 * ORIGINAL fits the view inside the offered space at the video's aspect ratio. ZOOM derives the
 * height from the width, and FULL_SCREEN keeps the default size unchanged.
 */
package com.garriza.campaign137;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FitVideoViewHelp137 extends VideoView {
    /**
     * The defaults of 853 by 480 apply until the setters change them; a zero or negative value
     * switches off every aspect adjustment.
     */
    public int mVideoWidth = 853;
    public int mVideoHeight = 480;

    public FitVideoViewHelp137(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FitVideoViewHelp137(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public FitVideoViewHelp137(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fit the view to the video's aspect ratio
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST, and the video size only
        // when the spec is UNSPECIFIED.
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (displayMode != DisplayMode.FULL_SCREEN && displayMode != DisplayMode.ZOOM && mVideoWidth > 0 && mVideoHeight > 0) {
            if ( mVideoWidth * height  > width * mVideoHeight ) {
                // Example: a 1080 by 1080 offer with 853 by 480 video gives 853*1080 > 1080*480,
                // so height becomes 1080*480/853 = 607 after integer division.
                height = width * mVideoHeight / mVideoWidth;
            } else if ( mVideoWidth * height  < width * mVideoHeight ) {
                width = height * mVideoWidth / mVideoHeight;
            }
        }
        if (displayMode == DisplayMode.ORIGINAL) {
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                if ( mVideoWidth * height  > width * mVideoHeight ) {
                    height = width * mVideoHeight / mVideoWidth;
                }
                else if ( mVideoWidth * height  < width * mVideoHeight ) {
                    width = height * mVideoWidth / mVideoHeight;
                }
            }
        } else if (displayMode != DisplayMode.FULL_SCREEN && displayMode == DisplayMode.ZOOM) {
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                if (mVideoWidth < width) {
                    // Height comes from the width alone and can exceed the offered height.
                    height = width * mVideoHeight / mVideoWidth;
                }
            }
        }
        setMeasuredDimension(width, height);
    }

    int displayMode = DisplayMode.ORIGINAL;
    public static class DisplayMode {
        static int FULL_SCREEN = 0;
        static int ORIGINAL = 1;
        static int ZOOM = 2;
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

    /**
     * This setter does not request a layout, so the new mode takes effect at the next measure
     * pass.
     */
    public void setScreenMode(int screenMode) {
        this.displayMode = screenMode;
    }

}
