package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.function.Consumer;

/**
 * Stand-in for the TopOn ad SDK (not rebuilt here): no network; every load is answered on the main
 * thread, served when the SDK has an app id and the placement id is set.
 */
public class ATSDK {

    private static final String TAG = "ATSDK";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static String appId = null;

    public static void setNetworkLogDebug(boolean debug) {
        Log.d(TAG, "network log debug: " + debug);
    }

    public static void integrationChecking(Context context) {
        Log.d(TAG, "integration checking: " + context.getPackageName());
    }

    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
    }

    /** Stand-in helper: runs the callback later on the main thread. */
    public static void post(Runnable callback) {
        MAIN.post(callback);
    }

    /** Stand-in helper: answers a load later with served, or with failed and the reason. */
    public static void answerLoad(String placementId, Runnable served, Consumer<AdError> failed) {
        if (TextUtils.isEmpty(appId)) {
            post(() -> failed.accept(new AdError("ATSDK is not initialised")));
        } else if (TextUtils.isEmpty(placementId)) {
            post(() -> failed.accept(new AdError("placement id is empty")));
        } else {
            post(served);
        }
    }
}
