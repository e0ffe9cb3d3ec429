package io.dcloud.common.DHInterface;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the DCloud runtime's web page handle (the host program implements it): only the
 * members the plug-in calls.
 */
public interface IWebview {
    Context getContext();

    Activity getActivity();

    IFrameView obtainFrameView();

    void loadUrl(String url);
}
