/*
 * Sizes a video view to a video's aspect ratio according to a display mode. The video size
 * defaults to 853x480 until the setters change it, and the mode defaults to ORIGINAL. ORIGINAL and
 * any unknown mode shrink the parent's box to the video ratio. FULL_SCREEN takes the parent's box
 * as given, and ZOOM fills the width and lets the height grow past the box.
 */
package com.garriza.campaign185;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FitVideoViewHelp185 extends VideoView {

    /**
     * These values drive the ratio in onMeasure and are not read from the playing media here, so
     * callers set them for other video sizes.
     */
    public int mVideoWidth = 853;
    public int mVideoHeight = 480;

    public FitVideoViewHelp185(Context context) {
        super(context);
    }

    public FitVideoViewHelp185(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitVideoViewHelp185(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    /**
     * Compared against DisplayMode values, and any other value is measured like ORIGINAL by the
     * first fit only.
     */
    int displayMode = DisplayMode.ORIGINAL;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the parent's size for EXACTLY or AT_MOST specs and the video size
        // when unspecified. Outside full screen and zoom, the box then shrinks on one side to the video ratio: a 1000x1000 box
        // with 853x480 gives 1000x562.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0 && displayMode != DisplayMode.FULL_SCREEN && displayMode != DisplayMode.ZOOM) {
            if ( mVideoWidth * height  > width * mVideoHeight ) {
                height = width * mVideoHeight / mVideoWidth;
             } else if ( mVideoWidth * height  < width * mVideoHeight ) {
                width = height * mVideoWidth / mVideoHeight;
            }
        }


        if (displayMode == DisplayMode.ORIGINAL) {

            if (mVideoWidth > 0 && mVideoHeight > 0) {
                // Rounding in the first fit can make this pass trim again. 1000x562 gives
                // 853*562=479386, below 1000*480=480000, so the width drops to 998.
                if (mVideoWidth * height > width * mVideoHeight) {
                    height = width * mVideoHeight / mVideoWidth;
                } else if (mVideoWidth * height < width * mVideoHeight) {
                    width = height * mVideoWidth / mVideoHeight;
                }

            }


        } else if (displayMode == DisplayMode.FULL_SCREEN) {
            // full screen keeps the size computed above
        } else if (displayMode == DisplayMode.ZOOM) {

            // Height follows the video ratio at full width: a 1280 wide box with 853x480 gets
            // 1280*480/853 = 720. A video at least as wide as the box keeps the parent's height.
            if (mVideoWidth > 0 && mVideoHeight > 0 && mVideoWidth < width) { //expand height
                height = width * mVideoHeight / mVideoWidth;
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

    /**
     * The new mode is stored without requesting a layout, so it takes effect at the next measure
     * pass.
     */
    public void setScreenMode(int mode) {
        this.displayMode = mode;

    }

    /**
     * FULL_SCREEN is 0, ORIGINAL is 1 and ZOOM is 2, matched against the int stored by
     * setScreenMode.
     */
    public static class DisplayMode {
        static int ORIGINAL = 1;
        static int ZOOM = 2;
        static int FULL_SCREEN = 0;

    }


}
