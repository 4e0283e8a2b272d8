/*
 * A process-wide singleton that holds the Application, the last initialised banner and the ad
 * switch config. GetIdByName resolves a resource id by name and type within the app's package.
 */
package com.galnenix.tools.ad;

import android.app.Application;

/**
 * 描述: 广告工具, 按名字查找应用包里的资源
 */
public class AdUtils {

    private static final AdUtils _instance = new AdUtils();

    /**
     * AdCoreBase.Init sets this, and every lookup below dereferences it, so Init must run before
     * any of them.
     */
    Application _application = null;
    BannerAdBase _bannerAd = null;
    private final AdSwitcherConfig _adSwitcherConfig = new AdSwitcherConfig();

    public static AdUtils getInstance() {
        return _instance;
    }

    public AdSwitcherConfig get_adSwitcherConfig() {
        return _adSwitcherConfig;
    }

    public int GetLayoutByName(String name) {
        return GetIdByName(name, "layout");
    }

    public int GetViewIdByName(String name) {
        return GetIdByName(name, "id");
    }

    public int GetDrawableByName(String name) {
        return GetIdByName(name, "drawable");
    }

    private int GetIdByName(String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists.
        return _application.getResources().getIdentifier(name, type, _application.getPackageName());
    }

    /**
     * 展示自渲染广告时隐藏Banner
     */
    public void HideNativeBannerWhenNativeOpen() {
        if (_bannerAd != null) {
            _bannerAd.HideAd();
        }
    }
}
