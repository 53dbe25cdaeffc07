/*
 * Wraps HMS Ads banner, interstitial and rewarded ads in one singleton that reports each ad event
 * back through callCocosUnityMethod, naming the call as the event plus a per-format suffix. init
 * must come first: it stores the Activity that every load and show checks through isNotInit, reads
 * ad unit IDs from manifest meta-data and can preload the interstitial and rewarded ads. A banner
 * is created once by initBannerView, then attached and loaded by showBanner or showBannerAd.
 * Interstitial and rewarded ads are rebuilt on every load. isAutoLoad decides whether closing an
 * ad reloads it and whether errorRetryer retries failed loads, and the isOpen flags mark shown ads
 * so readiness checks refuse them.
 */
package com.cocos.adsdk.core

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.cocos.adsdk.core.retry.ErrorRetryer
import com.cocos.adsdk.ext.addBannerView
import com.cocos.adsdk.ext.callCocosUnityMethod
import com.cocos.adsdk.ext.getMetaDataString
import com.cocos.adsdk.ext.goneAndRemove
import com.cocos.adsdk.ext.printThis
import com.cocos.adsdk.ext.runOnUi
import com.cocos.adsdk.ext.setBannerPosition
import com.huawei.hms.ads.AdListener
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.BannerAdSize
import com.huawei.hms.ads.HwAds
import com.huawei.hms.ads.InterstitialAd
import com.huawei.hms.ads.banner.BannerView
import com.huawei.hms.ads.reward.Reward
import com.huawei.hms.ads.reward.RewardAd
import com.huawei.hms.ads.reward.RewardAdLoadListener
import com.huawei.hms.ads.reward.RewardAdStatusListener

/**
 * The object keeps the Activity in a static field for as long as the process runs, and the
 * annotation silences the lint warning about that.
 */
@SuppressLint("StaticFieldLeak")
object HwAdHelper {
    /**
     * Suffixes appended to event names so each format gets its own callback, e.g. a loaded banner
     * calls "onAdLoaded_banner_callback".
     */
    private const val TAG_BANNER_CALLBACK = "_banner_callback"
    private const val TAG_INTERSTITIAL_CALLBACK = "_interstitial_callback"
    private const val TAG_REWARDAD_CALLBACK = "_rewardAd_callback"
    private var mActivity: Activity? = null

    /**
     * Volatile so that readers such as isBannerVisible and isInitBanner, which run outside
     * runOnUi, see the banner assigned or cleared there.
     */
    @Volatile
    private var mAdView: BannerView? = null
    private var mInterstitialAd: InterstitialAd? = null
    private var mRewardedAd: RewardAd? = null
    /**
     * Bound to the main looper, so posted work runs after anything already queued on the UI
     * thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Optional hooks set by the host. rewardedAction fires on onRewarded, rewardedLoadedAction on
     * a rewarded load, and onBannerLoadAction on a banner load. onDestroy clears all three.
     */
    var rewardedAction: (() -> Unit)? = null
    var rewardedLoadedAction: (() -> Unit)? = null
    var onBannerLoadAction: (() -> Unit)? = null

    private var mBannerId: String = "testw6vs28auh3"
    private var mInterstitialId: String = "testb4znbuh3n2"
    private var mRewardId: String = "testx9dtjwj8hp"

    /**
     * Set true when show is called and back to false in the matching close callback. The readiness
     * checks treat a true flag as an ad that has already been used.
     */
    var isOpenInterstitial = false
    var isOpenRewardAd = false
    private val errorRetryer = ErrorRetryer()
    /**
     * Kept so that the close listeners, which run long after init returns, know whether to reload.
     */
    private var isAutoLoad = true

    /**
     * Meta-data IDs are read first and then overwritten by the fixed test IDs when isTest is true.
     * mActivity must be assigned before initSdkAndPreLoad, because the preload calls return early
     * while isNotInit is true.
     */
    fun init(activity: Activity, isTest: Boolean = false, isAutoLoad: Boolean = true) {
        printThis("init")
        mBannerId = activity.getMetaDataString("HW_BANNER_ID")
        mInterstitialId = activity.getMetaDataString("HW_INTERSTITIAL_ID")
        mRewardId = activity.getMetaDataString("HW_REWARD_AD_ID")
        if (isTest) {
            mBannerId = "testw6vs28auh3"
            mInterstitialId = "testb4znbuh3n2"
            mRewardId = "testx9dtjwj8hp"
        }
        mActivity = activity
        this.isAutoLoad = isAutoLoad
        // The same flag controls both reload-after-close and retry-after-failure, so turning off
        // auto-load also turns off automatic retries.
        errorRetryer.setRetryEnable(isAutoLoad)
        initSdkAndPreLoad(isAutoLoad)
    }

