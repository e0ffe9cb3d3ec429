/*
 * Checks that both callback activities are already finishing once their startup completes, so
 * opening either with no extras leaves no screen behind.
 */
package com.bluetooth;

import static org.junit.Assert.assertTrue;

import com.jalterex.suwa.android.wxapi.WXEntryActivity;
import com.jalterex.suwa.android.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXCallbackTest {
    @Test
    public void weChatCallbackScreensStartAndClose() {
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().isFinishing());
    }
}
