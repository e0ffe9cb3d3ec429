/*
 * Runs one Scan entry point end to end under Robolectric and prints where it leads. The method
 * name and payload come from system properties, the screen host is a real activity built by
 * Robolectric, and the backend listens on the port the app's own api_url names. The order matters:
 * permissions are granted and the server is started before the call, and the started screen is
 * read from the activity's shadow afterwards.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.belbefen.suwa.Scan;
import com.miviNex.R;

import backend.StationServer;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: the page calls the Scan method named by -Dscan.method with the JSON payload in the
 * file named by -Dscan.payload, with camera and phone permissions granted and the backend
 * stand-in running; it prints which screen the call opened, with its extras.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        // Sends android.util.Log output to standard out, so the plug-in's logging appears in order
        // with the printed lines.
        ShadowLog.stream = System.out;
        String method = System.getProperty("scan.method", "DoMobileRecognizeZ");
        // A relative payload path is resolved against the working directory the test runs in.
        String payload = new String(Files.readAllBytes(Paths.get(System.getProperty("scan.payload", "examples/label.json"))),
                StandardCharsets.UTF_8);
        // setup() takes the activity through create, start and resume, so it behaves like a screen
        // in view before Scan is called.
        PageHost page = Robolectric.buildActivity(PageHost.class).setup().get();
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        // The port is taken from the same api_url string resource the app's requests use, so those
        // requests reach this server.
        StationServer backend = new StationServer(new URL(page.getString(R.string.api_url)).getPort()).start();
        try {
            // getMethod finds only a public method with exactly the parameters (IWebview,
            // JSONArray). The argument array holds the callback id first and the payload text
            // second.
            Scan.class.getMethod(method, IWebview.class, JSONArray.class)
                    .invoke(new Scan(), page, new JSONArray().put("callback-1").put(payload));
            // The shadow records activities started from the page; this takes the next one off
            // that record, or null when none was started.
            Intent opened = shadowOf(page).getNextStartedActivity();
            if (opened == null) {
                System.out.println(method + " opened no screen");
                return;
            }
            System.out.println(method + " opened " + opened.getComponent().getClassName());
            Bundle extras = opened.getExtras();
            for (String key : extras.keySet()) {
                System.out.println("  " + key + " = " + extras.get(key));
            }
        } finally {
            // In finally, so the server stops even when the reflective call throws.
            backend.stop();
        }
    }
}
