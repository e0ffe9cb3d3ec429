/*
 * Entry activity for Weixin payment callbacks; all behaviour is inherited from the base class.
 */
package com.jalterex.suwa.android.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {
}
