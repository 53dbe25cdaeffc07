/*
 * Exposes the ad calls of the MaxAdHelper singleton as static Java methods, so callers need no
 * instance. Each method passes its arguments unchanged to MaxAdHelper.INSTANCE and returns its
 * result.
 */
package com.cocos.adsdk.core.java;

import android.app.Activity;

import com.cocos.adsdk.core.MaxAdHelper;

public class MaxAdHelperJava {
    public static void init(Activity activity) {
        MaxAdHelper.INSTANCE.init(activity);
    }
    //显示底部横幅
    public static void showBanner(Activity activity, final int height){
        MaxAdHelper.INSTANCE.showBanner(activity,height);
    }

    //插屏广告(半屏广告)
    public static void showInterstitialAd(){
        MaxAdHelper.INSTANCE.showInterstitialAd();
    }
    //隐藏底部横幅
    public static void dismissBanner(){
        MaxAdHelper.INSTANCE.dismissBanner();
    }
    //展示激励广告
    public static void showRewardedAd(){
        MaxAdHelper.INSTANCE.showRewardedAd();
    }

    /**
     * Both readiness checks return the singleton's answer directly, so callers can test them
     * before asking for an interstitial or rewarded ad.
     */
    public static boolean isInterstitialAdReady() {
        return MaxAdHelper.INSTANCE.isInterstitialAdReady();
    }

    public static boolean isRewardedAdReady() {
        return MaxAdHelper.INSTANCE.isRewardedAdReady();
    }

    public static void amazonTestMode(boolean isOpen){
        MaxAdHelper.INSTANCE.amazonTestMode(isOpen);
    }


}
