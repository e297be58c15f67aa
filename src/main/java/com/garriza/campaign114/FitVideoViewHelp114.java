/*
 * A VideoView that sizes itself from a stored video width and height, 853×480 by default, and an
 * integer display mode. onMeasure starts from the measure specs, narrows one side to keep the
 * video's aspect ratio, and then applies the mode: ORIGINAL keeps the fitted size, FULL_SCREEN
 * keeps the default measured size, and ZOOM recomputes the height from the width. The setters only
 * store values, so a new size or mode takes effect at the next measure pass.
 */
package com.garriza.campaign114;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FitVideoViewHelp114 extends VideoView {
    public int mVideoWidth = 853;
    public int mVideoHeight = 480;
    /**
     * Starts in ORIGINAL; any mode value other than the three constants gets only the first aspect
     * fit.
     */
    int displayMode = DisplayMode.ORIGINAL;


    public FitVideoViewHelp114(Context context) {
        super(context);
    }

    public FitVideoViewHelp114(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FitVideoViewHelp114(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // Fits the video's aspect ratio into the measured bounds, then applies the display mode.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);

        // If either video dimension is 0 or less, or the mode is full screen or zoom, the aspect
        // fit is skipped and the default measured size is used.
        if (mVideoWidth > 0 && mVideoHeight > 0
                && displayMode != DisplayMode.FULL_SCREEN && displayMode != DisplayMode.ZOOM) {

            // Example: bounds 1080×1080 and video 853×480. Since 853·1080 > 1080·480, height
            // becomes 518400/853 = 607 in integer division, giving 1080×607.
            if (mVideoWidth * height > width * mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth;
            } else if (mVideoWidth * height < width * mVideoHeight) {
                width = height * mVideoWidth / mVideoHeight;
            }
        }
        // ORIGINAL fits a second time, and integer truncation can still move a side. Continuing
        // the example: 853·607 = 517771 < 518400, so width becomes 517771/480 = 1078, and the
        // final size is 1078×607.
        if (displayMode == DisplayMode.ORIGINAL) {
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                if (mVideoWidth * height > width * mVideoHeight) {
                    height = width * mVideoHeight / mVideoWidth;
                } else if (mVideoWidth * height < width * mVideoHeight) {
                    width = height * mVideoWidth / mVideoHeight;
                }
            }
        } else if (displayMode == DisplayMode.FULL_SCREEN) {
            // Full screen keeps the default measured size
        } else if (displayMode == DisplayMode.ZOOM) {
            // ZOOM only acts when the stored video width is smaller than the measured width; it
            // then derives the height from that width. For example, 1080 wide with 853×480 gives
            // height 607, whatever the measured height was.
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


    /**
     * Mode values are FULL_SCREEN 0, ORIGINAL 1 and ZOOM 2, compared by value in onMeasure.
     */
    public static class DisplayMode {
        static int ORIGINAL = 1;
        static int FULL_SCREEN = 0;
        static int ZOOM = 2;
    }

    public int getScreenMode()
    {
        return this.displayMode;
    }

    /**
     * Accepts any int and does not trigger a new layout.
     */
    public void setScreenMode(int mode)
    {
        this.displayMode = mode;
    }
}
