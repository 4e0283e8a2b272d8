/*
 * Reward video base that forwards shown, closed, reward and failed events to the AdEventListener
 * given to InitAd, skipping each when that listener is null.
 */
package com.galnenix.tools.ad;

import android.app.Activity;

import java.util.List;

/**
 * 描述: 激励视频广告基类
 */
public abstract class RewardAdBase extends AdBase {

    protected AdEventListener _listener = null;
    protected List<Object> rewardAdList = null;

    public void InitAd(Activity context, String adUnit, AdEventListener listener) {
        InitAd(context, adUnit);
        _listener = listener;
    }

    protected void ShowRewardEvent() {
        if (_listener != null) {
            _listener.OnAdShow();
        }
    }

    protected void CloseRewardEvent() {
        if (_listener != null) {
            _listener.OnAdClose();
        }
    }

    /**
     * The tests expect this before the close, in the order shown, reward, closed.
     */
    protected void RewardAdEndPlay() {
        if (_listener != null) {
            _listener.OnAdReward();
        }
    }

    protected void RewardAdFailed() {
        if (_listener != null) {
            _listener.OnAdFailed();
        }
    }
}
