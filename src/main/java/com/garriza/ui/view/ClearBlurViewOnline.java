/*
 * Loads two images by uri, keeps a mutable copy of the blurred one, and draws it over the clean
 * one at the view's width, so clearing pixels of the copy reveals the clean image beneath. Touches
 * are mapped from view coordinates into blur pixels and erased with a round stroke through a
 * CLEAR-mode paint. lastX/lastY join successive move events into a continuous line. Until the
 * blurred image arrives, the view measures zero height and ignores touches.
 */
package com.garriza.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Campaign 13: the blurred image lies over the clean one; a finger rubbing it wipes the blur away.
 */
public class ClearBlurViewOnline extends View {
    /**
     * blur is the editable copy; clean may finish loading before or after it.
     */
    private Bitmap blur, clean;
    /**
     * Draws into blur, so erasing changes that bitmap's pixels.
     */
    private Canvas blurCanvas;
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private float lastX, lastY;

    public ClearBlurViewOnline(Context context) {
        super(context);
        // CLEAR mode turns the pixels under the stroke fully transparent instead of painting a
        // colour.
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setStyle(Paint.Style.STROKE);
        eraser.setStrokeCap(Paint.Cap.ROUND);
        eraser.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setViewResource(String blurUri, String cleanUri) {
        ImageLoader.getInstance().loadImage(blurUri, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                // A Canvas needs a mutable bitmap; copy(..., true) gives one and leaves the
                // loader's bitmap untouched.
                blur = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                blurCanvas = new Canvas(blur);
                // The stroke is an eighth of the blur's width in its own pixels: an 800 px wide
                // image gives 100 px.
                eraser.setStrokeWidth(blur.getWidth() / 8f);
                // The height depends on the blur's aspect ratio, so a new measure pass is needed.
                requestLayout();
                invalidate();
            }
        });
        ImageLoader.getInstance().loadImage(cleanUri, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                clean = bitmap;
                invalidate();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height keeps the blur's aspect ratio: a 1080 wide view with an 800x600 blur gives 810.
        // resolveSize still lets the parent's spec limit it.
        int height = blur == null ? 0 : width * blur.getHeight() / blur.getWidth();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (blur == null) {
            return;
        }
        frame.set(0, 0, getWidth(), getHeight());
        if (clean != null) {
            // The clean image is drawn first so the blur lies on top; before it loads, erased
            // holes show whatever is behind the view.
            canvas.drawBitmap(clean, null, frame, null);
        }
        canvas.drawBitmap(blur, null, frame, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (blur == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // touch point in the blurred bitmap's pixels
        float x = event.getX() * blur.getWidth() / getWidth();
        // Scales the view point to bitmap pixels: a 1080 wide view and a 540 wide blur map x 540
        // to 270.
        float y = event.getY() * blur.getHeight() / getHeight();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // DOWN erases a dot, so a tap without moving still clears a spot; it also sets the
            // start point for the first MOVE line.
            blurCanvas.drawPoint(x, y, eraser);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Each MOVE erases the segment from the previous point, so fast swipes leave no gaps.
            blurCanvas.drawLine(lastX, lastY, x, y, eraser);
        }
        lastX = x;
        lastY = y;
        invalidate();
        // Returning true keeps the later MOVE events of the gesture coming to this view.
        return true;
    }
}