    private fun initSdkAndPreLoad(isAutoLoad: Boolean) {
        runOnUi {
            HwAds.init(mActivity, mActivity?.getMetaDataString("HW_BANNER_ID"))
            // Each format is preloaded only when its meta-data ID is non-blank, so an app without,
            // say, HW_REWARD_AD_ID never requests rewarded ads here.
            if (isAutoLoad) {
                if (mInterstitialId.isNotBlank()) {
                    loadInterstitialAd()
                }
                if (mRewardId.isNotBlank()) {
                    loadRewardAd()
                }
            }
        }
    }

    /**
     * The null check sits inside the runOnUi block, so two calls still create only one BannerView
     * when that block runs them in order. The view is built on the application context and is not
     * loaded here. Loading happens in showBanner or loadBanner.
     */
    @Synchronized
    fun initBannerView() {
        if (isNotInit()) return
        runOnUi {
            if (mAdView == null) {
                mAdView = BannerView(mActivity!!.application).apply {
                    adId = mBannerId
                    bannerAdSize = getBannerSize()
                    adListener = object : AdListener() {
                        override fun onAdClosed() {
                            super.onAdClosed()
                            callCocosUnityMethod("onAdClosed$TAG_BANNER_CALLBACK", "")
                        }

                        override fun onAdLeave() {
                            super.onAdLeave()
                            callCocosUnityMethod("onAdLeave$TAG_BANNER_CALLBACK", "")
                        }

                        override fun onAdOpened() {
                            super.onAdOpened()
                            callCocosUnityMethod("onAdOpened$TAG_BANNER_CALLBACK", "")
                        }

                        override fun onAdImpression() {
                            super.onAdImpression()
                            callCocosUnityMethod("onAdImpression$TAG_BANNER_CALLBACK", "")
                        }

                        override fun onAdClicked() {
                            super.onAdClicked()
                            callCocosUnityMethod("onAdClicked$TAG_BANNER_CALLBACK", "")
                        }

                        override fun onAdLoaded() {
                            super.onAdLoaded()
                            callCocosUnityMethod("onAdLoaded$TAG_BANNER_CALLBACK", "")
                            // Runs after the callback to the engine, letting native code react to
                            // the same load.
                            onBannerLoadAction?.invoke()

                        }

                        override fun onAdFailed(errorCode: Int) {
                            super.onAdFailed(errorCode)
                            callCocosUnityMethod(
                                "onAdFailed$TAG_BANNER_CALLBACK",
                                errorCode.toString()
                            )
                            this.printThis("onAdFailed $errorCode")
                        }
                    }
                }
            }
        }
    }

    /**
     * Drops the reference so that isInitBanner returns false and initBannerView can build a new
     * view.
     */
    fun destroyBanner() {
        mAdView?.destroy()
        mAdView = null
    }

    fun isInitBanner() = mAdView != null

