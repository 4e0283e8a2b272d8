/*
 * Keeps a pool of TopOn native ads and renders one at a time into a host FrameLayout. LoadAd
 * requests one ad sized to the container, and each successful load appends it to nativeAdList.
 * Loading goes on while the pool holds no more than the configured nativePoolCount. ShowAd moves
 * the pool head into _popNativeAd and, on the UI thread, clears the container and renders that ad
 * through TopOnNativeContentView, which either places an express ad's media directly or fills the
 * template fields. CloseAd hides the container and destroys the shown ad, and RefreshAd with a new
 * unit swaps the loader and empties the pool.
 */
package com.galnenix.tools.ad.toponad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.sdk.R;
import com.galnenix.tools.ad.AdUtils;
import com.galnenix.tools.ad.NativeAdBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述: TopOn 自渲染广告
 */
public class TopOnNativeAd extends NativeAdBase {

    /**
     * Loader for the current unit; rebuilt by RefreshAd with a fresh load listener.
     */
    private ATNative adNativeMedium = null;
    /**
     * One SDK view reused for every show; RenderAd clears it and re-adds it to _nativeView
     * whenever it has no parent.
     */
    private ATNativeAdView anyThinkNativeAdView = null;
    private TopOnNativeLoadListener _adLoadListener = null;
    private TopOnNativeAdListener _adListener = null;

    /**
     * The ad currently shown, already removed from the pool; null when nothing is shown.
     */
    private NativeAd _popNativeAd = null;
    private boolean nativeCloseSwitch = false;
    private boolean isReady = false;
    private boolean _btnUp;
    /**
     * _showBg and _offset from the latest ShowAd call are read when the template is created and
     * rendered.
     */
    private boolean _showBg;
    private int _offset;
    /**
     * Time in milliseconds of the last take from the pool, compared against the clock on the next
     * show.
     */
    private long _lastShowTime = 0;

    private HashMap<NativeAd, View> adViewMap = null;

    @Override
    public void InitAd(Activity context, String adUnit, FrameLayout nativeView) {
        super.InitAd(context, adUnit, nativeView);
        // Listeners, loader and SDK view all need _context and _adUnit, which super.InitAd sets.
        _adLoadListener = new TopOnNativeLoadListener();
        _adListener = new TopOnNativeAdListener();
        // onNativeAdLoaded compares itself to _adLoadListener by identity, so this listener must
        // stay stored while this loader is in use.
        adNativeMedium = new ATNative(_context, _adUnit, _adLoadListener);
        anyThinkNativeAdView = new ATNativeAdView(_context);
        // The pool holds NativeAd objects as plain elements and is cast back where it is read.
        nativeAdList = new ArrayList<>();
        adViewMap = new HashMap<>();
        OnInitFinished();
    }

    @Override
    public void RefreshAd(String adUnit) {
        // Refreshing with the current unit does nothing. A different unit destroys and drops every
        // pooled ad and its view mapping.
        if (adUnit.equals(_adUnit)) {
            return;
        }
        // The new loader is built from _adUnit, so this relies on super.RefreshAd having stored
        // the new unit.
        super.RefreshAd(adUnit);
        // A new listener for the new loader, so an answer still on its way to the old one is ignored.
        _adLoadListener = new TopOnNativeLoadListener();
        adNativeMedium = new ATNative(_context, _adUnit, _adLoadListener);
        // The shown _popNativeAd is no longer in the pool, so this loop leaves it alone.
        for (Object pooledAd : nativeAdList) {
            ((NativeAd) pooledAd).destory();
        }
        nativeAdList.clear();
        adViewMap.clear();
        // Init finished is reported again for the new unit.
        OnInitFinished();
    }

    @Override
    public void LoadAd() {
        super.LoadAd();
        // The container's current pixel size goes in as key_width and key_height; before layout
        // both are 0.
        Map<String, Object> localParams = new HashMap<>();
        localParams.put("key_width", _nativeView.getWidth());
        localParams.put("key_height", _nativeView.getHeight());
        adNativeMedium.setLocalExtra(localParams);
        // The answer arrives in TopOnNativeLoadListener.
        adNativeMedium.makeAdRequest();
    }

    @Override
    public void ShowAd() {
        super.ShowAd();
        // ShowNativeAdOnUIThread may call nativeAdList.get(0), which throws on an empty pool, so
        // this IsReady check from the base class has to guard it.
        if (IsReady()) {
            ShowNativeAdOnUIThread();
        }
    }

