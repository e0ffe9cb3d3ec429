/*
 * Each public method looks up a no-argument method by name on the given class and invokes it on
 * the device, returning its boolean result.
 */
package com.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * Calls the device's bond methods by reflection, some of which the SDK hides.
 */
public class ClsUtils {

    public static boolean createBond(Class<?> btClass, BluetoothDevice btDevice) throws Exception {
        return invoke(btClass, btDevice, "createBond");
    }

    public static boolean removeBond(Class<?> btClass, BluetoothDevice btDevice) throws Exception {
        return invoke(btClass, btDevice, "removeBond");
    }

    public static boolean cancelBondProcess(Class<?> btClass, BluetoothDevice btDevice) throws Exception {
        return invoke(btClass, btDevice, "cancelBondProcess");
    }

    private static boolean invoke(Class<?> btClass, BluetoothDevice btDevice, String name) throws Exception {
        // getMethod sees only public methods. A missing method or a failing call comes out as the
        // declared Exception.
        Method method = btClass.getMethod(name);
        return (Boolean) method.invoke(btDevice);
    }
}
