/*
 * Keeps one shared web view and activity, reached through getInstance, so native code can run
 * JavaScript in that web view or show a fixed toast. setWebview must be called before
 * notifyToWebview, which otherwise does nothing, and setActivity must be called before toast.
 */
package com.belbefen.suwa.event;

import android.app.Activity;
import android.widget.Toast;

import io.dcloud.common.DHInterface.IWebview;

public class NotifyEvent {

    private IWebview pWebview;
    private static NotifyEvent instance;
    private Activity activity;

    public static NotifyEvent getInstance(){
        if (instance == null){
            instance = new NotifyEvent();
        }
        return instance;
    }

    public IWebview getWebView(){
        return pWebview;
    }

    public void setWebview(IWebview webview){
        this.pWebview = webview;
    }

    public void setActivity(Activity activity){
        this.activity = activity;
    }

    public void toast(){
        Toast.makeText(activity,"这个debug结果", Toast.LENGTH_LONG).show();
    }

    public void notifyToWebview(String js){
        if (pWebview == null)   return;

        // loadUrl is posted to the web view's UI thread, so this may be called from any thread.
        pWebview.getActivity().runOnUiThread(new Runnable(){
            @Override
            public void run(){
                pWebview.loadUrl("javascript:" + js);
            }
        });
    }
}
