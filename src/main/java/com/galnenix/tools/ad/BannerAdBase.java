/*
 * Banner base that keeps its container view and registers itself in AdUtils so native ads can hide
 * it. ShowAd and HideAd here only record the requested state for subclasses.
 */
package com.galnenix.tools.ad;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.List;

/**
 * 描述: Banner广告基类
 */
public abstract class BannerAdBase extends AdBase {

    protected FrameLayout _bannerView = null;
    protected List<Object> bannerAdList = null;
    /** 最近一次要求的显示状态: ShowAd 为 true, HideAd 为 false */
    protected boolean bannerShowState = false;

    public void InitAd(Activity context, String adUnit, FrameLayout bannerView) {
        InitAd(context, adUnit);
        _bannerView = bannerView;
        // A later banner's InitAd replaces this one as the banner that AdUtils hides.
        AdUtils.getInstance()._bannerAd = this;
    }

    @Override
    public void ShowAd() {
        bannerShowState = true;
    }

    @Override
    public void HideAd() {
        bannerShowState = false;
    }
}
