/*
 * A VideoView that sizes itself from a stored video width and height (853 by 480 until set) and a
 * display mode. onMeasure starts from the measure spec sizes. In ORIGINAL mode it shrinks one side
 * to keep the video's aspect ratio, ZOOM scales the height to the full width, and FULL_SCREEN
 * keeps the spec size.
 */
package com.garriza.campaign143;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FitVideoViewHelp143 extends VideoView {

	public int mVideoWidth = 853;
	public int mVideoHeight = 480;

	int displayMode = DisplayMode.ORIGINAL;

	public FitVideoViewHelp143(Context context) {
		super(context);;
	}

	public FitVideoViewHelp143(Context context, AttributeSet attrs) {
		this(context, attrs, 0);;
	}

	public FitVideoViewHelp143(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int localVideoWidth = mVideoWidth;
		int localVideoHeight = mVideoHeight;

		// getDefaultSize returns the video size only when the spec is UNSPECIFIED; for AT_MOST and
		// EXACTLY it returns the spec size.
		int width = getDefaultSize(localVideoWidth, widthMeasureSpec);
		int height = getDefaultSize(localVideoHeight, heightMeasureSpec);
		if (displayMode != DisplayMode.FULL_SCREEN && displayMode != DisplayMode.ZOOM
				&& localVideoWidth > 0 && localVideoHeight > 0) {
			// Compares cross products to avoid division. With a 1000 by 1000 space and an 853 by
			// 480 video, 853000 > 480000, so height becomes 1000*480/853 = 562 after integer
			// division.
			if ( localVideoWidth * height  > width * localVideoHeight ) {
				height = width * localVideoHeight / localVideoWidth;
			} else if ( localVideoWidth * height  < width * localVideoHeight ) {
				width = height * localVideoWidth / localVideoHeight;
			}
		}

		if (displayMode == DisplayMode.ORIGINAL && localVideoWidth > 0 && localVideoHeight > 0) {
			if (localVideoWidth * height > width * localVideoHeight) {
				height = width * localVideoHeight / localVideoWidth;
			} else if (localVideoWidth * height < width * localVideoHeight) {
				width = height * localVideoWidth / localVideoHeight;
			}
		}
		else if(displayMode == DisplayMode.FULL_SCREEN) {

		}

		else if (displayMode == DisplayMode.ZOOM && localVideoWidth > 0 && localVideoHeight > 0) {
			// The height is rescaled only when the video is narrower than the view. For a width of
			// 1920, height becomes 1920*480/853 = 1080, which may exceed the spec height.
			if(localVideoWidth < width) {
				height = width * localVideoHeight / localVideoWidth;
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
	public void setScreenMode(int screenMode) {
		this.displayMode = screenMode;
	}

	/**
	 * The modes are plain static ints: FULL_SCREEN 0, ORIGINAL 1 (the default), ZOOM 2.
	 * setScreenMode accepts any int, and an unknown value still gets the aspect fit from the first
	 * block, since that block excludes only FULL_SCREEN and ZOOM.
	 */
	public static class DisplayMode
	{
		static int ORIGINAL = 1;
		static int FULL_SCREEN = 0;
		static int ZOOM = 2;
	}

}
