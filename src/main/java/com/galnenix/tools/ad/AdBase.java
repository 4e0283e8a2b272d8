/*
 * Holds the loading flow that each ad format shares. A subclass's InitAd stores the activity and
 * the ad unit. A finished init or a closed ad calls LoadAd again. A failed load schedules one
 * retry LOAD_AD_DELAY (5000 ms) later on the main thread, through a single reusable task.
 */
package com.galnenix.tools.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 描述: 广告基类, 持有各广告共用的加载流程
 */
public abstract class AdBase {

    /** 加载失败或广告池未满时, 等待多久再加载下一次 */
    protected static final long LOAD_AD_DELAY = 5000;

    protected Activity _context = null;
    protected String _adUnit = null;

    private final Handler _handler = new Handler(Looper.getMainLooper());
    /**
     * This is one Runnable instance, so removeCallbacks in StartLoadAdTimer and StopLoadAdTimer
     * can cancel a pending retry before another is posted.
     */
    private final Runnable _loadAdTask = this::LoadAd;

    protected void InitAd(Activity context, String adUnit) {
        _context = context;
        _adUnit = adUnit;
    }

    public void LoadAd() {
    }

    public abstract boolean IsReady();

    public void ShowAd() {
    }

    public void HideAd() {
    }

    protected void OnInitFinished() {
        LoadAd();
    }

    protected void OnLoadSuccess() {
    }

    protected void OnLoadFailed() {
        StartLoadAdTimer();
    }

    protected void OnAdClose() {
        LoadAd();
    }

    /**
     * 在主线程延时加载一次, 替换尚未执行的那次
     */
    protected void StartLoadAdTimer() {
        _handler.removeCallbacks(_loadAdTask);
        _handler.postDelayed(_loadAdTask, LOAD_AD_DELAY);
    }

    protected void StopLoadAdTimer() {
        _handler.removeCallbacks(_loadAdTask);
    }
}
