/*
 * A VideoView that sizes itself to keep the video's width-to-height ratio within the space its
 * parent offers, with variants chosen by display mode. The video size defaults to 853×480 and can
 * be changed through setters. displayMode selects ORIGINAL, which fits inside, FULL_SCREEN, which
 * takes the offered size, or ZOOM, which widens to the full offered width.
 */
package com.garriza.campaign106;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FitVideoViewHelp106 extends VideoView {
    public int mVideoHeight = 480;
    public int mVideoWidth = 853;
    int displayMode = DisplayMode.ORIGINAL;

    public FitVideoViewHelp106(Context context) {
        super(context);
    }

    public FitVideoViewHelp106(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitVideoViewHelp106(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize gives the video size when the spec is UNSPECIFIED and the offered size
        // otherwise.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            // Cross-multiplying compares the two ratios without division. Example: video 853×480
            // in a 1000×1000 space gives 853·1000 > 1000·480, so height becomes 1000·480/853 = 562
            // by integer division and width stays 1000.
            if (mVideoWidth * height > width * mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth;
            } else if (mVideoWidth * height < width * mVideoHeight) {
                width = height * mVideoWidth / mVideoHeight;
            }
        }

        // Repeats the fit above; the sizes already match the ratio, so ORIGINAL keeps the fitted
        // result.
        if (displayMode == DisplayMode.ORIGINAL) {
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                if (mVideoWidth * height > width * mVideoHeight) {
                    height = width * mVideoHeight / mVideoWidth;
                } else if (mVideoWidth * height < width * mVideoHeight) {
                    width = height * mVideoWidth / mVideoHeight;
                }
            }
        } else if (displayMode == DisplayMode.FULL_SCREEN) {
            // Drops the fit and takes the offered size as is, so the picture may be stretched.
            width = getDefaultSize(mVideoWidth, widthMeasureSpec);
            height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        } else if (displayMode == DisplayMode.ZOOM) {
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                // When the video is narrower than the view, width fills the view and height is
                // recomputed from it at the video's ratio.
                int availableWidth = getDefaultSize(mVideoWidth, widthMeasureSpec);
                // Otherwise the fitted size from the first step is kept. Example: video 853×480
                // with 1200 offered gives width 1200 and height 1200·480/853 = 675.
                if (mVideoWidth < availableWidth) {
                    width = availableWidth;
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
        return displayMode;
    }

    public void setScreenMode(int mode) {
        displayMode = mode;
    }

    /**
     * Package-private int codes; setScreenMode accepts any int, and a value matching none keeps
     * the fitted size from the first step.
     */
    public static class DisplayMode {
        static int ORIGINAL = 1;
        // Full screen
        static int FULL_SCREEN = 0;// full screen mode
        // zoom screen
        static int ZOOM = 2;// zoom screen mode
    }


}
