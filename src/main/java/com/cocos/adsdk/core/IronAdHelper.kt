/*
 * Wraps the IronSource SDK for one Activity to show a banner and interstitial ads, and reports
 * clicks to the Cocos game through script calls. init runs on the main looper, stores the
 * Activity, registers the interstitial listener and requests the first interstitial. The banner
 * view is created, and its first load started, lazily on the first access to mAdView, so mContext
 * must be set before then. Failed banner and interstitial loads retry with a linearly growing
 * delay. A loaded banner shows itself only while both GameConfig.onAdLoadShowBannerEnable and
 * onBannerAdLoadedEnable are true.
 */
package com.cocos.adsdk.core

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.os.Handler
import android.os.Looper
import android.view.View
import com.cocos.adsdk.constant.GameConfig
import com.cocos.adsdk.ext.addBannerView
import com.cocos.adsdk.ext.callCocosAppActivityStaticMethod
import com.cocos.adsdk.ext.goneAndRemove
import com.cocos.adsdk.ext.printThis
import com.cocos.adsdk.ext.setBannerPosition
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.BannerListener
import com.ironsource.mediationsdk.sdk.InterstitialListener

/**
 * The singleton keeps an Activity in mContext, which is what this lint suppression covers; each
 * showBanner call replaces that Activity.
 */
@SuppressLint("StaticFieldLeak")
object IronAdHelper {

    /**
     * 当前使用的 Activity
     */
    @Volatile
    private lateinit var mContext: Activity

    /**
     * 主线程处理
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * 显示广告开关
     */
    @Volatile
    var onBannerAdLoadedEnable:Boolean = true

    /**
     * Banner Ad 是否被加载了
     */
    var isBannerLoad: Boolean = false

    /**
     * 插屏广告是否正在展示
     */
    var showingInterstitialAd: Boolean = false

    /**
     * banner 广告
     */
    private val mAdView by lazy {
        // mContext is lateinit, so the first touch of mAdView throws until init's posted block or
        // showBanner has assigned it.
        val layout = IronSource.createBanner(mContext, ISBannerSize.BANNER)
        // The view starts hidden and only becomes visible when showBanner posts VISIBLE, so
        // loading never shows it by itself.
        layout.setVisibility(View.GONE)
        layout.setBannerListener(object : BannerListener {

            // The retry count lives in this listener and is shared by every retry of this one
            // layout.
            var bannerRetryCount: Int = 1

            override fun onBannerAdLoaded() {
                // 广告加载之后，判断访问如果加载的时间到了要在显示的时候直接显示
                isBannerLoad = true
                // After a success, the next failure starts again from a 15 s delay.
                bannerRetryCount = 1
                test_iron_banner_ad_load_suc_count++
                if (GameConfig.onAdLoadShowBannerEnable && onBannerAdLoadedEnable) {
                    // When GpIronAdManager.showAdMobBanner is false,
                    // GpAdHelper.loadedNotAllowedShowBanner is called before this banner is shown.
                    if (!GpIronAdManager.showAdMobBanner){
                        GpAdHelper.loadedNotAllowedShowBanner()
                    }
                    printThis("onBannerAdLoaded showBanner  ${GameConfig.screenOrientationType}")
                    showBanner(mContext, GameConfig.screenOrientationType)
                }
            }

            override fun onBannerAdLeftApplication() {

            }

            override fun onBannerAdLoadFailed(error: IronSourceError) {
                printThis("Banner onAdFailedToLoad code -> ${error.errorCode} message -> ${error.errorMessage}")
                test_iron_banner_ad_fail_count++
                if (bannerRetryCount == 20) {
                    return
                }
                mHandler.postDelayed({
                    test_iron_banner_ad_load_count++
                    IronSource.loadBanner(layout, "DefaultBanner")
                }, bannerRetryCount++ * 15 * 1000L)
            }

            override fun onBannerAdClicked() {
                callCocosAppActivityStaticMethod("window.bannerOpenListener();")
            }

            override fun onBannerAdScreenPresented() {
                test_iron_banner_ad_load_open_count++
            }

            override fun onBannerAdScreenDismissed() {

            }
        })
        // Creating the view also fires the first request, so any first access to mAdView (even
        // isBannerVisible) starts loading.
        test_iron_banner_ad_load_count++
        IronSource.loadBanner(layout, "DefaultBanner")
        layout
    }

    /**
     * 加载后不允许显示 Banner，并隐藏
     */
    fun loadedNotAllowedShowBanner() {
        // Clearing this flag stops later onBannerAdLoaded callbacks, including those from retries,
        // from showing the banner again. Nothing in this object sets it back to true.
        onBannerAdLoadedEnable = false
        mAdView.visibility = View.GONE
    }

    /**
     * 初始化
     */
    fun init(context: Activity, isTest: Boolean = false) {
        // All setup runs later on the main thread, so mContext is not yet assigned when init
        // returns.
        mHandler.post {
            mContext = context
            IronSource.init(context, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.OFFERWALL, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.BANNER)
            // The listener is registered before the first load so the first ready or failed
            // callback is caught.
            IronSource.setInterstitialListener(interstitialAdListener)
            loadInterstitialAd()
        }
    }

