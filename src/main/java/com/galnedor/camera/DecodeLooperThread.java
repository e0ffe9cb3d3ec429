package com.galnedor.camera;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/**
 * A thread with its own Looper on which a screen's decoder handler runs, so frames are decoded off
 * the UI thread.
 */
public abstract class DecodeLooperThread extends Thread {

    private final CountDownLatch mHandlerInitLatch = new CountDownLatch(1);
    private Handler mHandler;

    /** Creates the decoder handler, on this thread. */
    protected abstract Handler createHandler();

    public Handler getHandler() {
        try {
            mHandlerInitLatch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return mHandler;
    }

    @Override
    public void run() {
        Looper.prepare();
        mHandler = createHandler();
        mHandlerInitLatch.countDown();
        Looper.loop();
    }
}
