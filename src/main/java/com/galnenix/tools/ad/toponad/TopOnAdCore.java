/*
 * Initializes the TopOn SDK for the app after the base setup. It stores an identification flag in
 * shared preferences and, on Android 9 and later, gives WebView its own data directory in
 * processes other than the main one. It then turns on network logging and the integration check,
 * starts the SDK with appId and appKey, and asks for the China-specific permissions.
 */
package com.galnenix.tools.ad.toponad;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.webkit.WebView;

import com.anythink.china.api.ATChinaSDKHandler;
import com.anythink.core.api.ATSDK;
import com.galnenix.tools.ad.AdCoreBase;

/**
 * 描述: TopOn 广告初始化
 */
public class TopOnAdCore extends AdCoreBase {

    /**
     * Only appId and appKey reach the SDK below; key3 and key4 go to the base Init alone.
     */
    @Override
    public void Init(Application context, String appId, String appKey, String key3, String key4) {
        super.Init(context, appId, appKey, key3, key4);

        //记录是否完成了实名认证
        SharedPreferences.Editor editor = context.getSharedPreferences("IdentificationState", Context.MODE_PRIVATE).edit();
        // The flag is written as true on every Init call.
        editor.putBoolean("IdentificationState", true);
        editor.apply();

        //android 9 起非主进程使用WebView时需要设置单独的数据目录后缀
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            String packageName = context.getPackageName();
            if (!packageName.equals(processName)) {
                // WebView takes this suffix only before any WebView exists in the process, so it
                // is set before the SDK starts.
                WebView.setDataDirectorySuffix(processName);
            }
        }

        ATSDK.setNetworkLogDebug(true);
        //打印Log日志
        ATSDK.integrationChecking(context);
        //TopOn广告初始化
        ATSDK.init(context, appId, appKey);
        new ATChinaSDKHandler();
        //开启对应的权限
        ATChinaSDKHandler.requestPermissionIfNecessary(context);
    }

    @Override
    public boolean IsCheckIdCard() {
        // This provider always reports that an ID card check applies.
        return true;
    }
}
