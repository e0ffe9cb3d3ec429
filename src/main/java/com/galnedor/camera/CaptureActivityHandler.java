package com.galnedor.camera;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.miviNex.R;

/**
 * A scanner screen's main-thread handler: it starts the preview and the decode thread, asks for a
 * frame, and after each answer of the decoder (decode_failed, decode_bar_succeeded,
 * decode_mobile_succeeded) hands on any text and asks for the next frame.
 */
public final class CaptureActivityHandler extends Handler {

    public interface OnDecoded {
        void onBarDecoded(String code);

        void onMobileDecoded(String mobile);
    }

    private final CameraManager mCameraManager;
    private final DecodeLooperThread mDecodeThread;
    private final OnDecoded mOnDecoded;
    private boolean mRunning;

    public CaptureActivityHandler(CameraManager cameraManager, DecodeLooperThread decodeThread, OnDecoded onDecoded) {
        super(Looper.getMainLooper());
        mCameraManager = cameraManager;
        mDecodeThread = decodeThread;
        mOnDecoded = onDecoded;
        mDecodeThread.start();
        mCameraManager.startPreview();
        mRunning = true;
        requestFrame();
    }

    @Override
    public void handleMessage(Message message) {
        if (!mRunning) return;
        if (message.what == R.id.decode_bar_succeeded) {
            mOnDecoded.onBarDecoded((String) message.obj);
        } else if (message.what == R.id.decode_mobile_succeeded) {
            mOnDecoded.onMobileDecoded((String) message.obj);
        } else if (message.what != R.id.decode_failed) {
            return;
        }
        requestFrame();
    }

    private void requestFrame() {
        if (mRunning) mCameraManager.requestPreviewFrame(mDecodeThread.getHandler(), R.id.decode);
    }

    /** Stops the preview and ends the decode thread; no frame is asked for after this. */
    public void quitSynchronously() {
        mRunning = false;
        mCameraManager.stopPreview();
        Message.obtain(mDecodeThread.getHandler(), R.id.quit).sendToTarget();
        try {
            mDecodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(R.id.decode_failed);
        removeMessages(R.id.decode_bar_succeeded);
        removeMessages(R.id.decode_mobile_succeeded);
    }
}
