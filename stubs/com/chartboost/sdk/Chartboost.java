// Stand-in for the Chartboost SDK: not that SDK's code; written from this project's calls so that
// they run here.
package com.chartboost.sdk;

import android.content.Context;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

import standin.AdServer;

public class Chartboost {
    /** The one delegate that hears every location's events. */
    private static ChartboostDelegate delegate;
    private static boolean autoCacheAds = true;
    /** Locations holding a cached interstitial. */
    private static final Set<String> cached = new HashSet<>();

    public static void startWithAppId(Context context, String appId, String appSignature) {
        // Nothing to start: every cache request goes to the ad server.
    }

    public static void setAutoCacheAds(boolean autoCacheAds) {
        Chartboost.autoCacheAds = autoCacheAds;
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        Chartboost.delegate = delegate;
    }

    public static void cacheInterstitial(String location) {
        AdServer.load(location, () -> {
            cached.add(location);
            delegate.didCacheInterstitial(location);
        }, () -> delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND));
    }

    public static boolean hasInterstitial(String location) {
        return cached.contains(location);
    }

    /** Shows a cached interstitial; the user dismisses it at once. */
    public static void showInterstitial(String location) {
        if (!cached.remove(location)) return;
        AdServer.answer(() -> {
            delegate.didDismissInterstitial(location);
            if (autoCacheAds) cacheInterstitial(location);
        });
    }
}
