/*
 * Covers the inbound and outbound scanner screens opened from the page through Scan, and supplies
 * helpers the backend tests reuse. page grants camera and phone permissions, open starts whichever
 * screen the page launched and brings up its preview, and answer hands that screen's result back
 * to the page and returns the newest script. Tests feed frames from Frames and check which fields
 * fill, when frames are not decoded, how back and confirm answer the page, and that no screen
 * opens without camera permission.
 */
package com.galnedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.base.Wait;
import com.belbefen.suwa.Scan;
import com.galnedor.activity.BaseScannerActivity;
import com.galnedor.activity.ScannerActivity;
import com.galnedor.takeaway.ScannerOutActivity;
import com.miviNex.R;

import example.PageHost;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScannerScreensTest {

    /**
     * The page's JSON argument; express_name is shown on the inbound screen and store_no begins
     * the labels the backend tests expect.
     */
    public static final String PAYLOAD = "{\"company_id\":\"7\",\"shop_id\":\"21\",\"store_no\":\"A-12\",\"express_type\":\"1\","
            + "\"store_no_type\":1,\"serialize_no\":\"1\",\"express_name\":\"ZTO\",\"user_token\":\"token-1\",\"user_id\":\"u1\","
            + "\"user_device_token\":\"dt1\",\"user_device_id\":\"d1\",\"express_id\":\"3\",\"print_to\":\"https://example.com/p\","
            + "\"slogan2\":\"Thanks\",\"print_style\":0,\"valid_mobile\":\"1\",\"must_mobile\":\"1\",\"must_name\":\"1\"}";

    /** The page, with camera and phone permissions granted. */
    public static PageHost page() {
        PageHost page = Robolectric.buildActivity(PageHost.class).setup().get();
        // Granted before any Scan call, which otherwise opens no screen.
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        return page;
    }

    /** Starts the screen the page's call opened, and makes its preview surface exist. */
    public static <T extends BaseScannerActivity> T open(PageHost page, Class<T> type) {
        // Fails at once if the page launched a different screen than the test expects.
        Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the launched intent, so the screen sees the page's extras.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        Frames.showPreview(screen);
        return screen;
    }

    /** Hands the finished screen's result to the page, as the host does; the page's last script. */
    public static String answer(PageHost page, Activity screen) {
        // A result exists only once the screen has finished.
        assertTrue(screen.isFinishing());
        shadowOf(page).receiveResult(new Intent(page, screen.getClass()), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        // The newest script is the answer to this screen.
        return page.scripts.get(page.scripts.size() - 1);
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void inboundReadsABarcodeThenAPhoneNumberAndBackAnswersThePhone() {
        PageHost page = page();
        new Scan().DoMobileRecognize(page, new JSONArray().put("cb").put(PAYLOAD));
        ScannerActivity screen = open(page, ScannerActivity.class);
        assertEquals("ZTO", text(screen, R.id.express_company));
        assertTrue(shadowOf(Frames.camera(screen)).isPreviewing());

        // A blank frame decodes to nothing, and the screen asks for the next one.
        Frames.deliver(screen, Frames.blank());
        Frames.deliver(screen, Frames.barcode("YT1234567890"));
        Wait.until(() -> text(screen, R.id.et_express_num).equals("YT1234567890"));
        // After a barcode the screen moves from barcode to phone reading.
        assertFalse(screen.isScanBar());
        Frames.deliver(screen, Frames.printed("13800138000"));
        Wait.until(() -> text(screen, R.id.et_phone).equals("13800138000"));

        screen.onBackPressed();
        // Back answers the page with the phone read from the camera.
        assertEquals("javascript:callback(\"cb\",1,\"13800138000\",false)", answer(page, screen));
    }

    @Test
    public void framesAreNotDecodedWhileThePhoneFieldHasFocusNorShortBarcodes() {
        PageHost page = page();
        new Scan().DoMobileRecognize(page, new JSONArray().put("cb").put(PAYLOAD));
        ScannerActivity screen = open(page, ScannerActivity.class);
        EditText phone = screen.findViewById(R.id.et_phone);
        phone.requestFocus();
        // Focusing the phone field sets the keyboard flag that stops decoding.
        assertTrue(screen.softKeyBoardIsOpen);
        Frames.deliver(screen, Frames.barcode("YT1234567890"));
        // deliver only returns once the next frame is asked for, so the barcode frame has been
        // handled by this point.
        Frames.deliver(screen, Frames.blank());
        assertEquals("", text(screen, R.id.et_express_num));

        screen.findViewById(R.id.et_name).requestFocus();
        assertFalse(screen.softKeyBoardIsOpen);
        // A six-character barcode is not accepted, and the screen stays in barcode mode.
        Frames.deliver(screen, Frames.barcode("ABC123"));
        Frames.deliver(screen, Frames.blank());
        assertEquals("", text(screen, R.id.et_express_num));
        assertTrue(screen.isScanBar());
    }

    @Test
    public void outboundPhoneFromTheCameraAnswersThePage() {
        PageHost page = page();
        new Scan().DoMobileRecognizeP(page, new JSONArray().put("cb").put(PAYLOAD));
        ScannerOutActivity screen = open(page, ScannerOutActivity.class);
        // After the switch, a frame of printed digits finishes the screen with that phone.
        screen.findViewById(R.id.tv_switch).performClick();
        Frames.deliver(screen, Frames.printed("13912345678"));
        Wait.until(screen::isFinishing);
        assertEquals("javascript:callback(\"cb\",1,\"13912345678\",false)", answer(page, screen));
    }

    @Test
    public void outboundTypedPhoneIsConfirmedAndBackAnswersEmpty() {
        PageHost page = page();
        new Scan().DoMobileRecognizeP(page, new JSONArray().put("cb").put(PAYLOAD));
        ScannerOutActivity screen = open(page, ScannerOutActivity.class);
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13912345678");
        // Confirm answers the page with the typed phone.
        screen.findViewById(R.id.tv_confirm).performClick();
        assertEquals("javascript:callback(\"cb\",1,\"13912345678\",false)", answer(page, screen));

        // A second call with its own callback id, to check that back answers it with an empty
        // message.
        new Scan().DoMobileRecognizeP(page, new JSONArray().put("cb2").put(PAYLOAD));
        ScannerOutActivity second = open(page, ScannerOutActivity.class);
        second.findViewById(R.id.scanner_back).performClick();
        assertEquals("javascript:callback(\"cb2\",1,\"\",false)", answer(page, second));
    }

    @Test
    public void withoutCameraPermissionNoScreenOpensAndAToastAsksForIt() {
        PageHost page = Robolectric.buildActivity(PageHost.class).setup().get();
        new Scan().DoMobileRecognize(page, new JSONArray().put("cb").put(PAYLOAD));
        // Runs the queued main-thread work so the toast is shown before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(page).getNextStartedActivity());
        // The toast text is read from its message view.
        TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("请授予应用使用相机的权限", message.getText().toString());
    }
}
