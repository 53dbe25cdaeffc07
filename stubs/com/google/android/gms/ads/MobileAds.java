// Stand-in for Google Mobile Ads: not that SDK's code; written from this project's calls so that
// they run here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import standin.AdServer;

public class MobileAds {
    private MobileAds() {
    }

    /**
     * This only logs here; the SDK also initializes with this id.
     */
    public static void initialize(Context context, String applicationId) {
        Log.d("MobileAds", "initialize " + applicationId);
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        AdServer.answer(() -> listener.onInitializationComplete(new InitializationStatus()));
    }
}
