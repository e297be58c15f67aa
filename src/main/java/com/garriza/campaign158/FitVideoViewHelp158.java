/*
 * Sizes a VideoView to a chosen display mode from a stored video width and height, which default
 * to 853 by 480 until their setters run. getDefaultSize gives the parent's size for EXACTLY and
 * AT_MOST specs and the stored video size only for UNSPECIFIED. ZOOM instead stretches the height
 * to match the width.
 */
package com.garriza.campaign158;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FitVideoViewHelp158  extends VideoView
{
    public int mVideoWidth = 853;
    public int mVideoHeight= 480;
    int displayMode = DisplayMode.ORIGINAL;

    public FitVideoViewHelp158(Context context)
    {
        super(context);
    }

    public FitVideoViewHelp158(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public FitVideoViewHelp158(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        // fit the measured size to the video's aspect ratio, except in full screen and zoom
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        // Any mode value other than FULL_SCREEN and ZOOM, including values not in DisplayMode,
        // gets this aspect fit.
        if (displayMode != DisplayMode.FULL_SCREEN && displayMode != DisplayMode.ZOOM
                && mVideoWidth > 0 && mVideoHeight > 0) {
            // Example: an 853x480 video in a 1080x1080 space gives 853*1080 greater than 1080*480,
            // so height becomes 1080*480/853 = 607 (integer division) and the view measures
            // 1080x607.
            if ( mVideoWidth * height  > width * mVideoHeight ) {
                height = width * mVideoHeight / mVideoWidth;
            } else if ( mVideoWidth * height  < width * mVideoHeight ) {
                width = height * mVideoWidth / mVideoHeight;
            }
        }
        if(displayMode == DisplayMode.ORIGINAL) {
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                if (mVideoWidth * height > width * mVideoHeight) {
                    height = width * mVideoHeight / mVideoWidth;
                } else if (mVideoWidth * height < width * mVideoHeight) {
                    width = height * mVideoWidth / mVideoHeight;
                }
            }
        }else if(displayMode == DisplayMode.FULL_SCREEN){
            // size stays as measured above
        }else if(displayMode == DisplayMode.ZOOM){
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                // ZOOM rescales the height to the full width whenever the video is narrower than
                // the view. For example, a width of 1920 gives 1920*480/853 = 1080, which can
                // exceed the height the parent allowed, such as 800.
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
        return displayMode;
    }

    public void setScreenMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * The modes are plain ints that setScreenMode stores without checking.
     */
    public static class DisplayMode {
        static int ORIGINAL=1;
        static int FULL_SCREEN=0;
        static int ZOOM=2;
    }
}
