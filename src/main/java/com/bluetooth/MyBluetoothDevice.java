/*
 * Mutable holder that pairs a platform BluetoothDevice with an integer status and an alias name.
 * MyBluetoothAdapter reads all three to choose each row's name, state text and button. Callers
 * change the status through setStatus and then refresh the adapter.
 */
package com.bluetooth;

import android.bluetooth.BluetoothDevice;

public class MyBluetoothDevice {
    private BluetoothDevice device ;
    /**
     * Defaults to 0, but the only constructor always overwrites it with its argument.
     */
    private int status = 0;//蓝牙状态  0未配对  1配对成功 2正在连接 3已连接 4连接失败  5正在配对  6配对失败  7连接已断开
    private String mAliasName ;//设备没有名字时 使用该字段作为名字

    public MyBluetoothDevice(BluetoothDevice device, int status , String aliasName){
        this.device = device;
        this.status = status;
        this.mAliasName = aliasName;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * May be null or empty; the adapter treats both as absent through TextUtils.isEmpty.
     */
    public String getmAliasName() {
        return mAliasName;
    }

    public void setmAliasName(String mAliasName) {
        this.mAliasName = mAliasName;
    }
}
