/*
 * Attaches the camera to this surface when the surface is created, and receives every preview
 * frame through the callback set in the constructor. enablePreviewRunning arms a one-shot flag;
 * the next frame clears it, is converted from NV21 to BGR, encoded as JPEG and passed to the
 * listener. Only the caller re-arms the flag, so frames reach the listener one at a time.
 */
package com.nortavel.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.IOException;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

/**
 * The camera's preview surface. While enabled (enablePreviewRunning) it hands the next preview frame
 * (NV21) to the listener as JPEG bytes, once.
 */
public class TakePictureCameraPreview extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private final Camera camera;
    private final CameraEventListener listener;
    private boolean previewRunning;

    public TakePictureCameraPreview(Context context, Camera camera, CameraEventListener listener) {
        super(context);
        this.camera = camera;
        this.listener = listener;
        getHolder().addCallback(this);
        // Opening the camera may have failed (the callers then pass null).
        if (camera != null) {
            camera.setPreviewCallback(this);
        }
    }

    public void enablePreviewRunning() {
        previewRunning = true;
    }

    public void stopPreviewRunning() {
        previewRunning = false;
        // The listener is told even when no frame was pending.
        listener.cameraPreviewStopped();
    }

    /** Degrees the (back) camera image must turn to stand upright on the display. */
    public int getRotationOfCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Camera 0's info is read, whichever camera was opened.
        Camera.getCameraInfo(0, info);
        int degrees = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation() * 90;
        // Example: a sensor orientation of 90 in portrait (rotation 0) gives (90 - 0 + 360) % 360
        // = 90; in landscape (rotation 1, so 90 degrees) it gives 0.
        return (info.orientation - degrees + 360) % 360;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(getRotationOfCamera());
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!previewRunning) {
            return;
        }
        // The flag is cleared first, so later frames are skipped until the caller re-arms it.
        previewRunning = false;
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 is a full-size Y plane followed by interleaved VU at quarter size, so it spans
        // height*3/2 rows of width bytes; for example, 640x480 becomes a 720-row, 640-column Mat.
        Mat yuv = new Mat(size.height * 3 / 2, size.width, CvType.CV_8UC1);
        yuv.put(0, 0, data);
        Mat bgr = new Mat();
        Imgproc.cvtColor(yuv, bgr, Imgproc.COLOR_YUV2BGR_NV21);
        MatOfByte jpeg = new MatOfByte();
        // The listener receives JPEG bytes, which it decodes with BitmapFactory.
        Imgcodecs.imencode(".jpg", bgr, jpeg);
        yuv.release();
        bgr.release();
        byte[] bytes = jpeg.toArray();
        jpeg.release();
        listener.cameraPreviewFrame(bytes);
    }
}
