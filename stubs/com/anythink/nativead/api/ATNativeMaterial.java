package com.anythink.nativead.api;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

/** Stand-in for the TopOn ad SDK's native ad material. */
public interface ATNativeMaterial {

    String getTitle();

    String getDescriptionText();

    String getIconImageUrl();

    String getMainImageUrl();

    String getCallToActionText();

    String getAdFrom();

    Bitmap getAdLogo();

    View getAdMediaView(ViewGroup parent, int width);
}
