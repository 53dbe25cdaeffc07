// Stand-in for SafeDK: not that SDK's code; written from this project's calls so that they run
// here. It only logs.
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;
import android.util.Log;

public class BrandSafetyUtils {
    public static void detectAdClick(Intent intent, String packageName) {
        Log.d("SafeDK", "detectAdClick " + intent + " " + packageName);
    }
}
