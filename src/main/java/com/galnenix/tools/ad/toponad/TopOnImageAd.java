/*
 * Loads and shows one TopOn interstitial placement through the ImageAdBase flow. InitAd creates a
 * single ATInterstitial bound to the unit with the listener attached, so it must run before LoadAd
 * or ShowAd use it. LoadAd asks that ad to fetch, IsReady defers to the SDK's ready flag, and
 * ShowAd displays only when it is set. Load results and closes are passed on to the base class.
 */
package com.galnenix.tools.ad.toponad;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.galnenix.tools.ad.ImageAdBase;

import java.util.ArrayList;

/**
 * 描述: TopOn 贴片广告
 */
public class TopOnImageAd extends ImageAdBase {

    private TopOnImageAdListener _adListener = null;
    private ATInterstitial _imageAd = null;

    @Override
    public void InitAd(Activity context, String adUnit) {
        super.InitAd(context, adUnit);
        _adListener = new TopOnImageAdListener();
        imageAdList = new ArrayList<>();
        _imageAd = new ATInterstitial(_context, _adUnit);
        _imageAd.setAdListener(_adListener);
        OnInitFinished();
    }

    @Override
    public void LoadAd() {
        super.LoadAd();
        _imageAd.load();
    }

    @Override
    public boolean IsReady() {
        // The null check makes IsReady return false before InitAd has run.
        return _imageAd != null && _imageAd.isAdReady();
    }

    @Override
    public void ShowAd() {
        super.ShowAd();
        if (IsReady()) {
            _imageAd.show(_context);
        }
    }


    private class TopOnImageAdListener implements ATInterstitialListener {

        @Override
        public void onInterstitialAdLoaded() {
            OnLoadSuccess();
            // Only a successful load stops the base class's load timer here.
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

        }

        @Override
        public void onInterstitialAdClose(ATAdInfo atAdInfo) {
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
            // A video playback error is reported both as a failed load and as a close.
            OnLoadFailed();
            OnAdClose();
        }
    }
}
