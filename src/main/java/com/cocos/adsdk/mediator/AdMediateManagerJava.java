package com.cocos.adsdk.mediator;

import android.app.Activity;

/**
 * Static entry points that forward each call unchanged to the AdMediateManager singleton, so Java
 * callers need no instance or INSTANCE reference.
 */
public class AdMediateManagerJava {

    /**
     * To initialize mediation sdk
     * -------------------
     * 初始化聚合sdk
     *
     */
    public static void init(Activity act, String mopubId) {
        // Nothing is checked here; argument handling is left entirely to the singleton.
        AdMediateManager.INSTANCE.init(act, mopubId);
    }

    /**
     * show banner ad
     * -------------------
     * 展示banner广告
     *
     */
    public static void showBanner() {
        AdMediateManager.INSTANCE.showBanner();
    }

    /**
     * dismiss banner ad
     * -------------------
     * 隐藏banner广告
     *
     */
    public static void dismissBanner() {
        AdMediateManager.INSTANCE.dismissBanner();
    }

    /**
     * Set banner ad position
     * -------------------
     * 设置banner广告的位置
     *
     * @param position banner position
     */
    public static void setBannerPosition(int position) {
        // The position value is passed through unvalidated, so its allowed range is whatever the
        // singleton accepts.
        AdMediateManager.INSTANCE.setBannerPosition(position);
    }

    /**
     * Play interstitial ad
     * -------------------
     * 播放插屏广告
     *
     */
    public static void showInterstitial() {
        AdMediateManager.INSTANCE.showInterstitial();
    }

    /**
     * To determine whether interstitials can be played
     * -------------------
     * 判断是否可以播放插屏广告
     *
     * @return result of check
     */
    public static boolean isInterstitialAdReady() {
        // Returns the singleton's answer directly, with no caching, so each call reflects its
        // current state.
        return AdMediateManager.INSTANCE.isInterstitialAdReady();
    }

    /**
     * Set up a state
     * -------------------
     * 设置当前状态
     *
     */
    public static void setMOPUB_AD_STATE(int mopubAdState) {
        AdMediateManager.INSTANCE.setMOPUB_AD_STATE(mopubAdState);
    }

    /**
     * Set the number of ads to be loaded each time
     * -------------------
     * 设置每次请求加载广告的数量
     *
     */
    public static void setREQ_ONCE_LOAD_NUM(int reqOnceLoadNum) {
        AdMediateManager.INSTANCE.setREQ_ONCE_LOAD_NUM(reqOnceLoadNum);
    }

    /**
     * Set request timeout
     * -------------------
     * 设置每次请求的超时时长
     *
     */
    public static void setREQ_ONCE_LOAD_TIMEOUT(int milliseconds) {
        // The value is taken as milliseconds.
        AdMediateManager.INSTANCE.setREQ_ONCE_LOAD_TIMEOUT(milliseconds);
    }

    /**
     * Set refresh time interval
     * -------------------
     * 设置banner刷新频率
     *
     */
    public static void setBAN_REFRESH(int second) {
        // Unlike the load timeout, this interval is given in seconds, not milliseconds.
        AdMediateManager.INSTANCE.setBAN_REFRESH(second);
    }
}
