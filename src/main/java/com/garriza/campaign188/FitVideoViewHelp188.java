/*
 * A VideoView that sizes itself from a stored video width and height (853×480 until set) and a
 * display mode, not from the loaded stream's size. onMeasure starts from the size the parent
 * allows. In ORIGINAL mode it shrinks one side to keep the aspect ratio. In ZOOM mode it derives
 * the height from the width when the video is narrower than the view. In FULL_SCREEN mode it keeps
 * the allowed size unchanged.
 */
package com.garriza.campaign188;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FitVideoViewHelp188 extends VideoView {
    /**
     * The switch in onMeasure tests the literal values 0, 1 and 2, so these fields must keep those
     * values.
     */
    public static class DisplayMode {
        static int FULL_SCREEN = 0;
        static int ORIGINAL = 1;
        static int ZOOM = 2;
    }

    public int mVideoWidth = 853;
    public int mVideoHeight = 480;
    /**
     * A value other than 0, 1 or 2 misses every switch case but still gets the aspect fit in the
     * first block.
     */
    int displayMode = DisplayMode.ORIGINAL; // default

    public FitVideoViewHelp188(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitVideoViewHelp188(Context context) {
        super(context);
    }

    public FitVideoViewHelp188(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        // getDefaultSize gives the spec size for AT_MOST and EXACTLY, and the stored video
        // dimension for UNSPECIFIED.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0 && displayMode != DisplayMode.FULL_SCREEN
                && displayMode != DisplayMode.ZOOM) {
            // Example: with 853×480 and an allowed 1000×1000, 853*1000 is greater than 1000*480,
            // so the height becomes 1000*480/853 = 562 with integer division, giving 1000×562.
            if (mVideoWidth * height > width * mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth;
            } else if (mVideoWidth * height < width * mVideoHeight) {
                width = height * mVideoWidth / mVideoHeight;
            }
        }


        switch (displayMode) {
            case 0: // full screen
                break;
            case 1: // original
                if (mVideoWidth > 0 && mVideoHeight > 0) {
                    if (mVideoWidth * height > width * mVideoHeight) {
                        height = width * mVideoHeight / mVideoWidth;
                    } else if (mVideoWidth * height < width * mVideoHeight) {
                        width = height * mVideoWidth / mVideoHeight;
                    }
                }
                break;
            case 2: // zoom
                // Example: 853×480 in a 1000-wide view gives a height of 562 whatever height was
                // allowed, so the measured height can exceed the parent's limit.
                if (mVideoWidth > 0 && mVideoHeight > 0 && mVideoWidth < width) {
                    height = width * mVideoHeight / mVideoWidth;
                }
                break;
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
}
