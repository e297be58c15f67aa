/*
 * Lets the user pinch-zoom and drag a picture, and reports single taps. onTouchEvent feeds every
 * event to both a ScaleGestureDetector and a GestureDetector. In matrix mode a pinch scales the
 * image matrix about the pinch focus, and zoom tracks the total factor. With viewScale the view's
 * own scale and translation change instead. A drag only pans once the picture is zoomed past 1x.
 */
package com.example.commonResources;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that zooms with a pinch (1x to 4x), pans when zoomed, and reports single taps. It zooms
 * the image inside the view through its matrix, or (viewScale) scales and moves the whole view.
 */
public class TouchImageView extends AppCompatImageView {

    public interface OnSingleTap {
        void onSingleTap();
    }

    /**
     * Fixed at construction. With false, the MATRIX scale type is set so that setImageMatrix takes
     * effect.
     */
    private final boolean viewScale;
    private final Matrix matrix = new Matrix();
    private float zoom = 1f;
    private OnSingleTap onSingleTap;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public TouchImageView(Context context, AttributeSet attrs, boolean viewScale) {
        super(context, attrs);
        this.viewScale = viewScale;
        if (!viewScale) {
            setScaleType(ScaleType.MATRIX);
        }
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (TouchImageView.this.viewScale) {
                    setZoom(getScaleX() * detector.getScaleFactor());
                    return true;
                }
                // Clamps the total zoom to 1..4 and turns it back into a step factor. At zoom 3.5
                // with a pinch factor of 1.5, the target 5.25 clamps to 4, so the matrix is scaled
                // by 4/3.5 ≈ 1.14 and zoom becomes 4.
                float factor = Math.max(1f, Math.min(4f, zoom * detector.getScaleFactor())) / zoom;
                zoom *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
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
                // dx and dy are the scroll distance since the previous event, so subtracting them
                // moves the picture with the finger.
                if (TouchImageView.this.viewScale && getScaleX() > 1) {
                    setTranslationX(getTranslationX() - dx);
                    setTranslationY(getTranslationY() - dy);
                } else if (!TouchImageView.this.viewScale && zoom > 1f) {
                    matrix.postTranslate(-dx, -dy);
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
    }

    public void setZoom(float zoom) {
        // matrix.setScale replaces the whole matrix, so any earlier pan is dropped, and the value
        // is used as given without the 1..4 clamp.
        if (!viewScale) {
            this.zoom = zoom;
            matrix.setScale(zoom, zoom);
            setImageMatrix(matrix);
            return;
        }
        zoom = Math.max(1, Math.min(4, zoom));
        setScaleX(zoom);
        setScaleY(zoom);
        // Back at 1x, any pan is dropped so the view sits in place again.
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
        // Returns true so the view keeps receiving the rest of each gesture.
        return true;
    }
}
