/*
 * Binds a decode looper thread to one ScannerOutActivity: the activity passed to the constructor
 * goes into each DecodeHandler that createHandler builds.
 */
package com.galnedor.takeaway.decode;

import android.os.Handler;

import com.galnedor.takeaway.ScannerOutActivity;
import com.galnedor.camera.DecodeLooperThread;

/**
 * ScannerOutActivity's decode thread: its looper runs the DecodeHandler.
 */
public final class DecodeThread extends DecodeLooperThread {

    private final ScannerOutActivity mActivity;

    public DecodeThread(ScannerOutActivity activity) {
        mActivity = activity;
    }

    @Override
    protected Handler createHandler() {
        return new DecodeHandler(mActivity);
    }
}
