package com.miviNex.util;

import com.bluetooth.BleAdvertisedData;

import java.nio.charset.StandardCharsets;

public class BleUtil {

    private static final int TYPE_SHORT_NAME = 0x08;
    private static final int TYPE_COMPLETE_NAME = 0x09;

    /**
     * Walks the record's structures (length, type, data; a zero length ends it) and takes the
     * complete or shortened local name. A null record gives no name.
     */
    public static BleAdvertisedData parseAdvertisedData(byte[] advertisedData) {
        String name = null;
        int offset = 0;
        while (advertisedData != null && offset < advertisedData.length) {
            int length = advertisedData[offset] & 0xff;
            if (length == 0 || offset + length >= advertisedData.length) break;
            int type = advertisedData[offset + 1] & 0xff;
            if (type == TYPE_COMPLETE_NAME || type == TYPE_SHORT_NAME) {
                name = new String(advertisedData, offset + 2, length - 1, StandardCharsets.UTF_8).trim();
            }
            offset += length + 1;
        }
        return new BleAdvertisedData(name);
    }
}
