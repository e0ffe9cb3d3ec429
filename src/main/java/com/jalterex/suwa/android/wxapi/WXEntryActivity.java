/*
 * Entry activity for Weixin OAuth callbacks; all behaviour is inherited from the base class.
 */
package com.jalterex.suwa.android.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {
}
