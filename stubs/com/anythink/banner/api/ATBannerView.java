package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;

/** Stand-in for the TopOn ad SDK's banner: once loaded it holds a plain placeholder with a close button. */
public class ATBannerView extends FrameLayout {

    private String placementId;
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    /**
     * Serves a placeholder on the main thread with no network request, unlike the SDK's banner,
     * which fetches an ad.
     */
    public void loadAd() {
        ATSDK.answerLoad(placementId, () -> {
            setBackgroundColor(Color.LTGRAY);
            Button close = new Button(getContext());
            close.setText("Close");
            close.setOnClickListener(v -> listener.onBannerClose(new ATAdInfo()));
            addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            listener.onBannerLoaded();
        }, listener::onBannerFailed);
    }
}
