/*
 * Interface that a scanning screen implements, so scan logic can deliver recognized results or
 * barcode text, switch availability, and reach the screen's handler and activity.
 */
package com.miviNex.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import com.miviNex.general.RecogResult;

public interface ScanView {
    void returnRecogedData(RecogResult result, Bitmap icon);

    void returnBarData(String code);

    void setIsAvailable(boolean available);

    void setAndshowPreviewSize();

    Handler getHandler();

    boolean isAvailable();
    Activity getActivityContext();
}
