/*
 * Wraps the Facebook Audience Network SDK in one process-wide object that loads and shows a
 * banner, an interstitial and a rewarded video ad. init must run first, because it fills the
 * lateinit context and placement IDs and starts the interstitial and rewarded loads. The banner
 * view is only built and loaded on first access. After that, SDK listener callbacks drive each
 * reload: failed banner and interstitial loads reschedule themselves on a main-looper Handler with
 * growing delays, and closing an interstitial or rewarded ad starts the next load. Public counters
 * tally loads, successes, shows and failures.
 */
package com.cocos.adsdk.core

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.cocos.adsdk.ext.addBannerView
import com.cocos.adsdk.ext.getMetaDataString
import com.cocos.adsdk.ext.printThis
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.RewardedVideoAdListener

/**
 * The object keeps mContext and the banner view for the life of the process, which this lint check
 * would otherwise flag.
 */
@SuppressLint("StaticFieldLeak")
object FaceBookAdHelper {

    private lateinit var mContext: Context
    private lateinit var mBannerId: String
    private lateinit var mInterstitialId: String

    /**
     * Retry loads posted here run on the UI thread, whatever thread delivered the failure
     * callback.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    //gets set to true once the banner ad has loaded.
    var isBannerLoaded = false


    private var mInterstitialAd: InterstitialAd? = null
    private var mRewardedVideoAd: RewardedVideoAd? = null
    private var mVideoId = ""

    /**
     * Invoked on every successful banner load, including loads that come from retries; onDestroy
     * clears it.
     */
    var onBannerLoadAction: (() -> Unit)? = null
    var rewardedAction: (() -> Unit)? = null

    /**
     * Plain counters, only ever incremented; nothing in this object resets them.
     */
    var test_fb_banner_ad_load_count = 0
    var test_fb_banner_ad_load_suc_count = 0
    var test_fb_banner_ad_load_open_count = 0
    var test_fb_banner_ad_fail_count = 0

    var test_fb_inter_ad_load_count = 0
    var test_fb_inter_ad_load_suc_count = 0
    var test_fb_inter_ad_load_open_count = 0
    var test_fb_inter_ad_fail_count = 0

    /**
     * The first read of mAdView builds the view hidden, attaches the listener and starts the first
     * load, so it needs init to have set mContext and mBannerId.
     */
    private val mAdView: AdView by lazy {

        val view = AdView(
            mContext,
            mBannerId,
            AdSize.BANNER_HEIGHT_50

        ).apply {
            visibility = View.GONE
        }

        val adListener: AdListener = object : AdListener {
            override fun onError(ad: Ad?, error: AdError?) {
                val adError = " onError ->${error?.errorMessage} , code ->${error?.errorCode}"
                println(adError)
                // Each failure retries after 15 s times the current bannerRetryCount, so the waits
                // grow 15 s, 30 s, 45 s and so on; once bannerRetryCount reaches 20 no more retries
                // are scheduled until a load succeeds.
                if (bannerRetryCount >= 20) return
                mHandler.postDelayed({
                    test_fb_banner_ad_load_count++
                    view.loadAd()
                }, 15 * 1000 * bannerRetryCount++.toLong())
                // The failure is counted only when a retry is scheduled, because the cap check
                // returns before this line.
                test_fb_banner_ad_fail_count++
            }

            override fun onAdLoaded(ad: Ad?) {
                isBannerLoaded = true
                test_fb_banner_ad_load_suc_count++
                bannerRetryCount = 1
                onBannerLoadAction?.invoke()
            }

            override fun onAdClicked(ad: Ad?) {
            }

            override fun onLoggingImpression(ad: Ad?) {
            }
        }

        // This counts the first attempt; retry attempts are counted inside the posted runnable.
        test_fb_banner_ad_load_count++
        load(view, adListener)
        return@lazy view
    }

    fun init(context: Context, isTest: Boolean) {
        mContext = context
        mBannerId = getMetaDataString(context,"FACEBOOK_BANNER_ID")
        mInterstitialId = getMetaDataString(context,"FACEBOOK_INTERSTITIAL_ID")
        mVideoId = getMetaDataString(context,"FACEBOOK_REWARDED_ID")

        // In test mode the banner and interstitial IDs get a prefix ending in '#', and the
        // rewarded ID is replaced outright.
        if (isTest) {
            mBannerId = "IMG_16_9_APP_INSTALL#$mBannerId"
            mInterstitialId = "PLAYABLE#$mInterstitialId"
            mVideoId = "YOUR_PLACEMENT_ID"
        }

        // The interstitial and the rewarded ad are preloaded at init; the banner loads lazily.
        loadInterstitialAd()
        loadRewardedVideoAd()

    }

    private var rewardedRetryCount = 1
    /**
     * The rewarded flag carries completion from onRewardedVideoCompleted to onRewardedVideoClosed.
     * Clearing it before the action runs means each completed video pays out once.
     */
    private val rewardedVideoAdListener = object : RewardedVideoAdListener {
        var rewarded: Boolean = false

        override fun onRewardedVideoCompleted() {
            rewarded = true
        }

        override fun onRewardedVideoClosed() {
            if (rewarded) {
                rewarded = false
                rewardedAction?.invoke()
            }

            // A new load is requested after every close, whether or not a reward was earned.
            loadRewardedVideoAd()
        }

        override fun onError(ad: Ad?, error: AdError) {
            printThis(this, "onError  " + error.errorMessage)
        }

        override fun onAdLoaded(ad: Ad?) {
            printThis(this, "onAdLoaded  ")
            // rewardedRetryCount is reset here but nothing in the rewarded error path reads or
            // advances it.
            rewardedRetryCount = 1
        }

        override fun onAdClicked(ad: Ad?) {
        }

        override fun onLoggingImpression(ad: Ad?) {
        }

    }

