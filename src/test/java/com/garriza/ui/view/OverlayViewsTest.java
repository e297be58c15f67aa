package com.garriza.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** The inline campaigns' overlays (13 clear-blur, 14 x-ray, 17 PNG) with images from local files. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlayViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pngViewShowsTheImage() throws Exception {
        // ImageViewOnline loads the image asynchronously, so the drawable is only checked after
        // the looper has run.
        final ImageViewOnline view = new ImageViewOnline(context);
        view.setImageResource(png("png", Color.RED));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return view.getDrawable() != null;
            }
        });
    }

    @Test
    public void rubbingTheBlurShowsTheCleanImageThere() throws Exception {
        ClearBlurViewOnline view = new ClearBlurViewOnline(context);
        view.setViewResource(png("blur", Color.RED), png("clean", Color.BLUE));
        // Before any touch, the centre shows the red upper image.
        assertEquals(Color.RED, shotWhenLoaded(view).getPixel(100, 100));
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        // Once blue shows at the touched point, the corner at (5, 5), far from the touch, must
        // still be red: only the rubbed area is cleared.
        assertEquals(Color.RED, showsBlueAt(view, 100, 100).getPixel(5, 5));
    }

    @Test
    public void xRaySpotShowsTheImageBeneathOnlyWhileTouched() throws Exception {
        TouchSpotViewOnline view = new TouchSpotViewOnline(context);
        view.setViewResource(png("over", Color.RED), png("beneath", Color.BLUE));
        assertEquals(Color.RED, shotWhenLoaded(view).getPixel(100, 100));
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        assertEquals(Color.RED, showsBlueAt(view, 100, 100).getPixel(5, 5));
        touch(view, MotionEvent.ACTION_UP, 100, 100);
        // After the finger lifts, the centre must draw red again.
        assertEquals(Color.RED, draw(view).getPixel(100, 100));
    }

    private String png(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(context.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return "file://" + file.getAbsolutePath();
    }

    private Bitmap shotWhenLoaded(final View view) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The view is measured at an exact width of 200 with free height, and the
                // condition expects a height of 200. The && keeps draw from running on a
                // zero-sized view, for which Bitmap.createBitmap throws.
                view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                return view.getHeight() == 200 && draw(view).getPixel(100, 100) != 0;
            }
        });
        return draw(view);
    }

    /** The lower image loads on its own; wait until it shows at (x, y). */
    private static Bitmap showsBlueAt(final View view, final int x, final int y) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return draw(view).getPixel(x, y) == Color.BLUE;
            }
        });
        return draw(view);
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // At most 250 rounds of a 20 ms sleep and a looper idle, about five seconds, run before
        // the final check.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The assertion fails, with no message, only if the condition is still false after the
        // loop.
        assertNotNull(condition.call() ? "" : null);
    }
}
