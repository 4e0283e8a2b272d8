/*
 * Native ad base that keeps its container, a pool of loaded ads and the container's starting
 * bottom margin. IsReady is true while the pool holds at least one ad, and RefreshAd here only
 * swaps the unit id.
 */
package com.galnenix.tools.ad;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * 描述: 自渲染广告基类, nativeAdList 为已加载的广告池
 */
public abstract class NativeAdBase extends AdBase {

    protected FrameLayout _nativeView = null;
    protected List<Object> nativeAdList = null;
    /** InitAd 时容器的底部边距, 每次展示在它上面加偏移 */
    protected int viewBottomMargin = 0;
    /** 由应用打开: 按钮不上移, 也不显示动画 */
    public boolean normalSwitch = false;

    public void InitAd(Activity context, String adUnit, FrameLayout nativeView) {
        InitAd(context, adUnit);
        _nativeView = nativeView;
        // The cast requires the container to sit in a RelativeLayout, or it throws
        // ClassCastException. For example, with a saved margin of 40, a show with offset 20 is
        // expected to give 60.
        viewBottomMargin = ((RelativeLayout.LayoutParams) nativeView.getLayoutParams()).bottomMargin;
    }

    public void RefreshAd(String adUnit) {
        _adUnit = adUnit;
    }

    @Override
    public boolean IsReady() {
        return nativeAdList != null && !nativeAdList.isEmpty();
    }

    public void ShowAd(boolean btnUp, boolean showBg, int offset) {
    }

    public void ShowAd(boolean btnUp, boolean showBg, int offset, boolean closeSwitch) {
    }
}
