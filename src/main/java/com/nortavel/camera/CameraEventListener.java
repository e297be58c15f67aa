package com.nortavel.camera;

/**
 * Receives the frame that TakePictureCameraPreview grabs (JPEG bytes) and the end of the frames.
 */
public interface CameraEventListener {

    void cameraPreviewFrame(byte[] data);

    void cameraPreviewStopped();
}
