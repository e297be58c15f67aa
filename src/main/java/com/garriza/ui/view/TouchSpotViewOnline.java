/*
 * Loads an over image and a background image by uri, and draws the over image at the view's width
 * with a height that keeps its aspect ratio. While a finger is down, a circle around the touch
 * point is clipped and filled with the background image. onTouchEvent only records whether the
 * finger is down and where, then invalidates; onDraw does all the drawing from those fields.
 */
package com.garriza.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Campaign 14 (x-ray): shows the over image; a round spot under the finger shows the image beneath.
 */
public class TouchSpotViewOnline extends View {
    private Bitmap over, background;
    private final Rect frame = new Rect();
    private final Path spot = new Path();
    /**
     * True on DOWN and MOVE, false on any other action such as UP or CANCEL, which hides the spot.
     */
    private boolean touching;
    /**
     * View coordinates, used as they are because both images are drawn into the same view-sized
     * frame.
     */
    private float spotX, spotY;

    public TouchSpotViewOnline(Context context) {
        super(context);
    }

    public void setViewResource(String overUri, String backgroundUri) {
        ImageLoader.getInstance().loadImage(overUri, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                over = bitmap;
                requestLayout();
                invalidate();
            }
        });
        ImageLoader.getInstance().loadImage(backgroundUri, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                background = bitmap;
                invalidate();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Keeps the over image's aspect ratio, with zero height until it loads.
        int height = over == null ? 0 : width * over.getHeight() / over.getWidth();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (over == null) {
            return;
        }
        frame.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(over, null, frame, null);
        if (touching && background != null) {
            spot.reset();
            // The radius is a sixth of the view's width: 1080 px gives 180.
            spot.addCircle(spotX, spotY, getWidth() / 6f, Path.Direction.CW);
            canvas.save();
            // The clip limits the background to the circle; restore removes the clip again.
            canvas.clipPath(spot);
            canvas.drawBitmap(background, null, frame, null);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        touching = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        spotX = event.getX();
        spotY = event.getY();
        invalidate();
        // Returning true keeps MOVE and UP arriving, so the spot follows the finger and disappears
        // on release.
        return true;
    }
}
