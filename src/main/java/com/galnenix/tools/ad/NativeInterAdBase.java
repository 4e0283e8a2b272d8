/*
 * Native interstitial base that keeps its container, a NativeInterEventListener and a pool of
 * loaded ads, and is ready while the pool is non-empty.
 */
package com.galnenix.tools.ad;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.List;

/**
 * 描述: 原生插屏广告基类, nativeInterAdList 为已加载的广告池
 */
public abstract class NativeInterAdBase extends AdBase {

    protected FrameLayout _nativeInterView = null;
    protected NativeInterEventListener _listener = null;
    /**
     * Null until a subclass fills it, so IsReady is false before any load.
     */
    protected List<Object> nativeInterAdList = null;

    public void InitAd(Activity context, String adUnit, FrameLayout nativeInterView, NativeInterEventListener listener) {
        InitAd(context, adUnit);
        _nativeInterView = nativeInterView;
        _listener = listener;
    }

    public void RefreshAd(String adUnit) {
        _adUnit = adUnit;
    }

    @Override
    public boolean IsReady() {
        return nativeInterAdList != null && !nativeInterAdList.isEmpty();
    }

    @Override
    protected void OnAdClose() {
        // Because AdBase.OnAdClose runs first, the next load is started before the app hears of
        // the close.
        super.OnAdClose();
        if (_listener != null) {
            _listener.OnNativeInterClose();
        }
    }
}
