/*
 * Calls Scan.DoMobileRecognizeZ with a label JSON and checks both printing paths: without a
 * connected printer it opens BluetoothActivity carrying the label fields, and with one it prints
 * at once. Each call answers the page with a callback script that carries the callback id from the
 * first array element. The last test checks that a script sent while NotifyEvent has no page is
 * not delivered, while one sent after the call is.
 */
package com.belbefen.suwa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belbefen.suwa.event.NotifyEvent;
import com.bluetooth.BluetoothActivity;
import com.bluetooth.BluetoothActivityTest;
import com.base.Wait;

import example.PageHost;

import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScanPrintTest {

    /**
     * The label as the page sends it; its fields come back as intent extras and in the printed
     * page.
     */
    private static final String LABEL = "{\"express_num_subffix\":\"8866\",\"store_no\":\"A-12\",\"user_name\":\"Li Lei\","
            + "\"arrived_at\":\"12-17\",\"qrcodeUrl\":\"https://example.com/p/8866\",\"slogan2\":\"Thanks\",\"print_style\":0}";

    @Test
    public void withoutPrinterTheLabelOpensThePrinterScreenAndBackAnswersEmpty() {
        PageHost page = Robolectric.buildActivity(PageHost.class).setup().get();
        new Scan().DoMobileRecognizeZ(page, new JSONArray().put("cb").put(LABEL));
        Intent opened = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("8866", opened.getStringExtra("express_num_subffix"));
        assertEquals("https://example.com/p/8866", opened.getStringExtra("qrcodeUrl"));

        // Cancelling the printer screen still answers the callback, with an empty message.
        shadowOf(page).receiveResult(opened, Activity.RESULT_CANCELED, null);
        assertEquals("javascript:callback(\"cb\",1,\"\",false)", page.scripts.get(0));
    }

    @Test
    public void withConnectedPrinterTheLabelPrintsAtOnce() {
        // Leaves Printer A connected in the shared DataUtil printer, so this label needs no
        // printer screen.
        BluetoothActivityTest.connectPrinterA(new Intent());
        PageHost page = Robolectric.buildActivity(PageHost.class).setup().get();
        new Scan().DoMobileRecognizeZ(page, new JSONArray().put("cb").put(LABEL));
        assertNull(shadowOf(page).getNextStartedActivity());
        // Printing finishes on another thread, so the test waits for the printed page in the log.
        Wait.until(() -> BluetoothActivityTest.printedPage() != null);
        String printed = BluetoothActivityTest.printedPage();
        for (String text : new String[]{"8866", "12-17 A-12", "Li Lei", "Thanks", "MA,https://example.com/p/8866"}) {
            assertTrue(printed, printed.contains(text));
        }
        assertEquals(Arrays.asList("javascript:callback(\"cb\",1,\"\",false)"), page.scripts);

        // A result for a screen this call did not start must not answer the callback again.
        Intent other = new Intent(page, BluetoothActivity.class);
        page.startActivityForResult(other, 0);
        shadowOf(page).receiveResult(other, Activity.RESULT_OK, new Intent());
        assertEquals(1, page.scripts.size());
    }

    @Test
    public void scriptsReachThePageOnlyOnceItsWebviewIsSet() {
        // Resetting the singleton means the first script is sent before any page is attached.
        ReflectionHelpers.setStaticField(NotifyEvent.class, "instance", null);
        NotifyEvent.getInstance().notifyToWebview("dropped()");
        PageHost page = Robolectric.buildActivity(PageHost.class).setup().get();
        new Scan().DoMobileRecognizeZ(page, new JSONArray().put("cb").put(LABEL));
        NotifyEvent.getInstance().notifyToWebview("x()");
        Wait.until(() -> page.scripts.contains("javascript:x()"));
        // Only the later script arrives, so the dropped one was never queued for the page.
        assertEquals(1, page.scripts.size());
    }
}
