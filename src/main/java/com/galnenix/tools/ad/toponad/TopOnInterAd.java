/*
 * Wraps a TopOn interstitial in the InterAdBase flow: InitAd builds the SDK interstitial for the
 * unit and attaches a private listener, LoadAd requests an ad, and ShowAd displays it only when
 * the SDK says it is ready. The listener turns SDK callbacks into base-class events. A load
 * reports success and stops the load timer, show and close fire the inter show and close events,
 * and a video error counts as both a failed load and a close.
 */
package com.galnenix.tools.ad.toponad;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.galnenix.tools.ad.AdEventListener;
import com.galnenix.tools.ad.InterAdBase;

import java.util.ArrayList;

/**
 * 描述: TopOn 插屏广告
 */
public class TopOnInterAd extends InterAdBase {

    private TopOnInterAdListener _adListener = null;
    private ATInterstitial _interAd = null;

    @Override
    public void InitAd(Activity context, String adUnit, @Nullable AdEventListener listener) {
        super.InitAd(context, adUnit, listener);
        _adListener = new TopOnInterAdListener();
        interAdList = new ArrayList<>();
        // _context and _adUnit come from super.InitAd, so that call must run first.
        _interAd = new ATInterstitial(_context, _adUnit);
        _interAd.setAdListener(_adListener);
        OnInitFinished();
    }

    @Override
    public void LoadAd() {
        super.LoadAd();
        _interAd.load();
    }

    @Override
    public boolean IsReady() {
        // False before InitAd, while _interAd is still null.
        return _interAd != null && _interAd.isAdReady();
    }


    @Override
    public void ShowAd() {
        super.ShowAd();
        if (IsReady()) {
            // When not ready, only super.ShowAd runs and nothing is displayed.
            _interAd.show(_context);
        }
    }

    private class TopOnInterAdListener implements ATInterstitialListener {

        @Override
        public void onInterstitialAdLoaded() {
            // The inter-loaded and load-success events both fire before the timer stops.
            OnInterLoaded();
            OnLoadSuccess();
            StopLoadAdTimer();
        }

        @Override
        public void onInterstitialAdLoadFail(AdError adError) {
            OnLoadFailed();
        }

        @Override
        public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
        }

        @Override
        public void onInterstitialAdShow(ATAdInfo atAdInfo) {
            // The one show event, for video ads too.
            ShowInterEvent();
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo atAdInfo) {
            CloseInterEvent();
            OnAdClose();
        }

        @Override
        public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
        }

        @Override
        public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
        }

        @Override
        public void onInterstitialAdVideoError(AdError adError) {
            // A playback error reports a load failure and a close in that order.
            OnLoadFailed();
            OnAdClose();
        }
    }
}
