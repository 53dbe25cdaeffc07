/*
 * Keeps the AdMob banner and interstitial for the whole process in one object. init posts the init
 * task to the main-thread handler and queues the first interstitial load behind it. The banner
 * view is built and starts loading on first touch of mAdView; showBanner attaches and reveals it,
 * and dismissBanner removes it. The one shared interstitial listener tells the game each event,
 * resets the retry count on success, schedules a delayed retry on failure and queues the next load
 * after a close.
 */
package com.cocos.adsdk.core

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import com.cocos.adsdk.constant.GameConfig
import com.cocos.adsdk.core.retry.ErrorRetryer
import com.cocos.adsdk.ext.addBannerView
import com.cocos.adsdk.ext.callCocosAppActivityStaticMethod
import com.cocos.adsdk.ext.callCocosUnityMethod
import com.cocos.adsdk.ext.goneAndRemove
import com.cocos.adsdk.ext.printThis
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.LoadAdError

/**
 * AdMob 的 banner 和插屏，IronAdHelper 是它 ironsource 的一方。
 * 初始化、banner 创建与监听、插屏加载与重试、测试数据弹窗分别在 GpAdHelper* 文件中。
 */
@SuppressLint("StaticFieldLeak")
object GpAdHelper {

    /**
     * Appended to each event name, so the game hears e.g. onAdLoaded_interstitial_callback_gp.
     */
    private const val TAG_INTERSTITIAL_CALLBACK = "_interstitial_callback_gp"

    /**
     * 当前使用的 Activity，由 GpAdHelperInitTask 设置
     */
    @Volatile
    lateinit var mActivity: Activity

    var mBannerId: String = ""

    var mInterstitialId: String = ""

    var testMode: Boolean = false

    /**
     * 主线程处理
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * 广告加载后是否允许显示 banner
     */
    @Volatile
    var showBannerEnable: Boolean = true

    /**
     * Banner Ad 是否被加载了
     */
    var bannerLoaded: Boolean = false

    /**
     * 加载失败后的重试
     */
    val errorRetryer = ErrorRetryer()

    /**
     * banner 广告, 第一次使用时创建并开始加载
     */
    private val mAdView by lazy(GpAdHelperBannerCreator)

    /**
     * Null until a load creates one; isInterstitialAdReady and showInterstitialAd treat null as
     * not ready.
     */
    var mInterstitialAd: InterstitialAd? = null

    /**
     * 初始化，之后预加载插屏
     */
    fun init(context: Activity, isTest: Boolean = false) {
        // Both posts go to the one main-thread queue, so when init is called from a single thread
        // the load runs after the init task.
        mHandler.post(GpAdHelperInitTask(context, isTest))
        loadInterstitialAd()
    }

    internal fun loadBanner(view: AdView) {
        // Counts every banner load request, retries included.
        test_gp_banner_ad_load_count++
        view.loadAd(AdRequest.Builder().build())
    }

    /**
     * 加载后不允许显示 Banner，并隐藏
     */
    fun loadedNotAllowedShowBanner() {
        showBannerEnable = false
        // If the banner did not exist yet, this access builds it and starts its load before hiding
        // it.
        mAdView.visibility = View.GONE
    }

    /**
     * 展示 Banner
     * @param activity 用于展示 Banner 的 Activity
     * @param position Banner 的位置
     */
    @Synchronized
    fun showBanner(activity: Activity, position: Int) {
        printThis("showBanner")
        // Replaced on each call; until this or the init task sets it, reading the lateinit field
        // throws.
        mActivity = activity
        // 在主线程上排在 dismissBanner 的隐藏之后
        activity.addBannerView(position, mAdView)
        // Because this is posted, isBannerVisible still reads false right after showBanner
        // returns.
        mHandler.post { mAdView.visibility = View.VISIBLE }
    }

    /**
     * 移除 Banner
     */
    fun dismissBanner() {
        printThis("dismissBanner")
        // Turns off the GameConfig flag; showBannerEnable and bannerLoaded keep their values.
        GameConfig.onAdLoadShowBannerEnable = false
        mAdView.goneAndRemove()
    }

    fun isBannerLoaded() = bannerLoaded

    /**
     * 获取是否展示
     */
    fun isBannerVisible() = mAdView.visibility == View.VISIBLE

    /**
     * 插屏广告，每次加载新建的 InterstitialAd 都用它
     */
    val interstitialAdListener = object : AdListener() {
        override fun onAdLoaded() {
            callCocosUnityMethod("onAdLoaded$TAG_INTERSTITIAL_CALLBACK", "")
            // Resetting means the next failure retries after 15 s again instead of continuing the
            // longer waits.
            test_gp_inter_ad_load_suc_count++
            errorRetryer.resetInterCount()
        }

        override fun onAdFailedToLoad(error: LoadAdError?) {
            callCocosUnityMethod("onAdFailedToLoad$TAG_INTERSTITIAL_CALLBACK", "")
            printThis("interstitialAd onAdFailedToLoad ,code = ${error?.code}")
            // Each failure in a row posts another load through errorRetryer, 15 s after the first,
            // 30 s after the second, up to 20.
            test_gp_inter_ad_fail_count++
            errorRetryer.retryInter(GpAdHelperInterstitialRetry)
        }

        override fun onAdOpened() {
            callCocosUnityMethod("onAdOpened$TAG_INTERSTITIAL_CALLBACK", "")
            test_gp_inter_ad_load_open_count++
        }

        override fun onAdClicked() {
            // A click reaches the game as window.interOpenListener(), not as a suffixed event.
            callCocosAppActivityStaticMethod("window.interOpenListener();")
        }

        override fun onAdClosed() {
            callCocosUnityMethod("onAdClosed$TAG_INTERSTITIAL_CALLBACK", "")
            // 关闭后加载下一个
            loadInterstitialAd()
        }
    }

    /**
     * 在主线程加载插屏广告
     */
    @Synchronized
    fun loadInterstitialAd() {
        // @Synchronized covers only the post; the load itself runs later on the main thread.
        mHandler.post(GpAdHelperLoadInterstitial)
    }

    /**
     * 是否有插屏广告可以显示
     */
    fun isInterstitialAdReady(): Boolean {
        return mInterstitialAd?.isLoaded == true
    }

    /**
     * 显示插屏广告
     */
    fun showInterstitialAd() {
        // Without a loaded ad this does nothing and the game hears nothing.
        if (isInterstitialAdReady()) {
            printThis("AdReady showInterstitialAd ")
            mInterstitialAd?.show()
        }
    }

    //----------------test----------------

    var test_gp_banner_ad_load_count: Int = 0

    /**
     * In this object only the banner load count and the three interstitial outcome counters are
     * incremented.
     */
    var test_gp_banner_ad_load_suc_count: Int = 0

    var test_gp_banner_ad_load_open_count: Int = 0

    var test_gp_banner_ad_fail_count: Int = 0

    var test_gp_inter_ad_load_count: Int = 0

    var test_gp_inter_ad_load_suc_count: Int = 0

    var test_gp_inter_ad_load_open_count: Int = 0

    var test_gp_inter_ad_fail_count: Int = 0

    fun showTestCountDialog() {
        mHandler.post(GpAdHelperTestCountDialog)
    }

    //----------------test----------------
}
