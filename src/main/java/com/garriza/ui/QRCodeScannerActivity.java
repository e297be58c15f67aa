/*
 * Scans camera preview frames for a QR code and returns the first numeric text found to the
 * caller. The camera is opened in onResume and released in onPause, while the surface callback
 * tracks whether the display surface exists. Whichever of the two becomes ready second starts the
 * preview: surfaceReady tells onResume that the surface exists, and a non-null camera tells
 * surfaceCreated that the camera is open. Each frame then goes through onPreviewFrame, which
 * decodes it with one reader that is shared by all frames.
 */
package com.garriza.ui;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garriza.util.MyUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Reads a book's QR code from the camera preview (zxing) and returns its text as the String extra
 * "book_id"; frames without a QR code holding a number are skipped.
 */
public class QRCodeScannerActivity extends BaseActivity implements Camera.PreviewCallback {

    private SurfaceView surfaceView;
    private Camera camera;
    /**
     * Set true by surfaceCreated and false by surfaceDestroyed, so onResume knows whether it can
     * start the preview now or must leave that to surfaceCreated.
     */
    private boolean surfaceReady;
    /**
     * One reader serves every frame and is reset after each attempt in onPreviewFrame.
     */
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        surfaceView = new SurfaceView(this);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceReady = true;
                if (camera != null) {
                    // The camera is non-null only between onResume and onPause, so the preview
                    // never starts on a released camera.
                    startPreview();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceReady = false;
            }
        });
        setContentView(surfaceView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opened again on every resume because onPause releases it.
        camera = Camera.open();
        if (surfaceReady) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
        } catch (java.io.IOException e) {
            // Without a display the scan cannot run, so the screen closes without a result and the
            // caller receives RESULT_CANCELED.
            finish();
            return;
        }
        // The callback is registered before the preview starts so that the first frames also reach
        // onPreviewFrame.
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is removed before release so that no frame is delivered for a released
            // camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Nulling the camera stops surfaceCreated from starting a preview on it and lets a
            // repeated onPause skip the release.
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            // The leading width*height bytes of the frame are read as luminance, which is the Y
            // plane of the default NV21 preview format; the crop covers the whole frame from 0,0
            // and is not mirrored.
            String text = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(data,
                    size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
            // When the text is not numeric, the frame is ignored and scanning continues with the
            // next frame.
            if (MyUtils.isNumeric(text)) {
                setResult(RESULT_OK, new Intent().putExtra("book_id", text));
                finish();
            }
        } catch (ReaderException e) {
            // no QR code in this frame
        } finally {
            // The reader is reset after every attempt, whether it succeeds or fails, so that no
            // state carries over into the next frame.
            reader.reset();
        }
    }
}
