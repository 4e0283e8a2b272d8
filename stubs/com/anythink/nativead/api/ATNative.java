package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATSDK;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the TopOn ad SDK's native loader: each ad served is new, numbered per placement. */
public class ATNative {

    private static final Map<String, Integer> SERVED = new HashMap<>();

    private final String placementId;
    private final ATNativeNetworkListener listener;
    private NativeAd nativeAd = null;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /** The stand-in serves one size, so the requested width and height are not used. */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void makeAdRequest() {
        ATSDK.answerLoad(placementId, () -> {
            nativeAd = new NativeAd(new CustomNativeAd(placementId, SERVED.merge(placementId, 1, Integer::sum)));
            listener.onNativeAdLoaded();
        }, listener::onNativeAdLoadFail);
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
