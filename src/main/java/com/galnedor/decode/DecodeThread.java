/*
 * createHandler is called from run on this thread, so each DecodeHandler is bound to this thread's
 * looper and decodes for the given ScannerActivity.
 */
package com.galnedor.decode;

import android.os.Handler;

import com.galnedor.activity.ScannerActivity;
import com.galnedor.camera.DecodeLooperThread;

/**
 * ScannerActivity's decode thread: its looper runs the DecodeHandler.
 */
public final class DecodeThread extends DecodeLooperThread {

    private final ScannerActivity mActivity;

    public DecodeThread(ScannerActivity activity) {
        mActivity = activity;
    }

    @Override
    protected Handler createHandler() {
        return new DecodeHandler(mActivity);
    }
}
