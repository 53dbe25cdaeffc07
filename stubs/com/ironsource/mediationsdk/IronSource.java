// Stand-in for ironSource: not that SDK's code; written from this project's calls so that they run
// here.
// Loads fill through standin.AdServer by the app key given to init; the interstitial is ready once
// filled, until shown; showing calls opened, show succeeded, then closed.
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import standin.AdServer;

/**
 * All state is static and shared by every caller; init only stores the key and ignores the
 * activity and ad units, which ironSource's init uses to start those units.
 */
public class IronSource {
    public enum AD_UNIT { OFFERWALL, INTERSTITIAL, REWARDED_VIDEO, BANNER }

    private static String appKey;
    private static InterstitialListener interstitialListener;
    private static boolean interstitialReady;

    private IronSource() {
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        IronSource.appKey = appKey;
    }

    /**
     * The size is ignored here, while ironSource sizes the banner by it.
     */
    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner, String placementName) {
        String key = appKey;
        AdServer.load(key, () -> banner.listener.onBannerAdLoaded(),
                () -> banner.listener.onBannerAdLoadFailed(IronSourceError.of(key)));
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        String key = appKey;
        AdServer.load(key, () -> {
            interstitialReady = true;
            interstitialListener.onInterstitialAdReady();
        }, () -> interstitialListener.onInterstitialAdLoadFailed(IronSourceError.of(key)));
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial(String placementName) {
        if (!interstitialReady) {
            AdServer.answer(() -> interstitialListener.onInterstitialAdShowFailed(
                    new IronSourceError(3, "No interstitial ready to show")));
            return;
        }
        interstitialReady = false;
        AdServer.answer(() -> interstitialListener.onInterstitialAdOpened());
        AdServer.answer(() -> interstitialListener.onInterstitialAdShowSucceeded());
        AdServer.answer(() -> interstitialListener.onInterstitialAdClosed());
    }
}
