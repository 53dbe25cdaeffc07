package com.cocos.adsdk.core.openad;

import android.app.Activity;

import com.cocos.adsdk.ext.AnyExtKt;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Date;

/**
 * Loads and shows one app-open ad at a time. Each load and show event goes to the game through
 * callCocosUnityMethod under the event names below.
 */
public class AdMobOpenManager {
    private static String TAG="AdMobOpenManager";
    /**
     * AD_UNIT_ID is static and every constructor overwrites it, so the most recently built
     * instance decides the unit used by all later loads.
     */
    private static String AD_UNIT_ID = "ca-app-pub-3940256099942544/3419835294";
    private static String AdMobOpenManager_onAdLoaded = "AdMobOpenManager_onAdLoaded";
    private static String AdMobOpenManager_onAdFailedToLoad = "AdMobOpenManager_onAdFailedToLoad";
    private static String AdMobOpenManager_onAdDismissed = "AdMobOpenManager_onAdDismissed";
    private static String AdMobOpenManager_onAdFailedToShow = "AdMobOpenManager_onAdFailedToShow";
    private static String AdMobOpenManager_onAdShowed = "AdMobOpenManager_onAdShowed";
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final Activity currentActivity;
    /**
     * isShowingAd is static, so it is shared by every instance rather than kept per manager.
     */
    private static boolean isShowingAd = false;
    private long loadTime = 0;


    public AdMobOpenManager(Activity activity, String adid) {
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                System.out.println(TAG+" ->" +"onInitializationComplete");
            }
        });
        AD_UNIT_ID = adid;
        this.currentActivity = activity;
        // The first load starts right away. The initialization listener above only logs and does
        // not gate it.
        fetchAd();
    }

    /** Creates and returns ad request. */
    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }


    /** Utility method to check if ad was loaded less than n hours ago. */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // Age of the held ad in ms. For example, an ad loaded 3 h ago gives 10,800,000 < 4 ×
        // 3,600,000 = 14,400,000, so it still counts. loadTime stays 0 until the first successful
        // load.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /** Check if ad exists and can be shown. */
    private boolean isAdAvailable() {
        // A loaded ad is only used for four hours.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }


    /** Request an ad. */
    public void fetchAd() {
        // Have unused ad, no need to fetch another.
        if (isAdAvailable()) {
            return;
        }

        // A new callback replaces the previous one on every fetch. appOpenAd and loadTime change
        // only on success, so a failed load leaves the earlier state as it was.
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    /**
                     * Called when an app open ad has loaded.
                     *
                     * @param ad the loaded app open ad.
                     */
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        loadTime = (new Date()).getTime();
                        appOpenAd = ad;
                        AnyExtKt.callCocosUnityMethod(AdMobOpenManager_onAdLoaded, "");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error.
                        AnyExtKt.callCocosUnityMethod(AdMobOpenManager_onAdFailedToLoad, loadAdError.toString());
                        System.out.println(TAG +" ->" + loadAdError.toString());
                    }
                };
        AdRequest request = getAdRequest();
        // Orientation is fixed to portrait for every request.
        AppOpenAd.load(
                currentActivity, AD_UNIT_ID, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, this.loadCallback);
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable()) {
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            AnyExtKt.callCocosUnityMethod(AdMobOpenManager_onAdDismissed, "");
                            // This must be cleared before fetchAd. With a fresh reference still
                            // held, fetchAd would return early and no new ad would be loaded.
                            appOpenAd = null;
                            isShowingAd = false;
                            fetchAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            AnyExtKt.callCocosUnityMethod(AdMobOpenManager_onAdFailedToShow, "");
                            // isShowingAd is set only in onAdShowedFullScreenContent, so a failed
                            // show has nothing to reset.
                            appOpenAd = null;
                            fetchAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            AnyExtKt.callCocosUnityMethod(AdMobOpenManager_onAdShowed, "");
                            isShowingAd = true;
                        }
                    };
            // The callback must be attached before show(), or the showed/dismissed events would
            // not reach it.
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);

        } else {
            // This runs when an ad is showing or none is fresh. While one is showing, the
            // reference is still held and fresh, so fetchAd returns without loading.
            fetchAd();
        }
    }
}
