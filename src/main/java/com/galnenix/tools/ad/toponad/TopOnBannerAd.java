/*
 * Shows a TopOn banner inside a host FrameLayout. Each LoadAd builds a new banner view sized to
 * the screen width, starts its load and swaps it into the container on the UI thread. The listener
 * marks the banner ready when it loads and applies the stored show state, so ShowAd and HideAd
 * only change visibility once the current banner has loaded. A close or a failed auto-refresh
 * empties the container and reports the close.
 */
package com.galnenix.tools.ad.toponad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.galnenix.tools.ad.BannerAdBase;

import java.util.ArrayList;

/**
 * 描述: TopOn Banner广告
 */
public class TopOnBannerAd extends BannerAdBase {

    private TopOnBannerAdListener _adListener = null;
    private ATBannerView _curBanner = null;
    /**
     * Set only by the load callback and cleared at the start of each LoadAd, so show and hide do
     * nothing until the newest view has loaded.
     */
    private boolean isReady = false;

    @Override
    public void InitAd(Activity context, String adUnit, FrameLayout bannerView) {
        super.InitAd(context, adUnit, bannerView);
        _adListener = new TopOnBannerAdListener();
        bannerAdList = new ArrayList<>();
        OnInitFinished();
    }

    @Override
    public void LoadAd() {
        super.LoadAd();
        isReady = false;
        _curBanner = new ATBannerView(_context);
        _curBanner.setPlacementId(_adUnit);
        int width = _context.getResources().getDisplayMetrics().widthPixels;
        // Height is the width divided by 6.4 and truncated, e.g. a 1080-pixel-wide screen gives
        // 1080 / 6.4 = 168.75, so a 1080 x 168 banner.
        _curBanner.setLayoutParams(new FrameLayout.LayoutParams(width, (int) (width / 6.4f)));
        _curBanner.setBannerAdListener(_adListener);
        _curBanner.loadAd();
        // The view is attached while still loading, in place of the previous load's view; its
        // visibility is set once the load callback arrives.
        _context.runOnUiThread(() -> {
            _bannerView.removeAllViews();
            _bannerView.addView(_curBanner);
        });
    }

    @Override
    public boolean IsReady() {
        return isReady;
    }

    @Override
    public void ShowAd() {
        super.ShowAd();
        if (IsReady()) {
            _context.runOnUiThread(() -> _curBanner.setVisibility(View.VISIBLE));
        }
    }

    @Override
    public void HideAd() {
        super.HideAd();
        if (IsReady()) {
            _context.runOnUiThread(() -> _curBanner.setVisibility(View.INVISIBLE));
        }
    }

    private class TopOnBannerAdListener implements ATBannerListener {

        @Override
        public void onBannerLoaded() {
            isReady = true;
            OnLoadSuccess();
            // bannerShowState, kept by the base class, picks the visibility once loading
            // completes, so a show or hide request made during the load still takes effect.
            if (bannerShowState) {
                _curBanner.setVisibility(View.VISIBLE);
            } else {
                _curBanner.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onBannerFailed(AdError adError) {
            OnLoadFailed();
        }

        @Override
        public void onBannerClicked(ATAdInfo atAdInfo) {

        }

        @Override
        public void onBannerShow(ATAdInfo atAdInfo) {

        }

        @Override
        public void onBannerClose(ATAdInfo atAdInfo) {
            _context.runOnUiThread(() -> _bannerView.removeAllViews());
            OnAdClose();
        }

        @Override
        public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {

        }

        @Override
        public void onBannerAutoRefreshFail(AdError adError) {
            // A failed auto-refresh is handled like a close: the view is removed and the close is
            // reported.
            _context.runOnUiThread(() -> _bannerView.removeAllViews());
            OnAdClose();
        }
    }
}
