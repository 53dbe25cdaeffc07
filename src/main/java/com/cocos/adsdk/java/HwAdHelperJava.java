/*
 * Static Java entry points for the ad features; apart from the splash launcher and
 * startActivityWithSafeDk, every method forwards to the shared HwAdHelper.INSTANCE, so banner,
 * interstitial and reward state lives there, not here. openSplashActivity builds an intent for
 * HwOpenAdActivity and starts it through startActivityWithSafeDk, which reports the intent before
 * launching.
 */
package com.cocos.adsdk.java;

import android.app.Activity;
import android.content.Intent;

import com.cocos.adsdk.core.HwAdHelper;
import com.cocos.adsdk.core.openad.HwOpenAdActivity;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

public class HwAdHelperJava {

    private static final String TAG = "HwAdHelperJava";

    /**
     * 初始化华为广告Sdk
     *
     * @param activity Activity
     * @param isLandSpace boolean
     * @param isAutoOnOrientation boolean
     */
    public static void init(Activity activity, boolean isLandSpace, boolean isAutoOnOrientation) {
        HwAdHelper.INSTANCE.init(activity, isLandSpace, isAutoOnOrientation);
    }

    /**
     * 跳转至开屏页面
     *
     * @param activity Activity
     * @param appName String
     * @param copyright String
     * @param icon String
     */
    public static void openSplashActivity(Activity activity, String appName, String copyright, String icon) {
        Intent intent = new Intent(activity, HwOpenAdActivity.class);
        // The receiving activity gets the values under these exact keys; the package name comes
        // from the calling activity.
        intent.putExtra("app_name", appName);
        intent.putExtra("copyright", copyright);
        intent.putExtra("app_icon", icon);
        intent.putExtra("package_name", activity.getPackageName());
        startActivityWithSafeDk(activity, intent);
    }

    /**
     * 显示 Banner 广告
     *
     * @param activity Activity
     * @param position int
     */
    public static void showBanner(Activity activity, int position) {
        HwAdHelper.INSTANCE.showBanner(activity, position);
    }

    /**
     * 初始化 HwAdHelper 中的 banner广告 引用
     */
    public static void initBannerView() {
        HwAdHelper.INSTANCE.initBannerView();
    }

    /**
     * 加载 Banner 广告
     */
    public static void loadBanner() {
        HwAdHelper.INSTANCE.loadBanner();
    }

    /**
     * 销毁 Banner 广告
     */
    public static void destroyBanner() {
        HwAdHelper.INSTANCE.destroyBanner();
    }

    /**
     * Banner 广告是否已初始化
     *
     * @return Boolean
     */
    public static boolean isInitBanner() {
        return HwAdHelper.INSTANCE.isInitBanner();
    }

    /**
     * 显示插屏广告
     */
    public static void showInterstitialAd() {
        HwAdHelper.INSTANCE.showInterstitialAd();
    }

    /**
     * 插屏广告是否准备好
     */
    public static boolean isInterstitialAdReady() {
        return HwAdHelper.INSTANCE.isInterstitialAdReady();
    }

    /**
     * 显示激励视频广告
     */
    public static void showRewardAd() {
        HwAdHelper.INSTANCE.showRewardAd();
    }

    /**
     * Like the documented methods above, these only forward to HwAdHelper.INSTANCE, so any
     * readiness rules or load-before-show order are decided there.
     */
    public static void loadRewardAd() {
        HwAdHelper.INSTANCE.loadRewardAd();
    }

    public static void loadInterstitialAd() {
        HwAdHelper.INSTANCE.loadInterstitialAd();
    }

    public static boolean isRewardAdReady() {
        return HwAdHelper.INSTANCE.isRewardAdReady();
    }

    public static void dismissBanner() {
        HwAdHelper.INSTANCE.dismissBanner();
    }

    public static void updateInterstitialAd() {
        HwAdHelper.INSTANCE.updateInterstitialAd();
    }

    public static void startActivityWithSafeDk(Activity activity, Intent intent) {
        // The log line is written before the null check, so it appears even when no intent is
        // started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        // Every intent started through this method is first reported with a fixed package string,
        // then launched from the given activity.
        BrandSafetyUtils.detectAdClick(intent, "com.chukong.cocosplay");
        activity.startActivity(intent);
    }

}
