/*
 * VideoView that sizes itself from a stored video width and height (853×480 by default) according
 * to a display mode. onMeasure starts from the size the parent allows and then adjusts it.
 * ORIGINAL shrinks one side to keep the video's aspect ratio, FULL_SCREEN keeps the measured size,
 * and ZOOM derives the height from the width when the video is narrower than the view.
 */
package com.garriza.campaign177;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FitVideoViewHelp177 extends VideoView {
    public int mVideoHeight = 480;

    public int mVideoWidth = 853;
    /**
     * Starts in ORIGINAL, the aspect-fit mode.
     */
    int displayMode = DisplayMode.ORIGINAL;

    public FitVideoViewHelp177(Context context) {
        super(context);
    }

    public FitVideoViewHelp177(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitVideoViewHelp177(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);

        // Applies the aspect fit to every mode except FULL_SCREEN and ZOOM, including values that
        // match none of the three. In ORIGINAL mode the second block below fits again, and integer
        // rounding can trim one more pixel: 1000×1000 becomes 1000×562 here (1000·480/853), then
        // 998×562 (562·853/480).
        if (displayMode != DisplayMode.FULL_SCREEN && displayMode != DisplayMode.ZOOM
                && mVideoWidth > 0 && mVideoHeight > 0) {
            if (1 * mVideoWidth * height > width * mVideoHeight) {

                height = width * mVideoHeight / mVideoWidth;
            } else if (1 * mVideoWidth * height < width * mVideoHeight) {

                width = height * mVideoWidth / mVideoHeight;
            }
        }
        if (displayMode == DisplayMode.ORIGINAL) {
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                if (1 * mVideoWidth * height > width * mVideoHeight) {
                    height = width * mVideoHeight / mVideoWidth;
                } else if (1 * mVideoWidth * height < width * mVideoHeight) {
                    width = height * mVideoWidth / mVideoHeight;
                }
            }
        } else if (displayMode == DisplayMode.FULL_SCREEN) {
            // full screen keeps the measured size
        } else if (displayMode == DisplayMode.ZOOM) {
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                // ZOOM only changes the height when the video is narrower than the view: with a
                // width of 1080, the height becomes 1080·480/853 = 607.
                if (mVideoWidth < width) {
                    height = width * mVideoHeight / mVideoWidth;
                }
            }
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Mode values are 1 for ORIGINAL, 0 for FULL_SCREEN and 2 for ZOOM; setScreenMode accepts any
     * int.
     */
    public static class DisplayMode {
        static int ORIGINAL = 1;
        static int FULL_SCREEN = 0;
        static int ZOOM = 2;
    }

    public int getmVideoWidth() {
        return mVideoWidth;
    }

    /**
     * The setters only store the value and do not request a layout, so a new size or mode takes
     * effect at the next measure pass.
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

    public void setScreenMode(int mode) {
        displayMode = mode;
    }

}
