package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

/** Stand-in for the TopOn ad SDK's renderer of a self-rendered native ad. */
public interface ATNativeAdRenderer<T extends CustomNativeAd> {

    View createView(Context context, int networkFirmId);

    void renderAdView(View view, T ad);
}
