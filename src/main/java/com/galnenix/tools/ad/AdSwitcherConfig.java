package com.galnenix.tools.ad;

/**
 * 描述: 广告开关配置
 */
public class AdSwitcherConfig {

    /** 自渲染广告池的数量 */
    public int nativePoolCount = 3;
    /** 原生插屏广告池的数量 */
    public int nativeInterPoolCount = 3;
}