    @Override
    public void ShowAd(boolean btnUp, boolean showBg, int offset) {
        super.ShowAd(btnUp, showBg, offset);
        _btnUp = btnUp;
        _showBg = showBg;
        _offset = offset;
        // With normalSwitch set, the button-up option is always forced off.
        if (normalSwitch) {
            _btnUp = false;
        }
        if (IsReady()) {
            ShowNativeAdOnUIThread();
        }
    }

    @Override
    public void ShowAd(boolean btnUp, boolean showBg, int offset, boolean closeSwitch) {
        super.ShowAd(btnUp, showBg, offset, closeSwitch);
        _btnUp = btnUp;
        _showBg = showBg;
        _offset = offset;
        // closeSwitch is only stored by this overload.
        nativeCloseSwitch = closeSwitch;
        if (normalSwitch) {
            _btnUp = false;
        }
        if (IsReady()) {
            ShowNativeAdOnUIThread();
        }
    }

    @Override
    public void HideAd() {
        super.HideAd();
        // Hiding goes through CloseAd, the same path as the close button.
        CloseAd();
    }

    /**
     * 关闭广告
     */
    private void CloseAd() {
        // Hiding and destroying run on the UI thread. Called from another thread, OnAdClose below
        // may run before they do. The shown ad is cleared at once, so the next show takes a fresh
        // ad from the pool, and the destroy reaches only the ad shown now.
        NativeAd closedAd = _popNativeAd;
        _popNativeAd = null;
        _context.runOnUiThread(() -> {
            // INVISIBLE keeps the container's space in the layout, unlike GONE.
            _nativeView.setVisibility(View.INVISIBLE);
            if (closedAd != null) {
                adViewMap.remove(closedAd);
                closedAd.destory();
            }
        });
        OnAdClose();
    }

    /**
     * 在UI线程中展示广告
     */
    private void ShowNativeAdOnUIThread() {
        //展示自渲染时隐藏自渲染Banner
        AdUtils.getInstance().HideNativeBannerWhenNativeOpen();
        //拿广告进行展示
        long currentTimeMillis = System.currentTimeMillis();
        // Takes the head of the pool when no ad is shown or when the clock has moved on. If two
        // shows fall in the same millisecond, e.g. both at 1000, the current ad is shown again.
        if (_popNativeAd == null || currentTimeMillis - _lastShowTime > 0) {
            // An ad still shown is destroyed on the UI thread before the next one renders.
            if (_popNativeAd != null) {
                _context.runOnUiThread(_popNativeAd::destory);
            }
            // Takes the head of the pool; with three pooled ads, the log below then prints 2.
            _popNativeAd = (NativeAd) nativeAdList.get(0);
            nativeAdList.remove(0);
            //拿到一个广告 渲染一次 一次后续只需要退出了才刷新
            Log.d("NativeAdTag", "广告池子数量 :" + nativeAdList.size());
            _lastShowTime = currentTimeMillis;
        }

        //进行层级调整和展示/渲染
        _context.runOnUiThread(() -> {
            // Clearing the container also detaches the shared SDK view, so RenderAd finds it
            // without a parent and adds it back, and any express media from the last ad is
            // removed.
            _nativeView.removeAllViews();
            _nativeView.setVisibility(View.VISIBLE);
            RenderAd();
        });
    }

    /**
     * 进行真正的展示
     */
    private void RenderAd() {
        // anyThinkNativeAdView is set in InitAd, so the check matters only before that.
        if (anyThinkNativeAdView != null) {
            anyThinkNativeAdView.removeAllViews();
            //判断是否移除了
            if (anyThinkNativeAdView.getParent() == null) {
                // Sized to the container's current width and height in pixels.
                _nativeView.addView(anyThinkNativeAdView, new FrameLayout.LayoutParams(_nativeView.getWidth(), _nativeView.getHeight()));
            }
        }
        TopOnNativeContentView view = new TopOnNativeContentView();
        _popNativeAd.renderAdView(anyThinkNativeAdView, view);
        // The click list is filled while the renderer renders, so prepare has to come after
        // renderAdView.
        _popNativeAd.prepare(anyThinkNativeAdView, view.getClickView(), null);
        _nativeView.setVisibility(View.VISIBLE);
    }

