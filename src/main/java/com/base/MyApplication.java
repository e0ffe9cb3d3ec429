/*
 * Application subclass whose onCreate lets the platform set up first, then creates the shared
 * printer holder, hooks uncaught exceptions and starts the permission and utility libraries.
 */
package com.base;

import com.blankj.utilcode.util.Utils;
import com.bluetooth.DataUtil;

import io.dcloud.application.DCloudApplication;
import io.dcloud.common.adapter.util.UEH;

import net.ralphpina.permissionsmanager.PermissionsManager;

/**
 * 自定义Application
 */

public class MyApplication extends DCloudApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // DataUtil.init throws on a second call, so it belongs here, where it runs once per
        // process.
        DataUtil.init(this);
        UEH.catchUncaughtException(getApplicationContext());
        //权限框架初始化
        PermissionsManager.init(this);
        Utils.init(this);
    }
}
