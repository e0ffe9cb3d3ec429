package io.dcloud.common.adapter.util;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the DCloud runtime's crash handler: logs an uncaught exception, then hands it on to
 * the handler that was there before.
 */
public class UEH {

    public static void catchUncaughtException(Context context) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                Log.e("UEH", "uncaught exception in " + thread.getName(), error);
                if (previous != null) previous.uncaughtException(thread, error);
            }
        });
    }
}