    /**
     * 自渲染view
     */
    private class TopOnNativeContentView implements ATNativeAdRenderer<CustomNativeAd> {

        private TextView ad_title;
        private TextView ad_desc;
        private TextView ad_from;
        private ATNativeImageView ad_icon;
        private ATNativeImageView ad_main_image;
        private ATNativeImageView icon_image;
        private LinearLayout mid_ad_bg;
        private Button ad_download_btn;
        private Button ad_close;
        /**
         * Views registered as clickable; filled only for self-rendered ads, so express ads pass an
         * empty list.
         */
        private List<View> mClickView;

        /**
         * A new renderer is built for each render, so view references and clicks never carry over
         * from an earlier ad.
         */
        public TopOnNativeContentView() {
            ad_title = null;
            ad_desc = null;
            ad_from = null;
            ad_icon = null;
            ad_main_image = null;
            icon_image = null;
            mid_ad_bg = null;
            ad_download_btn = null;
            ad_close = null;
            mClickView = new ArrayList<>();
        }

        @Override
        public View createView(Context context, int networkFirmId) {
            // Inflated with no parent, so the root's layout params from the XML are not applied.
            @SuppressLint("InflateParams")
            View view = LayoutInflater.from(_context).inflate(AdUtils.getInstance().GetLayoutByName("native_ad_custom"), null);
            // Every template view is looked up inside native_video_view, which is found by name at
            // runtime.
            FrameLayout content = view.findViewById(AdUtils.getInstance().GetViewIdByName("native_video_view"));
            ad_title = content.findViewById(R.id.ad_title);
            ad_desc = content.findViewById(R.id.ad_desc);
            ad_from = content.findViewById(R.id.ad_flag);
            icon_image = content.findViewById(R.id.icon_image);
            ad_icon = content.findViewById(R.id.ad_icon);
            ad_main_image = content.findViewById(R.id.ad_main_image);
            ad_download_btn = content.findViewById(R.id.app_download_btn);
            ad_close = content.findViewById(R.id.ad_close);
            mid_ad_bg = content.findViewById(R.id.ad_mid_bg);

            // With _showBg off, the mid background is removed here and again in renderAdView.
            if (_showBg == false) {
                View midBg = content.findViewById(AdUtils.getInstance().GetViewIdByName("ad_mid_bg"));
                midBg.setBackground(null);
            }
            //播放动画
            ImageView mediaBgAnimOut = content.findViewById(AdUtils.getInstance().GetViewIdByName("media_bg_out"));
            mediaBgAnimOut.setVisibility(View.VISIBLE);
            // The cast requires media_bg_out to have an AnimationDrawable background.
            AnimationDrawable anim_out = (AnimationDrawable) mediaBgAnimOut.getBackground();
            anim_out.start();
            // Under normalSwitch the animation is started but its view is hidden.
            if (normalSwitch) {
                mediaBgAnimOut.setVisibility(View.INVISIBLE);
            }
            //这里设置播放器的位置 默认的 ViewBottomMargin 会有自己的偏移数值，所以在初始化的时候这里进行更改
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) _nativeView.getLayoutParams();
            // The cast requires the container's parent to be a RelativeLayout; for example,
            // viewBottomMargin 100 and _offset 20 give a bottom margin of 120.
            layoutParams.bottomMargin = viewBottomMargin + _offset;
            _nativeView.setLayoutParams(layoutParams);
            return view;
        }

