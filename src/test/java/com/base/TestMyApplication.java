package com.base;

import com.bluetooth.DataUtil;

import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric makes a new Application for every test in one process, while DataUtil.init is
 * meant to run once per process: this clears DataUtil before MyApplication starts.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(DataUtil.class, "mInstance", null);
        super.onCreate();
    }
}
