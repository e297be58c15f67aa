/*
 * VideoView whose onMeasure sizes itself from stored video dimensions (853x480 unless set),
 * according to a mode set through setScreenMode. ORIGINAL, the default, shrinks one side to keep
 * the video's aspect ratio inside the measured space. FULL_SCREEN keeps the measured size, and
 * ZOOM fills the width and derives the height from the ratio.
 */
package com.garriza.campaign109;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FitVideoViewHelp109 extends VideoView {
	
	public static class DisplayMode {
	    /**
	     * This field has no initializer, so FULL_SCREEN is 0.
	     */
	    static int FULL_SCREEN;
	    static int ORIGINAL=1;
	    static int ZOOM=2;
	}
	
	public FitVideoViewHelp109(Context context) {
		super(context);
	}

	public FitVideoViewHelp109(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FitVideoViewHelp109(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public int mVideoWidth=853,mVideoHeight=480;
	int displayMode = DisplayMode.ORIGINAL;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize takes the spec size for AT_MOST and EXACTLY, and the video dimension when
		// the spec is unspecified.
		int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
		int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
		
		
		
		// Any mode other than 0 and 2 gets this fit. For example, an 853x480 video in 1080x1080
		// gives 853*1080 > 1080*480, so height = 1080*480/853 = 607.
		if(displayMode != DisplayMode.FULL_SCREEN && displayMode != DisplayMode.ZOOM && mVideoWidth>0 && mVideoHeight>0) {
		    if(mVideoWidth*height>width*mVideoHeight){
		        height=width*mVideoHeight/mVideoWidth;
		    }else if (mVideoWidth*height<width*mVideoHeight) {
		        width=height*mVideoWidth/mVideoHeight;
		    }
		}
		
			// The fit above is skipped for FULL_SCREEN and ZOOM. ORIGINAL
			// repeats the same fit.
			if(displayMode == DisplayMode.ORIGINAL){
				if (mVideoWidth > 0 && mVideoHeight > 0) {
					if (mVideoWidth * height > width * mVideoHeight) {
						height = width * mVideoHeight / mVideoWidth;
					} else if (mVideoWidth * height < width * mVideoHeight) {
						width = height * mVideoWidth / mVideoHeight;
					}
				}
			}else if(displayMode == DisplayMode.FULL_SCREEN){
				// keeps the measured size
			}else if(displayMode == DisplayMode.ZOOM){
				// This applies only when the video is narrower than the view, and the height may
				// then exceed the measured space.
				if (mVideoWidth > 0 && mVideoHeight > 0 && mVideoWidth<width ) {					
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

	public void setScreenMode(int screenMode) {		
		this.displayMode = screenMode;		
	}
	
	

}
