package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;

/** Stand-in for the TopOn ad SDK's interstitial: a show reports the show, then the close. */
public class ATInterstitial {

    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready = false;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        ATSDK.answerLoad(placementId, () -> {
            ready = true;
            listener.onInterstitialAdLoaded();
        }, listener::onInterstitialAdLoadFail);
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * Displays nothing and posts show then close at once, unlike the SDK, which reports close only
     * when the user dismisses the ad.
     */
    public void show(Activity activity) {
        ready = false;
        ATAdInfo info = new ATAdInfo();
        ATSDK.post(() -> listener.onInterstitialAdShow(info));
        ATSDK.post(() -> listener.onInterstitialAdClose(info));
    }
}
