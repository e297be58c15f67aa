/*
 * A VideoView whose measured size depends on a display mode: ORIGINAL shrinks the offered size to
 * the video's aspect ratio, FULL_SCREEN keeps the offered size, and ZOOM keeps the width and sets
 * the height from the ratio. The video size starts at 853x480 and is used only in onMeasure. The
 * setters do not request a layout, so new values take effect at the next measure pass.
 */
package com.garriza.campaign175;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FitVideoViewHelp175 extends VideoView {
    public int mVideoWidth = 853;
    public int mVideoHeight = 480;
    /**
     * Defaults to ORIGINAL until setScreenMode is called.
     */
    int displayMode = DisplayMode.ORIGINAL;

    /**
     * setScreenMode accepts any int; a value other than 0, 1 or 2 still gets the aspect fit of the
     * first block, as ORIGINAL does.
     */
    public static class DisplayMode {
        static int FULL_SCREEN = 0;
        static int ORIGINAL = 1;
        static int ZOOM = 2;
    }

    public FitVideoViewHelp175(Context context) {
        super(context);
    }

    public FitVideoViewHelp175(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitVideoViewHelp175(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Outside full-screen and zoom, the offered size is shrunk on one side to keep the
        // video's aspect ratio. Example: a
        // 1080x1920 offer with 853x480 video gives 853*1920 > 1080*480, so height becomes
        // 1080*480/853 = 607.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        // getDefaultSize gives the video dimension when the spec is UNSPECIFIED, and the spec size
        // for AT_MOST or EXACTLY.
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (displayMode != DisplayMode.FULL_SCREEN && displayMode != DisplayMode.ZOOM
                && mVideoWidth > 0 && mVideoHeight > 0) {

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
            // full screen keeps the size measured above
        } else if (displayMode == DisplayMode.ZOOM) {
            if (mVideoWidth > 0 && mVideoHeight > 0) {

                // Only a video narrower than the offer is scaled: a 1280x720 offer with 853x480
                // video gives height 1280*480/853 = 720, and a wider video keeps the offered
                // height.
                if (mVideoWidth < width) {
                    height = width * mVideoHeight / mVideoWidth;
                }
            }
        }
        // onMeasure must end with setMeasuredDimension, or View throws when measuring.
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

    public void setScreenMode(int mode) {
        displayMode = mode;
    }
}
