package com.cocos.adsdk.util;

import android.content.Context;

import com.cocos.adsdk.ext.ActivityExtKt;

public class NetUtil {
    /**
     * Whether the network is up; without a context there is nothing to ask, so it is not.
     */
    public static boolean isNetAvailable(Context context) {
        // The && means netIsConnected is never given a null context.
        return context != null && ActivityExtKt.netIsConnected(context);
    }
}
