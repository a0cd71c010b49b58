/*
 * Sets up the app process: it stores itself in a static field, then starts Bugly crash reporting
 * and pre-initialises the Umeng SDK, with the logging of both SDKs following
 * LogUtils.isLogEnabled().
 */
package com.sm.werewolf.helper;

import android.app.Application;

import com.tencent.bugly.Bugly;
import com.umeng.commonsdk.UMConfigure;

import common.util.base.helper.LogUtils;

public class LytApplication extends Application {
    /**
     * Assigned in onCreate, so it is null before the Application has been created.
     */
    public static LytApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", LogUtils.isLogEnabled());
        initUM();
    }

    private void initUM() {
        UMConfigure.setLogEnabled(LogUtils.isLogEnabled());
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "KU_AN");
        UMConfigure.setProcessEvent(true);
    }
}
