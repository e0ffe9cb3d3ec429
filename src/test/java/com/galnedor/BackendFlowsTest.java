/*
 * Runs the scanner screens against a local StationServer, started on the api_url port before each
 * test and stopped after, so ApiClient requests reach it. Tests open the inbound screen through
 * Scan.DoMobileRecognize, scan or type the fields and commit, then check labels, toasts, printed
 * pages and the list the page gets on back. They cover storing and printing parcels with a repeat
 * count, refusing a repeated parcel and a bad mobile, customer lookup by typed digits, and
 * outbound pickup of a stored parcel.
 */
package com.galnedor;

import static com.galnedor.ScannerScreensTest.answer;
import static com.galnedor.ScannerScreensTest.open;
import static com.galnedor.ScannerScreensTest.page;
import static com.galnedor.ScannerScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.EditText;

import com.base.Wait;
import com.belbefen.suwa.Scan;
import com.bluetooth.BluetoothActivityTest;
import com.galnedor.activity.ScannerActivity;
import com.galnedor.takeaway.ScannerOutActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.miviNex.R;

import backend.StationServer;
import example.PageHost;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class BackendFlowsTest {

    private StationServer backend;

    @Before
    public void startBackend() throws Exception {
        // The port comes from the same resource ApiClient builds its URL from, so both sides
        // agree.
        backend = new StationServer(new URL(RuntimeEnvironment.getApplication().getString(R.string.api_url)).getPort()).start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static ScannerActivity inbound(PageHost page) {
        new Scan().DoMobileRecognize(page, new JSONArray().put("cb").put(ScannerScreensTest.PAYLOAD));
        return open(page, ScannerActivity.class);
    }

    private static void commit(ScannerActivity screen, String expressNum, String phone, String name) {
        ((EditText) screen.findViewById(R.id.et_express_num)).setText(expressNum);
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_name)).setText(name);
        // Submits the three fields as they stand; the server's answer arrives later on the UI
        // thread.
        screen.findViewById(R.id.tv_commit).performClick();
    }

    private static void toastSays(String message) {
        // Toasts that follow a server answer appear after a network round trip, so this waits for
        // the exact text.
        Wait.until(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The message the page's callback got, from its last script. */
    private static String callbackMessage(String script) throws Exception {
        // For javascript:callback("cb",1,"msg",false) the prefix and the closing parenthesis are
        // cut and the rest is wrapped in brackets, giving the JSON array ["cb",1,"msg",false],
        // whose element 2 is the message.
        return new JSONArray("[" + script.substring("javascript:callback(".length(), script.length() - 1) + "]").getString(2);
    }

    private static long printedPages() {
        // One INFO entry under this tag is counted as one printed page.
        return ShadowLog.getLogsForTag("PrintPP_CPCL").stream().filter(item -> item.type == Log.INFO).count();
    }

    @Test
    public void inboundCommitsShowAndPrintLabelsAndBackReturnsTheList() throws Exception {
        // With a printer already connected, each stored parcel prints without a printer screen.
        BluetoothActivityTest.connectPrinterA(new android.content.Intent());
        PageHost page = page();
        ScannerActivity screen = inbound(page);

        Frames.deliver(screen, Frames.barcode("YT1234567890"));
        Wait.until(() -> text(screen, R.id.et_express_num).equals("YT1234567890"));
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800138000");
        screen.findViewById(R.id.tv_commit).performClick();
        // The label joins store_no from the payload with the parcel number's last four digits.
        Wait.until(() -> text(screen, R.id.tv_label).equals("A-12-7890"));
        assertEquals("", text(screen, R.id.et_express_num));
        // After a commit the number field is cleared and the screen scans barcodes again.
        assertTrue(screen.isScanBar());
        Wait.until(() -> printedPages() == 1);

        commit(screen, "ZT5550001111", "13800138000", "Li Lei");
        // The second parcel for the same mobile gets the suffix (2), which matches repeat_num
        // below.
        Wait.until(() -> text(screen, R.id.tv_label).equals("A-12-1111(2)"));
        Wait.until(() -> printedPages() == 2);
        String first = BluetoothActivityTest.printedPage();
        // printedPage returns the first page, so it holds the first parcel's 7890.
        assertTrue(first, first.contains("TEXT 7 0 40 10 7890"));

        screen.onBackPressed();
        JsonArray list = JsonParser.parseString(callbackMessage(answer(page, screen))).getAsJsonArray();
        assertEquals(2, list.size());
        JsonObject second = list.get(1).getAsJsonObject();
        assertEquals("ZT5550001111", second.get("express_number").getAsString());
        assertEquals("1", second.get("success").getAsString());
        // The stored server answer travels Base64-encoded inside the list entry.
        String stored = new String(Base64.getDecoder().decode(second.get("response").getAsString()), StandardCharsets.UTF_8);
        JsonObject data = JsonParser.parseString(stored).getAsJsonObject().getAsJsonObject("data");
        assertEquals("13800138000", data.get("mobile").getAsString());
        assertEquals(2, data.get("repeat_num").getAsInt());
    }

    @Test
    public void inboundRefusesARepeatedParcelAndANumberThatIsNoMobile() throws Exception {
        PageHost page = page();
        ScannerActivity screen = inbound(page);
        commit(screen, "YT1234567890", "13800138000", "");
        Wait.until(() -> !text(screen, R.id.tv_label).isEmpty());
        commit(screen, "YT1234567890", "13800138000", "");
        // Committing the same number a second time is refused with a toast from the server's
        // answer.
        toastSays("该快递单号已入库");

        commit(screen, "YT0000000001", "1380013", "");
        // Checked with no wait, so this toast comes before any request is sent.
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());

        screen.onBackPressed();
        JsonArray list = JsonParser.parseString(callbackMessage(answer(page, screen))).getAsJsonArray();
        // The bad mobile adds no entry; the list holds the stored parcel (success 1) and the
        // refused repeat (success 0).
        assertEquals(2, list.size());
        assertEquals("1", list.get(0).getAsJsonObject().get("success").getAsString());
        assertEquals("0", list.get(1).getAsJsonObject().get("success").getAsString());
    }

    @Test
    public void typingAMobileListsStoredCustomersAndARowFillsNameAndPhone() {
        PageHost page = page();
        ScannerActivity screen = inbound(page);
        commit(screen, "YT1234567890", "13800138000", "Li Lei");
        Wait.until(() -> !text(screen, R.id.tv_label).isEmpty());
        commit(screen, "YT1234567891", "13912345678", "Han Mei");
        Wait.until(() -> text(screen, R.id.tv_label).equals("A-12-7891"));

        ((EditText) screen.findViewById(R.id.et_phone)).setText("138");
        RecyclerView users = screen.findViewById(R.id.rv_user_list);
        // Of the two stored mobiles only one starts with the typed digits, so one row is listed.
        Wait.until(() -> users.getChildCount() == 1);
        assertEquals("13800138000 (Li Lei)", BluetoothActivityTest.rowView(users, 0, R.id.user_info_tv).getText().toString());
        // Clicking the row fills both the name and the phone fields.
        users.getChildAt(0).performClick();
        assertEquals("Li Lei", text(screen, R.id.et_name));
        assertEquals("13800138000", text(screen, R.id.et_phone));
    }

    @Test
    public void outboundTakesAStoredParcelAwayOnce() {
        PageHost page = page();
        ScannerActivity in = inbound(page);
        commit(in, "YT1234567890", "13800138000", "Li Lei");
        Wait.until(() -> !text(in, R.id.tv_label).isEmpty());

        new Scan().DoMobileRecognizeP(page, new JSONArray().put("cb").put(ScannerScreensTest.PAYLOAD));
        ScannerOutActivity out = open(page, ScannerOutActivity.class);
        Frames.deliver(out, Frames.barcode("YT1234567890"));
        // The first scan finds the stored parcel and shows the same label as inbound.
        Wait.until(() -> text(out, R.id.tv_label).equals("A-12-7890"));
        Frames.deliver(out, Frames.barcode("YT1234567890"));
        // Scanning it again is refused because the parcel is already taken.
        toastSays("该快递已被取走");
        Frames.deliver(out, Frames.barcode("YT9999999999"));
        toastSays("该快递单号不存在");
    }
}
