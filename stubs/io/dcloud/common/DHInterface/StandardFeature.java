package io.dcloud.common.DHInterface;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the DCloud runtime's base class of a plug-in feature: the page's calls reach the
 * feature's public methods; a feature may take system events, and ignores them by default.
 */
public abstract class StandardFeature implements ISysEventListener {

    public void onStart(Context context, Bundle bundle, String[] args) {
    }

    @Override
    public boolean onExecute(SysEventType eventType, Object resultObj) {
        return false;
    }
}
