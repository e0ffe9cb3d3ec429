/*
 * Sends form-encoded POST requests to the base URL from the api_url string resource plus a path,
 * using one new thread per call. The response text comes back on the activity's UI thread.
 * userParams builds the four user fields from an Intent's extras, in a fixed order, for callers to
 * put into their params. post encodes params as UTF-8 form data, writes them, reads the whole body
 * and then always calls the callback, with null if any step threw.
 */
package com.galnedor.utils;

import android.app.Activity;
import android.content.Intent;

import com.miviNex.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Talks to the station's backend at the string resource api_url: form-encoded POSTs made off the
 * UI thread, each answer handed back on the UI thread.
 */
public class ApiClient {

    public interface Callback {
        /** body is the answer's text, or null when the request failed. */
        void onAnswer(String body);
    }

    /** The user's token and ids that every request carries, from the screen's extras. */
    public static Map<String, String> userParams(Intent intent) {
        // LinkedHashMap keeps the keys in the loop's order, so the form fields go out in that
        // order.
        Map<String, String> params = new LinkedHashMap<>();
        for (String key : new String[]{"user_id", "user_token", "user_device_id", "user_device_token"}) {
            // A missing extra is stored as null; post later sends it as an empty value.
            params.put(key, intent.getStringExtra(key));
        }
        return params;
    }

    public static void post(final Activity activity, String path, final Map<String, String> params, final Callback callback) {
        // The path is appended as is, so it must carry its own leading separator if the resource
        // lacks a trailing one.
        final String url = activity.getString(R.string.api_url) + path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        // Puts an ampersand before every pair except the first, e.g. a=1&b=2.
                        if (form.length() > 0) form.append('&');
                        form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Connect and read each give up after 10 seconds; the timeout exception is
                    // caught below and yields a null body.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    // Closing the stream here finishes the request body before the response is
                    // read.
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.toString().getBytes("UTF-8"));
                    }
                    // On an HTTP error status getInputStream throws, so error responses also end
                    // as a null body.
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        // read returns -1 at end of stream, which stops the loop.
                        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
                        body = bytes.toString("UTF-8");
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into a final local so the UI-thread runnable can capture it.
                final String answer = body;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAnswer(answer);
                    }
                });
            }
        }).start();
    }
}
