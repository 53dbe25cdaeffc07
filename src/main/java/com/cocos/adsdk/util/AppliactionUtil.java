/*
 * Holds one shared Context in a public static field, returned by getContext; null until some
 * caller assigns it.
 */
package com.cocos.adsdk.util;

import android.content.Context;

public class AppliactionUtil {
    public static Context context;

    public static Context getContext() {
        return AppliactionUtil.context;
    }
}
