package com.miviNex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LabelRulesTest {

    @Test
    public void bleRecordWalkTakesTheCompleteOrShortenedName() {
        byte[] complete = {2, 0x01, 0x06, 4, 0x09, 'P', 'T', '1', 0};
        assertEquals("PT1", BleUtil.parseAdertisedData(complete).getName());
        byte[] shortened = {3, 0x03, 0x0f, 0x18, 3, 0x08, 'Q', 'R'};
        assertEquals("QR", BleUtil.parseAdertisedData(shortened).getName());
        byte[] noName = {2, 0x01, 0x06, 3, (byte) 0xff, 1, 2};
        assertNull(BleUtil.parseAdertisedData(noName).getName());
        byte[] cutShort = {2, 0x01, 0x06, 9, 0x09, 'P'};
        assertNull(BleUtil.parseAdertisedData(cutShort).getName());
    }

    @Test
    public void printStyleOneSwapsPositionAndSuffix() {
        PrintUtil label = new PrintUtil().setPositionNo("A-12").setSuffix("8866").setArrived("12-17");
        assertEquals("8866", label.setPrintStyle(0).getTitle());
        assertEquals("12-17 A-12", label.getSubTitle());
        assertEquals("A-12", label.setPrintStyle(1).getTitle());
        assertEquals("12-17 8866", label.getSubTitle());
    }
}
