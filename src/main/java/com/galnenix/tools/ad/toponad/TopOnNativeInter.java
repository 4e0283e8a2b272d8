/*
 * Shows native interstitial ads from the AnyThink SDK, keeping a pool of loaded ads in
 * nativeInterAdList. An ATNative loader fills the pool through TopOnNativeLoadListener, which
 * keeps the base class's load timer running until the pool is larger than the configured count.
 * ShowAd takes the oldest pooled ad into _popNativeAd and renders it on the UI thread into a
 * reused ATNativeAdView inside _nativeInterView, with TopOnNativeContentView filling the layout.
 * CloseAd hides the container and destroys the shown ad. InitAd must run before any other call,
 * since it creates the loader, the view and both collections.
 */
package com.galnenix.tools.ad.toponad;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
import com.galnenix.tools.ad.NativeInterAdBase;
import com.galnenix.tools.ad.NativeInterEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopOnNativeInter extends NativeInterAdBase {
    /**
     * Loader bound to the current ad unit and _adLoadListener; RefreshAd replaces both together.
     */
    private ATNative adNativeMedium = null;
    /**
     * One ATNativeAdView is reused for every shown ad; it is emptied and re-attached before each
     * render.
     */
    private ATNativeAdView anyThinkNativeAdView = null;
    /**
     * The ad on screen, or null when none is shown; the renderer reads it directly, so it must be
     * set before RenderAd runs.
     */
    private NativeAd _popNativeAd = null;
    private TopOnNativeLoadListener _adLoadListener = null;
    private TopOnNativeAdListener _adListener = null;
    private HashMap<NativeAd, View> adViewMap = null;
    /**
     * Millisecond clock value of the last time an ad was taken from the pool.
     */
    private long _lastShowTime = 0;
    @Override
    public void InitAd(Activity context, String adUnit, FrameLayout nativeInterView, NativeInterEventListener listener){
        // Runs first, since the loader and view below are built from _context and _adUnit read
        // after this call.
        super.InitAd(context, adUnit, nativeInterView, listener);
        _adLoadListener = new TopOnNativeLoadListener();
        _adListener = new TopOnNativeAdListener();
        adNativeMedium = new ATNative(_context, _adUnit, _adLoadListener);
        anyThinkNativeAdView = new ATNativeAdView(_context);
        // Created only here, so RefreshAd, LoadAd and the show path all need InitAd to have run.
        nativeInterAdList = new ArrayList<>();
        adViewMap = new HashMap<>();
        OnInitFinished();
    }
    @Override
    public void RefreshAd(String adUnit){
        // Returns early when the unit is unchanged. Otherwise the pooled ads are destroyed and
        // dropped with the view map.
        if(adUnit.equals(_adUnit))return;
        // The new loader below is built from _adUnit, which it reads right after this call.
        super.RefreshAd(adUnit);
        // A new listener for the new loader, so an answer still on its way to the old one is ignored.
        _adLoadListener = new TopOnNativeLoadListener();
        adNativeMedium = new ATNative(_context, _adUnit, _adLoadListener);
        // Pooled ads were loaded for the old unit, so each is destroyed before the pool is
        // emptied; the ad in _popNativeAd is not in the pool and is left as it is.
        for(Object pooledAd : nativeInterAdList) ((NativeAd) pooledAd).destory();
        nativeInterAdList.clear();
        adViewMap.clear();
        OnInitFinished();
    }
    @Override
    public void LoadAd(){
        super.LoadAd();
        // The container's current pixel size goes to the SDK as key_width and key_height; before
        // the container is laid out, getWidth and getHeight both return 0.
        Map<String, Object> localExtra = new HashMap<>();
        localExtra.put("key_width", _nativeInterView.getWidth());
        localExtra.put("key_height", _nativeInterView.getHeight());
        adNativeMedium.setLocalExtra(localExtra);
        adNativeMedium.makeAdRequest();
    }
    @Override
    public void ShowAd(){
        super.ShowAd();
        // When not ready, nothing is rendered and only super.ShowAd has run.
        if(IsReady()){
            ShowNativeAdOnUIThread();
        }
    }
    @Override
    public void HideAd(){
        super.HideAd();
        CloseAd();
    }
    private void CloseAd(){
        NativeAd closedAd = _popNativeAd;
        // Cleared at once, so a second CloseAd skips the destroy and the next show takes a fresh ad.
        _popNativeAd = null;
        // The view work is posted, but OnAdClose below runs at once on the caller's thread, so
        // listeners may hear of the close before the container is hidden.
        _context.runOnUiThread(()->{
            _nativeInterView.setVisibility(View.INVISIBLE);
            if(closedAd != null){
                adViewMap.remove(closedAd);
                closedAd.destory();
            }
        });
        OnAdClose();
    }
    private void ShowNativeAdOnUIThread(){
        AdUtils.getInstance().HideNativeBannerWhenNativeOpen();
        long curTime = System.currentTimeMillis();
        // An ad is taken from the pool when none is shown or the clock has moved on. A second show in
        // the same millisecond reuses the current _popNativeAd. The pool must not be empty here, or
        // get(0) throws.
        if(_popNativeAd == null || curTime-_lastShowTime > 0){
            // An ad still shown is destroyed on the UI thread before the next one renders.
            if(_popNativeAd != null) _context.runOnUiThread(_popNativeAd::destory);
            // Loads append at the end, so index 0 is the oldest loaded ad.
            _popNativeAd = (NativeAd) nativeInterAdList.get(0);
            nativeInterAdList.remove(0);
            Log.d("NativeAdTag","广告池子数量 :"+nativeInterAdList.size());
            _lastShowTime = curTime;
        }
        // removeAllViews also drops an express media view that a previous render added straight
        // into _nativeInterView.
        _context.runOnUiThread(()->{
            _nativeInterView.removeAllViews();
            _nativeInterView.setVisibility(View.VISIBLE);
            RenderAd();
        });
    }
    private void RenderAd(){
        if(anyThinkNativeAdView != null){
            anyThinkNativeAdView.removeAllViews();
            // Step 119 detached this view, so its parent is null again on each show and it is
            // re-added, sized to the container's current width and height.
            if(anyThinkNativeAdView.getParent() == null){
                _nativeInterView.addView(anyThinkNativeAdView,new FrameLayout.LayoutParams(_nativeInterView.getWidth(),_nativeInterView.getHeight()));
            }
        }

        // A fresh renderer on each show, so its view fields and click list belong to this render
        // only.
        TopOnNativeContentView contentView = new TopOnNativeContentView();
        _popNativeAd.renderAdView(anyThinkNativeAdView,contentView);
        // Must follow renderAdView, because getClickView returns the views that renderAdView
        // collected.
        _popNativeAd.prepare(anyThinkNativeAdView,contentView.getClickView(),null);
        _nativeInterView.setVisibility(View.VISIBLE);
    }
    private class TopOnNativeLoadListener implements ATNativeNetworkListener{
        @Override
        public void onNativeAdLoaded() {
            if(this != _adLoadListener) return;
            // The loaded ad is taken from the loader and appended to the end of the pool.
            nativeInterAdList.add(adNativeMedium.getNativeAd());
            OnLoadSuccess();
            // For example, with nativeInterPoolCount 3, the third ad gives size 3 <= 3 and the
            // timer keeps loading; the fourth gives 4 and stops it, so the pool settles at the
            // count plus one.
            if(nativeInterAdList.size() <= AdUtils.getInstance().get_adSwitcherConfig().nativeInterPoolCount){
                StartLoadAdTimer();
            }else{
                StopLoadAdTimer();
            }
        }
        @Override
        public void onNativeAdLoadFail(AdError adError) {
            // A failure leaves the pool unchanged and is passed to the base class whichever
            // listener receives it.
            OnLoadFailed();
        }
    }
    private class TopOnNativeAdListener implements ATNativeEventListener{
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

    /**
     * Inflates the template layout and fills it from the shown ad's material; createView sets the
     * view fields that renderAdView reads, so it must run first.
     */
    private class TopOnNativeContentView implements ATNativeAdRenderer<CustomNativeAd>{
        private TextView ad_title = null;
        private TextView ad_desc = null;
        private TextView ad_from = null;
        private ATNativeImageView ad_icon = null;
        private ATNativeImageView ad_main_image = null;
        private ATNativeImageView icon_image = null;
        private LinearLayout mid_ad_bg = null;
        private Button ad_download_btn = null;
        private Button ad_close = null;
        private List<View> mClickView = new ArrayList<>();
        @Override
        public View createView(Context context, int networkFirmId) {
            // Layout and container id are resolved by name through AdUtils, and inflation uses the
            // activity in _context rather than the context argument.
            View view = LayoutInflater.from(_context).inflate(AdUtils.getInstance().GetLayoutByName("native_ad_inter"),null);
            FrameLayout native_video_view = view.findViewById(AdUtils.getInstance().GetViewIdByName("native_video_view"));
            ad_title = native_video_view.findViewById(R.id.ad_title);
            ad_desc = native_video_view.findViewById(R.id.ad_desc);
            ad_from = native_video_view.findViewById(R.id.ad_flag);
            icon_image = native_video_view.findViewById(R.id.icon_image);
            ad_icon = native_video_view.findViewById(R.id.ad_icon);
            ad_main_image = native_video_view.findViewById(R.id.ad_main_image);
            ad_download_btn = native_video_view.findViewById(R.id.app_download_btn);
            ad_close = native_video_view.findViewById(R.id.ad_close);
            mid_ad_bg = native_video_view.findViewById(R.id.ad_mid_bg);
            return view;
        }

        @Override
        public void renderAdView(View view, CustomNativeAd customNativeAd) {
            // Fetched before the branch because both paths use it; it is sized to the container's
            // width.
            View adMediaView = _popNativeAd.getAdMaterial().getAdMediaView(_nativeInterView,_nativeInterView.getWidth());
            if(_popNativeAd.isNativeExpress()){
                // Express ads bring their own layout, so the template is hidden but for the close
                // button. The media view goes straight into the container, above anyThinkNativeAdView.
                CloseAllView();
                ad_close.setVisibility(View.VISIBLE);
                ad_close.setOnClickListener(v -> CloseAd());
                _nativeInterView.addView(adMediaView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT));
            }else{
                ATNativeMaterial atNativeMaterial = _popNativeAd.getAdMaterial();
                ad_title.setText(atNativeMaterial.getTitle());
                ad_desc.setText(atNativeMaterial.getDescriptionText());
                icon_image.setImage(atNativeMaterial.getIconImageUrl());
                // An empty ad-from text hides that label instead of showing a blank one.
                if(!TextUtils.isEmpty(atNativeMaterial.getAdFrom())){
                    ad_from.setText(atNativeMaterial.getAdFrom());
                }
                else{
                    ad_from.setVisibility(View.GONE);
                }
                // The logo needs both a bitmap and a non-empty ad-from text; a logo with an empty
                // ad-from text leaves ad_icon hidden.
                if(atNativeMaterial.getAdLogo() != null && !TextUtils.isEmpty(atNativeMaterial.getAdFrom())){
                    ad_icon.setBackground(new BitmapDrawable(atNativeMaterial.getAdLogo()));
                }else{
                    ad_icon.setVisibility(View.GONE);
                }
                // A media view, such as a video, fills the mid frame and hides the static image;
                // without one the main image URL is loaded into ad_main_image.
                if(adMediaView!=null){
                    FrameLayout mid = view.findViewById(R.id.mid);
                    mid.addView(adMediaView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
                    ad_main_image.setVisibility(View.GONE);
                }else{
                    ad_main_image.setImage(atNativeMaterial.getMainImageUrl());
                    ad_main_image.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
                }
                ad_download_btn.setText(atNativeMaterial.getCallToActionText());
                ad_download_btn.setBackground(_context.getResources().getDrawable(AdUtils.getInstance().GetDrawableByName("btn_normal_blue")));
                ad_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CloseAd();//关闭广告
                    }
                });
                // These are the views prepare makes clickable; ad_close is left out so a tap on it
                // closes the ad. The express branch adds none, so its list stays empty.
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
         * Hides every template field including the close button; the express path then shows the
         * close button again.
         */
        private void CloseAllView(){
            ad_title.setVisibility(View.GONE);
            ad_desc.setVisibility(View.GONE);
            ad_from.setVisibility(View.GONE);
            icon_image.setVisibility(View.GONE);
            ad_icon.setVisibility(View.GONE);
            ad_main_image.setVisibility(View.GONE);
            ad_download_btn.setVisibility(View.GONE);
            ad_close.setVisibility(View.GONE);
        }
        public List<View> getClickView() {
            return mClickView;
        }
    }
}
