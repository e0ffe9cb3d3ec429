package io.dcloud.common.util;

import org.json.JSONObject;

import io.dcloud.common.DHInterface.IWebview;

/**
 * Stand-in for the DCloud runtime's script helper: answers a page callback by running a script in
 * the page through its IWebview.
 */
public class JSUtil {
    public static final int OK = 1;

    public static void execCallback(IWebview webview, String callbackId, String message, int status, boolean keepCallback) {
        webview.loadUrl("javascript:callback(" + JSONObject.quote(callbackId) + "," + status + ","
                + JSONObject.quote(message) + "," + keepCallback + ")");
    }
}
