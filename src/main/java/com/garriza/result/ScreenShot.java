package com.garriza.result;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ScrollView;

public class ScreenShot {

    /**
     * The whole screen the view is on.
     */
    public static Bitmap takeScreenshotofRootView(View view) {
        return getBitmap(view.getRootView(), view.getRootView().getWidth(), view.getRootView().getHeight());
    }

    /**
     * The whole content of the scroll view, also the part scrolled out of sight.
     */
    public static Bitmap getBitmapFromView(ScrollView scrollView, int height, int width) {
        return getBitmap(scrollView.getChildAt(0), width, height);
    }

    private static Bitmap getBitmap(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