    private var interstitialRetryCount = 1
    private val interstitialAdListener = object : InterstitialAdListener {

        override fun onInterstitialDisplayed(ad: Ad?) {
            // Interstitial ad displayed callback
            printThis(this," Interstitial ad displayed.")
        }

        override fun onAdClicked(ad: Ad?) {
            printThis(this, " onAdClicked")
        }

        // Dismissal at once loads a new interstitial, which destroys and replaces the one just
        // shown.
        override fun onInterstitialDismissed(ad: Ad?) {
            // Interstitial dismissed callback
            printThis(this, " onInterstitialDismissed ")
            loadInterstitialAd()
        }

        // The wait is 15 s times interstitialRetryCount before the increment. Tracing from 1:
        // failure 1 waits 15 s, failure 19 waits 285 s and leaves the count at 20, and failure 20
        // then returns, so at most 19 retries run until a load succeeds.
        override fun onError(ad: Ad?, adError: AdError) {
            // Ad error callback
            printThis(this, adError.errorMessage)
            test_fb_inter_ad_fail_count++

            if (interstitialRetryCount == 20) return

            mHandler.postDelayed({
                loadInterstitialAd()
            }, 15 * 1000 * interstitialRetryCount++.toLong())

        }

        // The ad passed here is the instance loadInterstitialAd created. Storing it and resetting
        // the count restarts the backoff at 15 s.
        override fun onAdLoaded(ad: Ad?) {
            // Interstitial ad is loaded and ready to be displayed
            mInterstitialAd = ad as InterstitialAd?
            test_fb_inter_ad_load_suc_count++
            printThis(this, "onAdLoaded , isAdInvalidated -> " + mInterstitialAd?.isAdInvalidated + "  ")
            interstitialRetryCount = 1
        }

        override fun onLoggingImpression(ad: Ad?) {
            // Ad impression logged callback
        }
    }


    var bannerRetryCount = 1
    /**
     * Only the lazy banner setup calls this, so the listener is attached through the load config
     * on the first load.
     */
    private fun load(adView: AdView, listener: AdListener) {
        adView.loadAd(
            adView.buildLoadAdConfig()
                .withAdListener(listener)
                .build()
        )
    }

    /**
     * Touching mAdView here creates and starts loading the banner if needed, so the view can
     * become visible before any ad has loaded.
     */
    @Synchronized
    fun showBannerAd(activity: Activity, location: Int) {
        activity.addBannerView(location, mAdView)
        mAdView.visibility = View.VISIBLE
    }

    @Synchronized
    fun showBannerAd(activity: Activity, vp: ViewGroup, location: Int = Gravity.BOTTOM) {
        mAdView.visibility = View.VISIBLE

        // A View can have only one parent, and addView throws IllegalStateException if it is still
        // attached elsewhere.
        if (mAdView.parent != null) {
            val parent = mAdView.parent as ViewGroup
            parent.removeView(mAdView)
        }

        vp.addView(mAdView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        })
    }

    /**
     * This only hides the view; it stays attached and keeps its ad. If the banner was never
     * created, reading mAdView here creates it and starts a load.
     */
    fun dismissBanner() {
        mAdView.visibility = View.GONE
    }


    /**
     * Any previous instance is destroyed first, so each load uses a fresh InterstitialAd. Calls
     * come from init, from dismissal and from posted retries, and they lock on the same object
     * monitor as the banner and rewarded methods.
     */
    @Synchronized
    private fun loadInterstitialAd() {

        if (mInterstitialAd != null) {
            mInterstitialAd?.destroy()
            mInterstitialAd = null
        }

        mInterstitialAd = InterstitialAd(mContext, mInterstitialId)

        mInterstitialAd?.let {
            test_fb_inter_ad_load_count++

            it.loadAd(
                it.buildLoadAdConfig()
                    .withAdListener(interstitialAdListener)
                    .build()
            )
        }

    }

    /**
     * If no ready, valid ad exists, nothing is shown and no load is started.
     */
    fun showFaceBookInterstitialAd() {
        mInterstitialAd?.let {
            if (it.isAdLoaded && !it.isAdInvalidated) {
                test_fb_inter_ad_load_open_count++
                it.show()
            }
        }
    }

    /**
     * This applies the same readiness test as showFaceBookInterstitialAd, so callers can check
     * before showing.
     */
    fun isInterstitialAdReady(): Boolean {
        mInterstitialAd?.let {
            if (it.isAdLoaded && !it.isAdInvalidated) {
                return true
            }
            return false
        }
        return false
    }


    /**
     * A loaded, still-valid rewarded ad is kept; in any other state a new instance replaces it.
     */
    @Synchronized
    private fun loadRewardedVideoAd() {
        mRewardedVideoAd?.let {
            if (it.isAdLoaded && !it.isAdInvalidated) {
                // Ad already loaded and valid; no need to reload.
                return
            }
        }

        mRewardedVideoAd = RewardedVideoAd(mContext, mVideoId)

        mRewardedVideoAd?.let {
            it.loadAd(
                it.buildLoadAdConfig()
                    .withAdListener(rewardedVideoAdListener)
                    .build()
            )
        }

    }

    /**
     * The action is stored even when no ad is ready to show. It runs later only after a video is
     * completed and then closed.
     */
    fun showFaceBookRewardedVideoAd(action: () -> Unit) {
        rewardedAction = action
        mRewardedVideoAd?.let {
            if (it.isAdLoaded && !it.isAdInvalidated) {
                it.show()
            }
        }
    }


    /**
     * Only the banner callback is dropped; ads, counters and rewardedAction stay in place.
     */
    fun onDestroy() {
        onBannerLoadAction = null
    }

}
