package com.anythink.nativead.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Stand-in for the TopOn ad SDK's image view: setImage keeps the URL as the tag and fetches nothing. */
public class ATNativeImageView extends ImageView {

    public ATNativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(String url) {
        setTag(url);
    }
}
