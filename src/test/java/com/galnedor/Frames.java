/*
 * Builds fake camera frames for the scanner tests and feeds them in through Robolectric's camera
 * shadow. Each frame starts as a white 480x640 grey image, the upright view, on which a Code 128
 * barcode or printed digits are drawn; toFrame turns it into a 640x480 NV21 buffer. showPreview
 * fires the surface callbacks as a window would, and deliver waits until the screen has a preview
 * handler waiting before invoking the preview callback. The screen's private fields are read by
 * reflection under their exact names, so renaming them breaks these helpers.
 */
package com.galnedor;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.galnedor.activity.BaseScannerActivity;
import com.base.Wait;
import com.miviNex.R;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import android.hardware.Camera;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;

/**
 * Camera frames for the scanner screens: 640x480 NV21 whose grey plane, turned upright the way
 * DecodeHandler turns it (480 wide, 640 tall), shows a picture in the scan window.
 */
public final class Frames {
    static final int CAMERA_WIDTH = 640, CAMERA_HEIGHT = 480;

    private static BufferedImage window() {
        // Width and height are swapped relative to the camera, giving the upright view.
        BufferedImage upright = new BufferedImage(CAMERA_HEIGHT, CAMERA_WIDTH, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = upright.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, upright.getWidth(), upright.getHeight());
        g.dispose();
        return upright;
    }

    private static byte[] toFrame(BufferedImage upright) {
        // NV21 is a luma plane plus half as many chroma bytes: 640 * 480 * 3 / 2 = 460800 bytes.
        byte[] frame = new byte[CAMERA_WIDTH * CAMERA_HEIGHT * 3 / 2];
        // 128 makes the chroma neutral; the luma part is overwritten below.
        Arrays.fill(frame, (byte) 128);
        for (int j = 0; j < CAMERA_HEIGHT; j++) {
            for (int i = 0; i < CAMERA_WIDTH; i++) {
                // Frame pixel (i, j) takes upright pixel (479 - j, i); e.g. frame (0, 0) comes
                // from upright (479, 0), the top-right corner.
                frame[j * CAMERA_WIDTH + i] = (byte) (upright.getRaster().getSample(CAMERA_HEIGHT - 1 - j, i, 0));
            }
        }
        return frame;
    }

    public static byte[] blank() {
        return toFrame(window());
    }

    public static byte[] barcode(String text) {
        BitMatrix bars = new Code128Writer().encode(text, BarcodeFormat.CODE_128, 360, 100);
        BufferedImage upright = window();
        for (int y = 0; y < bars.getHeight(); y++) {
            for (int x = 0; x < bars.getWidth(); x++) {
                // Dark modules go to upright x 60 to 419 and y 270 to 369, within the 480-wide
                // image; 0 is black.
                if (bars.get(x, y)) upright.getRaster().setSample(60 + x, 270 + y, 0, 0);
            }
        }
        return toFrame(upright);
    }

    public static byte[] printed(String text) {
        BufferedImage upright = window();
        Graphics2D g = upright.createGraphics();
        g.setColor(Color.BLACK);
        g.setFont(new Font("DejaVu Sans", Font.PLAIN, 36));
        // The text baseline sits at y 335, inside the same band the barcode uses.
        g.drawString(text, 70, 335);
        g.dispose();
        return toFrame(upright);
    }

    /** Makes the preview surface exist, as the window would. */
    public static void showPreview(BaseScannerActivity activity) {
        SurfaceView preview = activity.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf(preview).getFakeSurfaceHolder();
        // Iterating over a copy lets a callback change the holder's list without breaking the
        // loop.
        for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            callback.surfaceCreated(holder);
        }
    }

    private static Object cameraManager(BaseScannerActivity activity) {
        return ReflectionHelpers.getField(activity, "cameraManager");
    }

    public static Camera camera(BaseScannerActivity activity) {
        return ReflectionHelpers.getField(cameraManager(activity), "mCamera");
    }

    /** True while the screen waits for a frame. */
    public static boolean frameRequested(BaseScannerActivity activity) {
        Object previewCallback = ReflectionHelpers.getField(cameraManager(activity), "mPreviewCallback");
        // A set preview handler means the screen is waiting for its next frame.
        return ReflectionHelpers.getField(previewCallback, "mPreviewHandler") != null;
    }

    /** Waits until the screen asks for a frame, then hands it this one. */
    public static void deliver(BaseScannerActivity activity, byte[] frame) {
        Wait.until(() -> frameRequested(activity));
        // The frame is handed over on the test thread, which then returns before decoding is done.
        Shadows.shadowOf(camera(activity)).invokePreviewCallback(frame);
    }
}
