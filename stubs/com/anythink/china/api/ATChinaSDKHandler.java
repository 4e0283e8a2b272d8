package com.anythink.china.api;

import android.content.Context;
import android.util.Log;

/** Stand-in for the TopOn ad SDK's China handler: there are no permissions to ask for here. */
public class ATChinaSDKHandler {

    public static void requestPermissionIfNecessary(Context context) {
        Log.d("ATSDK", "no permissions to request for " + context.getPackageName());
    }
}
