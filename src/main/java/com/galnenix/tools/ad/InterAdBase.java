/*
 * Interstitial base that keeps an AdEventListener and forwards loaded, shown and closed events to
 * it. Each forward is skipped when InitAd was given a null listener.
 */
package com.galnenix.tools.ad;

import android.app.Activity;

import java.util.List;

/**
 * 描述: 插屏广告基类
 */
public abstract class InterAdBase extends AdBase {

    protected AdEventListener _listener = null;
    protected List<Object> interAdList = null;

    public void InitAd(Activity context, String adUnit, AdEventListener listener) {
        // Resolves to AdBase.InitAd(Activity, String), storing the activity and unit before the
        // listener.
        InitAd(context, adUnit);
        _listener = listener;
    }

    protected void OnInterLoaded() {
        if (_listener != null) {
            _listener.OnAdLoaded();
        }
    }

    protected void ShowInterEvent() {
        if (_listener != null) {
            _listener.OnAdShow();
        }
    }

    protected void CloseInterEvent() {
        if (_listener != null) {
            _listener.OnAdClose();
        }
    }
}