    /**
     * Maps the manifest integer HW_BANNER_AD_SIZE_TYPE to a size, e.g. 3 gives 320x50 and 8 gives
     * 728x90. Any value outside 1–10 gives SMART. bannerTypeInt stays null only when there is no
     * Activity or the lookup throws, and then SMART is returned as well.
     */
    internal fun getBannerSize(): BannerAdSize {
        var bannerTypeInt: Int? = null
        mActivity?.let { activity ->
            try {
                val appInfo = activity.packageManager.getApplicationInfo(
                    activity.packageName,
                    PackageManager.GET_META_DATA
                )
                val metaData = appInfo.metaData
                // getInt returns 0 when the key is absent or not an int, and 0 falls to SMART
                // below.
                bannerTypeInt = metaData.getInt("HW_BANNER_AD_SIZE_TYPE")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val bannerType = bannerTypeInt
        if (bannerType != null) {
            return when (bannerType) {
                1 -> BannerAdSize.BANNER_SIZE_360_57
                2 -> BannerAdSize.BANNER_SIZE_360_144
                3 -> BannerAdSize.BANNER_SIZE_320_50
                4 -> BannerAdSize.BANNER_SIZE_DYNAMIC
                5 -> BannerAdSize.BANNER_SIZE_468_60
                6 -> BannerAdSize.BANNER_SIZE_INVALID
                7 -> BannerAdSize.BANNER_SIZE_320_100
                8 -> BannerAdSize.BANNER_SIZE_728_90
                9 -> BannerAdSize.BANNER_SIZE_300_250
                10 -> BannerAdSize.BANNER_SIZE_160_600
                else -> BannerAdSize.BANNER_SIZE_SMART
            }
        }
        return BannerAdSize.BANNER_SIZE_SMART
    }

    /**
     * Only location 1 puts the banner at the top. The default Gravity.BOTTOM, like every other
     * value, puts it at the bottom, centred.
     */
    @Synchronized
    fun showBannerAd(activity: Activity, vp: ViewGroup, location: Int = Gravity.BOTTOM) {
        runOnUi {
            mAdView?.apply {
                visibility = View.VISIBLE
                // A view can have only one parent, so it is detached from any previous container
                // before being added to vp.
                if (this.parent != null) {
                    (this.parent as ViewGroup).removeView(this)
                }
                vp.addView(this, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    gravity = if (location == 1) {
                        Gravity.TOP or Gravity.CENTER
                    } else {
                        Gravity.BOTTOM or Gravity.CENTER
                    }
                })
            }
        }
    }

    /**
     * Each call sends a new request with a default AdParam, and the result arrives in the listener
     * set up by initBannerView.
     */
    internal fun loadBanner(bannerView: BannerView) {
        bannerView.printThis("loadBanner")
        bannerView.loadAd(AdParam.Builder().build())
    }

    /**
     * Does nothing until initBannerView has created the banner.
     */
    fun loadBanner() {
        runOnUi {
            mAdView?.let(::loadBanner)
        }
    }

    /**
     * Attaches the banner at the given position, then requests a fresh ad, so every show also
     * reloads the banner.
     */
    fun showBanner(activity: Activity, position: Int) {
        printThis("showBanner")
        runOnUi {
            mAdView?.let {
                activity.addBannerView(position, it)
                loadBanner(it)
                // Posted after the hide of a dismissBanner called just before.
                mHandler.post { it.visibility = View.VISIBLE }
            }
        }
    }

    fun setBannerPosition(position: Int) {
        mAdView?.setBannerPosition(position)
    }

    fun dismissBanner() {
        printThis("dismissBanner")
        runOnUi {
            mAdView?.goneAndRemove()
        }
    }

    /**
     * Also false when no banner exists, because null never equals View.VISIBLE.
     */
    fun isBannerVisible(): Boolean {
        return mAdView?.visibility == View.VISIBLE
    }

    /**
     * Replaces any previous InterstitialAd with a new instance and listener, so each call starts a
     * fresh load. The listener calls this method again after a close (when auto-loading) and after
     * a failure (through errorRetryer).
     */
    fun loadInterstitialAd() {
        if (isNotInit()) {
            return
        }
        runOnUi {
            printThis("loadInterstitialAd")
            mInterstitialAd = null
            mInterstitialAd = InterstitialAd(mActivity)
            mInterstitialAd?.apply {
                adId = mInterstitialId
                adListener = object : AdListener() {
                    override fun onAdClicked() {
                        super.onAdClicked()
                        callCocosUnityMethod("onAdClicked$TAG_INTERSTITIAL_CALLBACK", "")
                    }

                    override fun onAdLeave() {
                        super.onAdLeave()
                        callCocosUnityMethod("onAdLeave$TAG_INTERSTITIAL_CALLBACK", "")
                    }

                    override fun onAdOpened() {
                        super.onAdOpened()
                        callCocosUnityMethod("onAdOpened$TAG_INTERSTITIAL_CALLBACK", "")
                    }

                    override fun onAdImpression() {
                        super.onAdImpression()
                        callCocosUnityMethod("onAdImpression$TAG_INTERSTITIAL_CALLBACK", "")
                    }

                    override fun onAdClosed() {
                        super.onAdClosed()
                        isOpenInterstitial = false
                        callCocosUnityMethod("onAdClosed$TAG_INTERSTITIAL_CALLBACK", "")
                        // Closing uses up the ad, so with auto-load on, the next one is fetched
                        // straight away.
                        if (isAutoLoad) {
                            loadInterstitialAd()
                        }
                    }

                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        callCocosUnityMethod("onAdLoaded$TAG_INTERSTITIAL_CALLBACK", "")
                        // A successful load resets the interstitial retry state, so later failures
                        // are counted from zero.
                        errorRetryer.resetInterCount()
                    }

                    override fun onAdFailed(errorCode: Int) {
                        super.onAdFailed(errorCode)
                        callCocosUnityMethod(
                            "onAdFailed$TAG_INTERSTITIAL_CALLBACK",
                            errorCode.toString()
                        )
                        this.printThis("onAdFailed $errorCode")
                        // The reload is handed to errorRetryer, which decides whether and when to
                        // run it. init set its enable flag from isAutoLoad.
                        errorRetryer.retryInter {
                            loadInterstitialAd()
                        }
                    }
                }
                loadAd(AdParam.Builder().build())
            }
        }
    }

