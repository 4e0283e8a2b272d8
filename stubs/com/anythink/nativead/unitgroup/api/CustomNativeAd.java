package com.anythink.nativead.unitgroup.api;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.nativead.api.ATNativeMaterial;

/** Stand-in for the TopOn ad SDK's native ad: its material is made from the placement id and the ad's number. */
public class CustomNativeAd implements ATNativeMaterial {

    private final String name;
    private final Bitmap logo = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);

    public CustomNativeAd(String placementId, int number) {
        name = placementId + " #" + number;
        logo.eraseColor(Color.GRAY);
    }

    public String getTitle() {
        return "Ad " + name;
    }

    public String getDescriptionText() {
        return "Description of ad " + name;
    }

    public String getIconImageUrl() {
        return "stub://" + name + "/icon.png";
    }

    public String getMainImageUrl() {
        return "stub://" + name + "/main.png";
    }

    public String getCallToActionText() {
        return "Open " + name;
    }

    public String getAdFrom() {
        return "Source " + name;
    }

    public Bitmap getAdLogo() {
        return logo;
    }

    /** The stand-in's ads have no media view. */
    public View getAdMediaView(ViewGroup parent, int width) {
        return null;
    }
}
