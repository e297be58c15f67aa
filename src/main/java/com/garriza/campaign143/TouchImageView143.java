package com.garriza.campaign143;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that zooms with a pinch (1x to 4x), pans when zoomed, and reports a single tap.
 */
public class TouchImageView143 extends AppCompatImageView {
    public interface OnSingleTap {
        void onSingleTap();
    }

    private OnSingleTap onSingleTap;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public TouchImageView143(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setZoom(getScaleX() * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onSingleTap != null) {
                    onSingleTap.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (getScaleX() > 1) {
                    setTranslationX(getTranslationX() - dx);
                    setTranslationY(getTranslationY() - dy);
                }
                return true;
            }
        });
    }

    public void setZoom(float zoom) {
        zoom = Math.max(1, Math.min(4, zoom));
        setScaleX(zoom);
        setScaleY(zoom);
        if (zoom == 1) {
            setTranslationX(0);
            setTranslationY(0);
        }
    }

    public void setOnSingleTap(OnSingleTap onSingleTap) {
        this.onSingleTap = onSingleTap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
