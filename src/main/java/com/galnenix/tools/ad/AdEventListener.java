/*
 * Callbacks that InterAdBase and RewardAdBase forward, each only when a listener was set.
 */
package com.galnenix.tools.ad;

/**
 * 描述: 插屏与激励视频广告的事件, 由应用实现
 */
public interface AdEventListener {

    void OnAdLoaded();

    void OnAdShow();

    void OnAdClose();

    void OnAdReward();

    void OnAdFailed();
}