        @Override
        public void renderAdView(View view, CustomNativeAd customNativeAd) {
            // The same margin is set again at render time.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) _nativeView.getLayoutParams();
            layoutParams.bottomMargin = viewBottomMargin + _offset;
            _nativeView.setLayoutParams(layoutParams);
            // Media view fitted to the container's width; it can be null, and only the self-render
            // branch checks for that.
            View adMedia = _popNativeAd.getAdMaterial().getAdMediaView(_nativeView, _nativeView.getWidth());
            if (_popNativeAd.isNativeExpress()) {
                // Express ads bring their own layout: every template view but the close button is
                // hidden and the media goes straight into the container.
                CloseAllView();
                // CloseAllView hid the close button as well, so it is shown again.
                ad_close.setVisibility(View.VISIBLE);
                ad_close.setOnClickListener(v -> CloseAd());
                // Added to _nativeView itself rather than the template, at full width and wrapped
                // height.
                _nativeView.addView(adMedia, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                ATNativeMaterial adMaterial = _popNativeAd.getAdMaterial();
                ad_title.setText(adMaterial.getTitle());
                ad_desc.setText(adMaterial.getDescriptionText());
                icon_image.setImage(adMaterial.getIconImageUrl());
                // TextUtils.isEmpty is true for null as well as empty, so either hides ad_from.
                if (!TextUtils.isEmpty(adMaterial.getAdFrom())) {
                    ad_from.setText(adMaterial.getAdFrom());
                } else {
                    ad_from.setVisibility(View.GONE);
                }
                // The logo shows only when there is both a bitmap and a non-empty source text;
                // otherwise the icon is hidden.
                if (adMaterial.getAdLogo() != null && !TextUtils.isEmpty(adMaterial.getAdFrom())) {
                    ad_icon.setBackground(new BitmapDrawable(adMaterial.getAdLogo()));
                } else {
                    ad_icon.setVisibility(View.GONE);
                }
                if (adMedia != null) {//*.如果有原生广告的materialMediaView控件，需要通过代码去添加。
                    // The media goes into the template's mid container and the main image is
                    // hidden in its place.
                    FrameLayout adInfoContainer = view.findViewById(R.id.mid);
                    adInfoContainer.addView(adMedia,
                            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    ad_main_image.setVisibility(View.GONE);
                } else {//*. 如果没有mediaview，通过代码把主图图片url设置给mainImageView
                    // Without a media view, the main image URL fills the whole frame instead.
                    ad_main_image.setImage(adMaterial.getMainImageUrl());
                    ad_main_image.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                if (_showBg == false) {
                    mid_ad_bg.setBackground(null);
                }
                ad_download_btn.setText(adMaterial.getCallToActionText());
                // The button background is looked up by drawable name at runtime.
                ad_download_btn.setBackground(_context.getResources().getDrawable(AdUtils.getInstance().GetDrawableByName("btn_normal_blue")));
                // Self-rendered ads wire the close button here; express ads above.
                ad_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CloseAd();
                    }
                });
                //Register Click View To SDK
                mClickView.add(ad_title);
                mClickView.add(ad_desc);
                mClickView.add(ad_from);
                mClickView.add(icon_image);
                mClickView.add(ad_icon);
                mClickView.add(ad_main_image);
                mClickView.add(ad_download_btn);
            }
        }

        /**
         * Hides every template view, ad_close included; used only for express ads.
         */
        private void CloseAllView() {
            ad_title.setVisibility(View.GONE);
            ad_desc.setVisibility(View.GONE);
            ad_from.setVisibility(View.GONE);
            icon_image.setVisibility(View.GONE);
            ad_icon.setVisibility(View.GONE);
            ad_main_image.setVisibility(View.GONE);
            ad_download_btn.setVisibility(View.GONE);
            ad_close.setVisibility(View.GONE);
        }

        /**
         * Read by prepare in RenderAd after rendering has filled it.
         */
        public List<View> getClickView() {
            return mClickView;
        }
    }

    // 广告加载
    private class TopOnNativeLoadListener implements ATNativeNetworkListener {
        @Override
        public void onNativeAdLoaded() {
            // Answers meant for a loader that RefreshAd has replaced reach an outdated listener
            // and are dropped here.
            if (this != _adLoadListener) {
                return;
            }
            // Ads are pooled in arrival order and shown from the head.
            nativeAdList.add(adNativeMedium.getNativeAd());
            OnLoadSuccess();
            // Loading goes on while the pool is at or under nativePoolCount. With a count of 3,
            // the timer keeps running after the first three ads and stops once the fourth is
            // pooled.
            if (nativeAdList.size() <= AdUtils.getInstance().get_adSwitcherConfig().nativePoolCount) {
                StartLoadAdTimer();
            } else {
                StopLoadAdTimer();
            }
        }

        @Override
        public void onNativeAdLoadFail(AdError adError) {
            // A failure leaves the pool and the load timer as they are.
            OnLoadFailed();
        }
    }

    private class TopOnNativeAdListener implements ATNativeEventListener {
        @Override
        public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {

        }

        @Override
        public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {

        }

        @Override
        public void onAdVideoStart(ATNativeAdView atNativeAdView) {

        }

        @Override
        public void onAdVideoEnd(ATNativeAdView atNativeAdView) {

        }

        @Override
        public void onAdVideoProgress(ATNativeAdView atNativeAdView, int progress) {

        }
    }
}
