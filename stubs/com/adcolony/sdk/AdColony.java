// Stand-in for the AdColony SDK: not that SDK's code; written from this project's calls so that
// they run here.
package com.adcolony.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import standin.AdServer;

public class AdColony {
    private static Context context;

    /**
     * This stub only keeps the context and ignores the app id and zones, which the real AdColony
     * uses to configure its SDK.
     */
    public static void configure(Activity activity, AdColonyAppOptions options, String appId,
                                 String... zoneIds) {
        context = activity.getApplicationContext();
    }

    public static void configure(Application application, String appId, String... zoneIds) {
        context = application;
    }

    public static void requestAdView(String zoneId, AdColonyAdViewListener listener, AdColonyAdSize size,
                                     AdColonyAdOptions options) {
        AdServer.load(zoneId, () -> listener.onRequestFilled(new AdColonyAdView(context)),
                () -> listener.onRequestNotFilled(new AdColonyZone(zoneId)));
    }

    public static void requestInterstitial(String zoneId, AdColonyInterstitialListener listener,
                                           AdColonyAdOptions options) {
        AdServer.load(zoneId, () -> listener.onRequestFilled(new AdColonyInterstitial(listener)),
                () -> listener.onRequestNotFilled(new AdColonyZone(zoneId)));
    }
}
