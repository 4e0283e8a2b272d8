/*
 * Image ad base that adds only a pool list to AdBase, and its InitAd just calls the inherited one.
 */
package com.galnenix.tools.ad;

import android.app.Activity;

import java.util.List;

/**
 * 描述: 贴片广告基类
 */
public abstract class ImageAdBase extends AdBase {

    protected List<Object> imageAdList = null;

    @Override
    public void InitAd(Activity context, String adUnit) {
        super.InitAd(context, adUnit);
    }
}
