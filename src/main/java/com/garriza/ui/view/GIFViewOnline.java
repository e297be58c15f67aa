/*
 * Downloads a GIF by uri on a background thread, decodes it with Movie, and hands the result to
 * the main thread. It then redraws continuously, choosing the frame from the elapsed time modulo
 * the movie's duration. The movie is scaled to the view's width, and the view's height follows the
 * GIF's aspect ratio. startTime is reset when a new movie arrives and set at the first draw, so
 * playback starts at the beginning.
 */
package com.garriza.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.garriza.android.FileLog;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Campaign 16: plays the GIF at a uri (http or file) over and over.
 */
public class GIFViewOnline extends View {
    private static final String TAG = "GIFViewOnline";
    /**
     * Assigned only inside the runnable posted to the main thread, where onMeasure and onDraw read
     * it.
     */
    private Movie movie;
    /**
     * 0 means playback has not started; the first draw records the clock.
     */
    private long startTime;

    public GIFViewOnline(Context context) {
        super(context);
        // Movie does not draw on a hardware canvas
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(final String uri) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // BaseImageDownloader opens both http and file uris as a stream.
                    InputStream in = new BaseImageDownloader(getContext()).getStream(uri, null);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    try {
                        // Copies in 8 KB chunks until read returns -1 at end of stream.
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            bytes.write(buffer, 0, n);
                        }
                    } finally {
                        // Closed in finally, so the stream is released even when a read fails.
                        in.close();
                    }
                    final Movie decoded = Movie.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
                    // The fields are set on the main thread so they never change in the middle of
                    // a draw.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            movie = decoded;
                            startTime = 0;
                            requestLayout();
                            invalidate();
                        }
                    });
                } catch (IOException e) {
                    // A failed download is only logged, and the view stays at zero height.
                    FileLog.e(TAG, e);
                }
            }
        }).start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A zero movie width would divide by zero, so it is treated like no movie.
        int height = movie == null || movie.width() == 0 ? 0 : width * movie.height() / movie.width();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || movie.width() == 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (startTime == 0) {
            startTime = now;
        }
        // A duration of 0 becomes 1000 ms so the modulo never divides by zero. At 2500 ms elapsed
        // with a 1000 ms duration, time 500 is shown.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((now - startTime) % duration));
        // The same factor on both axes keeps the aspect ratio: a 1080 view and a 360 px GIF give
        // scale 3.
        float scale = getWidth() / (float) movie.width();
        canvas.save();
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // Invalidating at the end of every draw schedules the next frame, so the GIF keeps
        // animating.
        invalidate();
    }
}
