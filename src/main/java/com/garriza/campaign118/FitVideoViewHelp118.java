/*
 * A VideoView that picks its measured size from the video's width and height and the chosen
 * display mode. Original mode fits the video's aspect ratio inside the available box; full screen
 * keeps the box; zoom fills the width and scales the height to match.
 */
package com.garriza.campaign118;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FitVideoViewHelp118 extends VideoView {

    /**
     * Defaults used until the setters supply the real video size; they set the aspect ratio in
     * measuring.
     */
    public int mVideoWidth = 853, mVideoHeight = 480;
    /**
     * Mode used by onMeasure; it changes through setScreenMode.
     */
    int displayMode = DisplayMode.ORIGINAL;

    public FitVideoViewHelp118(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FitVideoViewHelp118(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public FitVideoViewHelp118(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the available spec size when the parent allows it, or the video
        // size when it is unspecified.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        // Fits the video's aspect ratio inside the measured box. For example, a 1000x1000 box with
        // 853x480 gives 853*1000 > 1000*480, so height = 1000*480/853 = 562. Full screen and zoom
        // start from the measured box instead.
        if (mVideoWidth > 0 && mVideoHeight > 0
                && displayMode != DisplayMode.FULL_SCREEN && displayMode != DisplayMode.ZOOM) {

            if (mVideoWidth * height > width * mVideoHeight) {

                height = width * mVideoHeight / mVideoWidth;
            } else if (mVideoWidth * height < width * mVideoHeight) {

                width = height * mVideoWidth / mVideoHeight;
            }
        }

        if (displayMode == DisplayMode.ORIGINAL && mVideoWidth > 0 && mVideoHeight > 0) {

            if (mVideoWidth * height > width * mVideoHeight) {

                height = width * mVideoHeight / mVideoWidth;
            } else if (mVideoWidth * height < width * mVideoHeight) {

                width = height * mVideoWidth / mVideoHeight;
            }
        } else if (displayMode == DisplayMode.FULL_SCREEN) {
            // full screen keeps the measured size
        } else if (displayMode == DisplayMode.ZOOM) {
            // Zoom only scales when the video is narrower than the view. For example, 853x480 in a
            // 1280-wide view gives height = 480*1280/853 = 720.
            if (mVideoWidth > 0 && mVideoHeight > 0 && mVideoWidth < width) {

                height = mVideoHeight * width / mVideoWidth;
            }
        }


        setMeasuredDimension(width, height);
    }

    /**
     * Plain static ints, not constants; FULL_SCREEN has no initialiser, so it is 0.
     */
    public static class DisplayMode {
        static int FULL_SCREEN;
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

    public void setScreenMode(int displayMode) {
        this.displayMode = displayMode;
    }
}
