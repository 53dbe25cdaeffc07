// Stand-in for Huawei HMS Ads: not that SDK's code; written from this project's calls so that they
// run here. The ad server is standin.AdServer.
package com.huawei.hms.ads;

import android.content.Context;
import android.util.Log;

public class HwAds {
    /** The error code the stand-ins give when a load does not fill. */
    public static final int NO_AD = 3;

    /** The app id the SDK was started with, for a run or a test to read; null before init. */
    public static String appId;

    public static void init(Context context, String appId) {
        Log.d("HwAds", "init " + appId);
        HwAds.appId = appId;
    }
}
