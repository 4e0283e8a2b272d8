/*
 * Init stores the Application in the AdUtils singleton, which its resource lookups read, and
 * subclasses supply IsCheckIdCard.
 */
package com.galnenix.tools.ad;

import android.app.Application;

/**
 * 描述: 广告SDK初始化基类
 */
public abstract class AdCoreBase {

    public void Init(Application context, String key1, String key2, String key3, String key4) {
        AdUtils.getInstance()._application = context;
    }

    /** 是否完成了实名认证 */
    public abstract boolean IsCheckIdCard();
}
