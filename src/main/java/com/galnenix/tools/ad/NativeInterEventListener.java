package com.galnenix.tools.ad;

/**
 * 描述: 原生插屏广告的事件, 由应用实现
 */
public interface NativeInterEventListener {

    void OnNativeInterClose();
}
