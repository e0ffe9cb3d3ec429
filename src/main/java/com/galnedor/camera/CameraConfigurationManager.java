package com.galnedor.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.List;

/**
 * Picks the camera's preview size and keeps it with the screen's size.
 */
final class CameraConfigurationManager {

    /** Frames near this size decode well and fast. */
    private static final int DESIRED_PIXELS = 640 * 480;

    private final Context mContext;
    private Point mScreenResolution;
    private Point mCameraResolution;

    CameraConfigurationManager(Context context) {
        mContext = context;
    }

    /**
     * The supported preview size whose pixel count is nearest 640x480.
     */
    void initFromCameraParameters(Camera camera) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        mScreenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = parameters.getPreviewSize();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (Math.abs(size.width * size.height - DESIRED_PIXELS) < Math.abs(best.width * best.height - DESIRED_PIXELS)) {
                    best = size;
                }
            }
        }
        mCameraResolution = new Point(best.width, best.height);
    }

    void setDesiredCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(mCameraResolution.x, mCameraResolution.y);
        camera.setParameters(parameters);
        // Frames stay landscape; DecodeHandler turns them upright for the portrait screen.
        camera.setDisplayOrientation(90);
    }

    Point getCameraResolution() {
        return mCameraResolution;
    }

    Point getScreenResolution() {
        return mScreenResolution;
    }
}
