package com.bluetooth;

/**
 * What BleUtil.parseAdvertisedData reads from an advertising record: the device name, null when the
 * record has none.
 */
public class BleAdvertisedData {

    private final String mName;

    public BleAdvertisedData(String name) {
        this.mName = name;
    }

    public String getName() {
        return mName;
    }
}