    /**
     * 展示 Banner
     * @param activity 用于展示 Banner 的 Activity
     * @param position Banner 的位置
     */
    @Synchronized
    fun showBanner(activity: Activity, position: Int) {
        printThis("showBanner")
        // The banner uses whichever Activity called last, and the load callback re-shows it there.
        mContext = activity
        // 设置坐标
        activity.addBannerView(position, mAdView)
        // 显示广告
        mHandler.post { mAdView.visibility = View.VISIBLE }
    }

    /**
     * 移除 Banner
     */
    fun dismissBanner() {
        printThis("dismissBanner")
        // Turning off the global flag keeps a later load or retry from adding the banner back.
        GameConfig.onAdLoadShowBannerEnable = false
        mAdView.goneAndRemove()
    }

    /**
     * 获取是否展示
     */
    fun isBannerVisible() = mAdView.visibility == View.VISIBLE

    /**
     * 改变坐标
     * @param position
     */
    fun setBannerPosition(position: Int) {
        // Touching mAdView here creates and loads the banner if that has not happened yet.
        mAdView.setBannerPosition(position)
    }

    /**
     * 插屏广告
     */
    private val interstitialAdListener = object : InterstitialListener {
        override fun onInterstitialAdReady() {
            test_iron_inter_ad_load_suc_count++
            interstitialRetryCount = 1
        }

        override fun onInterstitialAdLoadFailed(ironSourceError: IronSourceError) {
            printThis("interstitialAd onAdFailedToLoad ,code = ${ironSourceError.errorCode}")
            test_iron_inter_ad_fail_count++
            if (interstitialRetryCount == 20) {
                return
            }
            // Retries back off as 15 s × interstitialRetryCount; onInterstitialAdReady resets it
            // to 1, so the delay restarts at 15 s after any successful load, and a run of failures
            // stops once it reaches 20.
            mHandler.postDelayed({ loadInterstitialAd() }, interstitialRetryCount++ * 15 * 1000L)
        }

        // showingInterstitialAd stays true from open until onInterstitialAdClosed clears it.
        override fun onInterstitialAdOpened() {
            test_iron_inter_ad_load_open_count++
            showingInterstitialAd = true
        }

        override fun onInterstitialAdShowSucceeded() {
        }

        override fun onInterstitialAdShowFailed(error: IronSourceError?) {
        }

        override fun onInterstitialAdClicked() {
            callCocosAppActivityStaticMethod("window.interOpenListener();")
        }

        override fun onInterstitialAdClosed() {
            showingInterstitialAd = false
            // Each close requests the next interstitial, so one is usually ready again for the
            // next show call.
            loadInterstitialAd()
        }

    }

    private var interstitialRetryCount: Int = 1
    //同步加载插屏广告
    @Synchronized
    private fun loadInterstitialAd() {
        // The request always runs on the main looper, even when called from a failure retry or
        // from init.
        mHandler.post {
            test_iron_inter_ad_load_count++
            IronSource.loadInterstitial()
        }
    }

    /**
     * 是否有插屏广告可以显示，如果广告准备好即可展示
     */
    fun isInterstitialAdReady(): Boolean {
        return IronSource.isInterstitialReady()
    }

    /**
     * 显示插屏广告
     */
    fun showInterstitialAd() {
        // If no ad is ready, nothing happens and the caller is not told.
        if (isInterstitialAdReady()) {
            printThis("AdReady showInterstitialAd ")
            IronSource.showInterstitial("Defaultlnterstitial")
        }

    }

    //----------------test----------------

    var test_iron_banner_ad_load_count: Int = 0

    /**
     * Banner counters: one for each loadBanner call (retries included), each success, each screen
     * presented, and each failure.
     */
    var test_iron_banner_ad_load_suc_count: Int = 0

    var test_iron_banner_ad_load_open_count: Int = 0

    var test_iron_banner_ad_fail_count: Int = 0

    /**
     * Interstitial load count rises inside the posted block, so it counts requests actually sent,
     * not calls to loadInterstitialAd.
     */
    var test_iron_inter_ad_load_count: Int = 0

    var test_iron_inter_ad_load_suc_count: Int = 0

    var test_iron_inter_ad_load_open_count: Int = 0

    var test_iron_inter_ad_fail_count: Int = 0


    fun showTestCountDialog() {
        // The counters are read when the posted block runs, not when this method is called, and
        // the dialog needs mContext to be set.
        mHandler.post {
            val info = "iron_banner_load = $test_iron_banner_ad_load_count\n" +
                    "iron_banner_suc = $test_iron_banner_ad_load_suc_count\n" +
                    "iron_banner_open = $test_iron_banner_ad_load_open_count\n" +
                    "iron_banner_fail = $test_iron_banner_ad_fail_count\n" +
                    "iron_inter_load = $test_iron_inter_ad_load_count\n" +
                    "iron_inter_suc = $test_iron_inter_ad_load_suc_count\n" +
                    "iron_inter_open = $test_iron_inter_ad_load_open_count\n" +
                    "iron_inter_fail = $test_iron_inter_ad_fail_count\n"
            val newAlert: AlertDialog.Builder = AlertDialog.Builder(mContext)
            newAlert.setTitle("测试 Iron  广告数据")
            newAlert.setMessage(info)
            newAlert.show()
        }
    }

    //----------------test----------------

    fun onPause() {

    }

    fun onResume() {

    }

    fun onDestroy() {

    }
}
