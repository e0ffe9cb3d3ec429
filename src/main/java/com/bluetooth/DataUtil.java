/*
 * Process-wide singleton that owns one PrintPP_CPCL printer object. init must run once with a
 * Context before get returns anything but null. Every caller of getiPrinter then shares that same
 * printer instance.
 */
package com.bluetooth;

import android.content.Context;

import printpp.printpp_yt.PrintPP_CPCL;

public class DataUtil {

    private final Context mContext;
    private static DataUtil mInstance = null;
    private PrintPP_CPCL iPrinter;


    /**
     * Call this method in your Application class or another singleton, and pass
     * in the global Application context
     */
    public static void init(Context mContext) {
        // A repeated init throws instead of replacing the instance, so the printer created first
        // stays the one in use.
        if (mInstance != null)
            throw new IllegalStateException(
                    "DataUtil has already been initialized. This should be called in your Application class or another singleton.");

        mInstance = new DataUtil(mContext);
    }


    private DataUtil(Context context) {
        this.mContext = context;
        iPrinter =new PrintPP_CPCL();
    }

    public static DataUtil get() {
        return mInstance;
    }

    public PrintPP_CPCL getiPrinter() {
        return iPrinter;
    }
}
