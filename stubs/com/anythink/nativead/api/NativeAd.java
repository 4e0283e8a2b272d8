package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

/** Stand-in for the TopOn ad SDK's loaded native ad: self-rendered, never express. */
public class NativeAd {

    private final CustomNativeAd ad;
    private List<View> clickViews = null;
    private boolean destroyed = false;

    NativeAd(CustomNativeAd ad) {
        this.ad = ad;
    }

    public ATNativeMaterial getAdMaterial() {
        return ad;
    }

    public boolean isNativeExpress() {
        return false;
    }

    public void renderAdView(ATNativeAdView adView, ATNativeAdRenderer<CustomNativeAd> renderer) {
        View view = renderer.createView(adView.getContext(), 0);
        adView.addView(view);
        renderer.renderAdView(view, ad);
    }

    /**
     * prepare only keeps the click views here, while the TopOn SDK binds them to report clicks and
     * impressions.
     */
    public void prepare(ATNativeAdView adView, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        this.clickViews = clickViews;
    }

    public void destory() {
        destroyed = true;
        clickViews = null;
    }
}
