package com.galnedor.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the camera on the preview surface and hands single preview frames to a handler.
 */
public final class CameraManager {

    private final CameraConfigurationManager mConfigManager;
    private final PreviewCallback mPreviewCallback;
    private Camera mCamera;
    private boolean mPreviewing;

    public CameraManager(Context context) {
        mConfigManager = new CameraConfigurationManager(context);
        mPreviewCallback = new PreviewCallback(mConfigManager);
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (mCamera == null) {
            mCamera = Camera.open();
            if (mCamera == null) throw new IOException("no camera");
            mConfigManager.initFromCameraParameters(mCamera);
            mConfigManager.setDesiredCameraParameters(mCamera);
        }
        mCamera.setPreviewDisplay(holder);
    }

    public void closeDriver() {
        if (mCamera != null) {
            stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public void startPreview() {
        if (mCamera != null && !mPreviewing) {
            mCamera.startPreview();
            mPreviewing = true;
        }
    }

    public void stopPreview() {
        if (mCamera != null && mPreviewing) {
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mPreviewCallback.setHandler(null, 0);
            mPreviewing = false;
        }
    }

    /**
     * The next preview frame goes to handler as message what, with the frame's width and height in
     * arg1 and arg2.
     */
    public void requestPreviewFrame(Handler handler, int what) {
        if (mCamera != null && mPreviewing) {
            mPreviewCallback.setHandler(handler, what);
            mCamera.setOneShotPreviewCallback(mPreviewCallback);
        }
    }

    /** The camera's frame size (landscape), null until the camera is open. */
    public Point getCameraResolution() {
        return mConfigManager.getCameraResolution();
    }
}
