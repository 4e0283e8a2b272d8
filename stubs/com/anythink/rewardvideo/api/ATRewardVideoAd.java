package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;

/** Stand-in for the TopOn ad SDK's reward video: a show reports the play start, the reward, then the close. */
public class ATRewardVideoAd {

    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready = false;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        ATSDK.answerLoad(placementId, () -> {
            ready = true;
            listener.onRewardedVideoAdLoaded();
        }, listener::onRewardedVideoAdFailed);
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * Nothing plays here and the activity is ignored, unlike the TopOn SDK, which shows the video
     * over it.
     */
    public void show(Activity activity) {
        ready = false;
        ATAdInfo info = new ATAdInfo();
        ATSDK.post(() -> listener.onRewardedVideoAdPlayStart(info));
        ATSDK.post(() -> listener.onReward(info));
        ATSDK.post(() -> listener.onRewardedVideoAdClosed(info));
    }
}