    /**
     * Builds the same cycle as loadInterstitialAd for rewarded ads. Each call creates a new
     * RewardAd and load listener. Success resets the reward retry state, and failure passes a
     * reload to errorRetryer.
     */
    fun loadRewardAd() {
        if (isNotInit()) return
        runOnUi {
            printThis("loadRewardAd")
            mRewardedAd = null
            mRewardedAd = RewardAd(mActivity, mRewardId)
            val rewardadLoadListener: RewardAdLoadListener = object : RewardAdLoadListener() {

                override fun onRewardedLoaded() {
                    callCocosUnityMethod("onRewardedLoaded$TAG_REWARDAD_CALLBACK", "")
                    rewardedLoadedAction?.invoke()
                    errorRetryer.resetRewardCount()
                }

                override fun onRewardAdFailedToLoad(errorCode: Int) {
                    callCocosUnityMethod(
                        "onRewardAdFailedToLoad$TAG_REWARDAD_CALLBACK",
                        errorCode.toString()
                    )
                    errorRetryer.retryReward {
                        loadRewardAd()
                    }
                }
            }
            // Safe to assert non-null because the instance was assigned two statements earlier in
            // the same block.
            mRewardedAd!!.loadAd(
                AdParam.Builder().build(),
                rewardadLoadListener
            )
        }
    }

    /**
     * Shows only an ad that has finished loading. Otherwise nothing happens and no failure
     * callback is sent. The flag is set after show is called, and onRewardAdClosed clears it
     * again.
     */
    fun showRewardAd() {
        if (isNotInit()) return
        runOnUi {
            printThis("showRewardAd")
            mRewardedAd?.let { ad ->
                if (ad.isLoaded) {
                    val rewardAdStatusListener = object : RewardAdStatusListener() {
                        override fun onRewardAdOpened() {
                            callCocosUnityMethod(
                                "onRewardAdOpened$TAG_REWARDAD_CALLBACK", ""
                            )
                        }

                        override fun onRewardAdFailedToShow(errorCode: Int) {
                            callCocosUnityMethod(
                                "onRewardAdFailedToShow$TAG_REWARDAD_CALLBACK",
                                errorCode.toString()
                            )
                        }

                        override fun onRewardAdClosed() {
                            isOpenRewardAd = false
                            callCocosUnityMethod("onRewardAdClosed$TAG_REWARDAD_CALLBACK", "")
                            if (isAutoLoad) {
                                loadRewardAd()
                            }
                        }

                        // Sent separately from the close event, so the engine learns that the
                        // reward was earned even if it handles the close differently.
                        override fun onRewarded(reward: Reward) {
                            callCocosUnityMethod("onRewarded$TAG_REWARDAD_CALLBACK", "")
                            rewardedAction?.invoke()
                        }

                    }
                    ad.show(mActivity, rewardAdStatusListener)
                    isOpenRewardAd = true
                }
            }
        }
    }

    /**
     * If the flag is still set, meaning show ran but no close has been received, the call returns
     * false, clears the flag and starts a new load. The next call then reports the new ad's load
     * state.
     */
    fun isRewardAdReady(): Boolean {
        // An ad that has already been shown can't be shown again, so fetch a fresh one
        if (isOpenRewardAd && mRewardedAd != null) {
            isOpenRewardAd = false
            loadRewardAd()
            return false
        }
        return mRewardedAd?.isLoaded ?: false
    }

    /**
     * Reloads only when an interstitial has been created before, i.e. after init or an earlier
     * load, so it never starts the first load itself.
     */
    fun updateInterstitialAd() {
        if (mInterstitialAd != null) {
            loadInterstitialAd()
        }
    }

    /**
     * The same pattern as showRewardAd. A missing or unloaded ad is skipped silently, and
     * isOpenInterstitial is set only after show is called.
     */
    fun showInterstitialAd() {
        if (isNotInit()) {
            return
        }
        runOnUi {
            printThis("showInterstitialAd load =${mInterstitialAd?.isLoaded}")
            if (mInterstitialAd != null && mInterstitialAd!!.isLoaded) {
                mInterstitialAd!!.show(mActivity)
                isOpenInterstitial = true
            }
        }
    }

    /**
     * The Activity stands in for the init state because init is the only place that sets it.
     */
    private fun isNotInit() = mActivity == null

    /**
     * Mirrors isRewardAdReady. A still-set open flag returns false once, clears the flag and
     * triggers loadInterstitialAd, and later calls return isLoaded of the new instance.
     */
    fun isInterstitialAdReady(): Boolean {
        if (isOpenInterstitial && mInterstitialAd != null) {
            isOpenInterstitial = false
            loadInterstitialAd()
            return false
        }

        return mInterstitialAd?.isLoaded ?: false
    }

    fun onResume() {

    }

    fun onPause() {

    }

    /**
     * Clears only the host hooks, so a hook registered after this call is kept.
     */
    fun onDestroy() {
        onBannerLoadAction = null
        rewardedLoadedAction = null
        rewardedAction = null
    }


}
