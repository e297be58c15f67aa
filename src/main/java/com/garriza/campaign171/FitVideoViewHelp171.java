/*
 * A VideoView that sizes itself to a video aspect ratio, 853 by 480 unless set otherwise, in one
 * of three display modes. onMeasure starts from the measured size. In ORIGINAL it fits the box to
 * the ratio, in FULL_SCREEN it keeps the measured size, and in ZOOM it sets the height from the
 * width.
 */
package com.garriza.campaign171;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FitVideoViewHelp171 extends VideoView {
    public int mVideoWidth = 853;
    public int mVideoHeight = 480;
    int displayMode = DisplayMode.ORIGINAL;

    public static class DisplayMode {
        static int ORIGINAL = 1;
        static int FULL_SCREEN = 0;
        static int ZOOM = 2;
    }

    public FitVideoViewHelp171(Context context) {
        super(context);
    }

    public FitVideoViewHelp171(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitVideoViewHelp171(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        // The dimension that is too large for the ratio shrinks. For example, with 853 by 480 in a
        // 1000 by 1000 space, height becomes 1000 * 480 / 853 = 562 by integer division.
        if (displayMode != DisplayMode.FULL_SCREEN && displayMode != DisplayMode.ZOOM
                && mVideoWidth > 0 && mVideoHeight > 0) {
            if (mVideoWidth * height > width * mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth;
            } else if (mVideoWidth * height < width * mVideoHeight) {
                width = height * mVideoWidth / mVideoHeight;
            }
        }
        // ORIGINAL repeats the fit above, so it changes nothing further. FULL_SCREEN keeps the
        // measured size.
        if (displayMode == DisplayMode.ORIGINAL) {
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                if (mVideoWidth * height > width * mVideoHeight) {
                    height = width * mVideoHeight / mVideoWidth;
                } else if (mVideoWidth * height < width * mVideoHeight) {
                    width = height * mVideoWidth / mVideoHeight;
                }
            }
        } else if (displayMode == DisplayMode.FULL_SCREEN) {

        } else if (displayMode == DisplayMode.ZOOM) {
            // The height follows the width only when the video width is less than the measured
            // width; width 1280 gives 1280 * 480 / 853 = 720.
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                if (mVideoWidth < width) {
                    height = width * mVideoHeight / mVideoWidth;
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
        return this.displayMode;
    }

    /**
     * Takes a DisplayMode value; the new mode applies at the next measure pass.
     */
    public void setScreenMode(int displayMode) {
        this.displayMode = displayMode;
    }
}
