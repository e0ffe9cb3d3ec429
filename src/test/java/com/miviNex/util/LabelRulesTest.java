/*
 * Pins three label rules to fixed input: the device name read from Bluetooth advertising bytes,
 * the text each print style puts in a label's title and subtitle, and the pickup code two helpers
 * build from one parcel's JSON for each store-number type.
 */
package com.miviNex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galnedor.bean.CommitBean;
import com.galnedor.bean.ExpressNumber;
import com.galnedor.bean.TakeAwayBean;
import com.galnedor.utils.ExpressNumberUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LabelRulesTest {

    @Test
    public void bleRecordWalkTakesTheCompleteOrShortenedName() {
        // Each record is a length byte that counts its type byte and data, followed by the type.
        // In complete, the walk ends on a zero length. In cutShort, the second record claims 9
        // bytes with only two left, and this must give null rather than a partial name.
        byte[] complete = {2, 0x01, 0x06, 4, 0x09, 'P', 'T', '1', 0};
        assertEquals("PT1", BleUtil.parseAdvertisedData(complete).getName());
        byte[] shortened = {3, 0x03, 0x0f, 0x18, 3, 0x08, 'Q', 'R'};
        assertEquals("QR", BleUtil.parseAdvertisedData(shortened).getName());
        byte[] noName = {2, 0x01, 0x06, 3, (byte) 0xff, 1, 2};
        assertNull(BleUtil.parseAdvertisedData(noName).getName());
        byte[] cutShort = {2, 0x01, 0x06, 9, 0x09, 'P'};
        assertNull(BleUtil.parseAdvertisedData(cutShort).getName());
    }

    @Test
    public void printStyleOneSwapsPositionAndSuffix() {
        // The same label serves both styles, so setPrintStyle alone must rebuild the title and
        // subtitle from values that were set once.
        PrintUtil label = new PrintUtil().setPositionNo("A-12").setSuffix("8866").setArrived("12-17");
        assertEquals("8866", label.setPrintStyle(0).getTitle());
        assertEquals("12-17 A-12", label.getSubTitle());
        assertEquals("A-12", label.setPrintStyle(1).getTitle());
        assertEquals("12-17 8866", label.getSubTitle());
    }

    /**
     * Each row has four entries: store_no_type, store_no, the expected ExpressNumber.get result
     * and the expected ExpressNumberUtil.getExpressNumber result. The serial is fixed at 15, the
     * suffix at 7890 and the repeat count at 3, so for type 0 the first helper gives 5-15-7890(3)
     * and the second gives 05-15-7890.
     */
    private static final String[] TYPES_AND_LABELS = {
            "2", "A-12", "15-7890(3)", "15-7890",
            "0", "A-12", "5-15-7890(3)", "05-15-7890",
            "1", "", "7890(3)", "7890",
            "4", "A-12", "A-12-15(3)", "A-12-15",
            "1", "A-12", "A-12-7890(3)", "A-12-7890(3)",
            "3", "A-12", "7890(3)", "7890",
    };

    @Test
    public void labelsFollowTheStoreNumberType() {
        Gson gson = new Gson();
        for (int i = 0; i < TYPES_AND_LABELS.length; i += 4) {
            String data = "{\"store_no_type\":" + TYPES_AND_LABELS[i] + ",\"store_no\":\"" + TYPES_AND_LABELS[i + 1]
                    + "\",\"serial_no\":15,\"express_num_subffix\":\"7890\",\"repeat_num\":3,\"arrived_at\":\"2026-12-05 09:30:00\"}";
            assertEquals(TYPES_AND_LABELS[i + 2], ExpressNumber.get(gson.fromJson(data, CommitBean.DataBean.class)));
            // These are the same fields wrapped in a code-and-data reply, the shape TakeAwayBean
            // parses.
            TakeAwayBean taken = gson.fromJson("{\"code\":200,\"data\":" + data + "}", TakeAwayBean.class);
            assertEquals(TYPES_AND_LABELS[i + 3], ExpressNumberUtil.getExpressNumber(taken));
        }
    }
}
