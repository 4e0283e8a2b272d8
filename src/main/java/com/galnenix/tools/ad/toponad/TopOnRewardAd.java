/*
 * Wraps an AnyThink ATRewardVideoAd for one ad unit and turns its callbacks into the base class's
 * load, show, reward and close events. InitAd creates the ad and attaches the listener, LoadAd
 * requests a video, and ShowAd plays it when ready or reports a failure.
 */
package com.galnenix.tools.ad.toponad;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.Nullable;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.galnenix.tools.ad.AdEventListener;
import com.galnenix.tools.ad.RewardAdBase;

import java.util.ArrayList;

public class TopOnRewardAd extends RewardAdBase {
    private TopOnRewardAdListener _adListener = null;
    private ATRewardVideoAd _rewardAd = null;
    @Override
    public void InitAd(Activity context, String adUnit, @Nullable AdEventListener listener){
        super.InitAd(context, adUnit, listener);
        _adListener = new TopOnRewardAdListener();
        rewardAdList = new ArrayList<>();
        _rewardAd = new ATRewardVideoAd(_context,_adUnit);
        // The listener is attached before any load, so no load callback can arrive without it.
        _rewardAd.setAdListener(_adListener);
        OnInitFinished();
    }

    @Override
    public void LoadAd() {
        super.LoadAd();
        _rewardAd.load();
    }

    @Override
    public void ShowAd() {
        super.ShowAd();
        if(IsReady()){
            _rewardAd.show(_context);
        }else{
            // When no video is ready, the failure is reported at once and nothing is shown.
            RewardAdFailed();
        }
    }

    @Override
    public boolean IsReady() {
        // The null check lets IsReady be called before InitAd and return false.
        return _rewardAd != null && _rewardAd.isAdReady();
    }

    private class TopOnRewardAdListener implements ATRewardVideoListener{
        @Override
        public void onRewardedVideoAdLoaded() {
            Log.d("RewardAdTag","加载激励视频成功");
            OnLoadSuccess();
            // One ATRewardVideoAd holds one loaded video, so the load timer stops after the first
            // success.
            StopLoadAdTimer();
        }

        @Override
        public void onRewardedVideoAdFailed(AdError adError) {
            Log.d("RewardAdTag","加载激励视频失败"+adError.getDesc());
            OnLoadFailed();
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
            ShowRewardEvent();
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
            // A play failure is reported, then handled like a normal close so listeners still hear
            // the close.
            RewardAdFailed();
            CloseRewardEvent();
            OnAdClose();
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
            CloseRewardEvent();
            OnAdClose();
        }

        @Override
        public void onReward(ATAdInfo atAdInfo) {
            // The reward is reported on its own callback, apart from the close events.
            RewardAdEndPlay();
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {

        }
    }
}
