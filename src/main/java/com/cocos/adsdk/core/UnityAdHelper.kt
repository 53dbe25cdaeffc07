/*
 * Wraps the Unity Ads SDK for a Cocos game and forwards every SDK callback to the game through
 * callCocosUnityMethod, using a method name built from the event plus a per-format suffix. One
 * singleton holds the activity, the placement ids read from manifest metadata and the current
 * banner view. init must run first, because the load, show and banner methods that check
 * isInitialized do nothing until it has stored the activity. Interstitial and rewarded ads load
 * through per-placement listeners only when per-placement loading was enabled at init, and
 * interstitial load failures go to an ErrorRetryer. Banner view changes are posted with runOnUi.
 */
package com.cocos.adsdk.core

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import com.cocos.adsdk.core.retry.ErrorRetryer
import com.cocos.adsdk.ext.NO_OP_HANDLER
import com.cocos.adsdk.ext.addBannerView
import com.cocos.adsdk.ext.callCocosUnityMethod
import com.cocos.adsdk.ext.getMetaDataString
import com.cocos.adsdk.ext.goneAndRemove
import com.cocos.adsdk.ext.printThis
import com.cocos.adsdk.ext.runOnUi
import com.cocos.adsdk.ext.setBannerPosition
import com.unity3d.ads.IUnityAdsListener
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAds.UnityAdsError
import com.unity3d.ads.UnityAds.UnityAdsLoadError
import com.unity3d.ads.UnityAds.UnityAdsShowCompletionState
import com.unity3d.ads.UnityAds.UnityAdsShowError
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import java.lang.reflect.Proxy

/**
 * Unity ad
 */
@SuppressLint("StaticFieldLeak")
object UnityAdHelper {
    /**
     * Suffixes let the game tell formats apart when they share an event name, e.g. a banner load
     * arrives as "onBannerLoaded_banner_callback_unity".
     */
    private const val TAG_BANNER_CALLBACK = "_banner_callback_unity"
    private const val TAG_INTERSTITIAL_CALLBACK = "_interstitial_callback_unity"
    private const val TAG_REWARDAD_CALLBACK = "_rewardAd_callback_unity"
    /**
     * Whether this lateinit field has been assigned is the only test isInitialized uses.
     */
    private lateinit var mActivity: Activity
    /**
     * The banner view is assigned inside runOnUi blocks but read directly by setBannerPosition,
     * destroyBanner and isInitBanner; volatile lets those reads see the latest reference.
     */
    @Volatile
    private var mAdView: BannerView? = null
    /**
     * Passed to UnityAds.initialize, and also the switch that decides whether loadInterstitialAd
     * and loadRewardedAd call UnityAds.load at all.
     */
    private var mUsePerPlacementLoad: Boolean = false
    private var mBannerId: String = ""
    private var mInterstitialId: String = ""
    private var mRewardId: String = ""
    /**
     * Holds the interstitial retry count: a successful interstitial load resets it and each failed
     * one passes a reload to it.
     */
    private val errorRetryer = ErrorRetryer()

    /**
     * The activity is stored at once, so isInitialized is true as soon as this returns, while the
     * listener, SDK initialization and the three ids are set only when the posted block runs.
     */
    fun init(activity: Activity, unityGameID: String, isTest: Boolean = false, usePerPlacementLoad: Boolean = false) {
        mActivity = activity
        mUsePerPlacementLoad = usePerPlacementLoad
        runOnUi {
            // The listener is registered before initialize, so readiness events raised during
            // initialization already have a receiver.
            UnityAds.addListener(UnityAdsListener())
            UnityAds.initialize(activity, unityGameID, isTest, usePerPlacementLoad)
            mBannerId = activity.getMetaDataString("UNITY_AD_BANNER_ID")
            mInterstitialId = activity.getMetaDataString("UNITY_AD_INTERSTITIAL_ID")
            mRewardId = activity.getMetaDataString("UNITY_AD_REWARD_ID")
        }
    }

    private class UnityAdsListener : IUnityAdsListener {
        override fun onUnityAdsReady(adUnitId: String) {
            //onAdsReady
            callCocosUnityMethod("onUnityAdsReady", adUnitId)
        }

        override fun onUnityAdsStart(adUnitId: String) {
            //onAdsPlayed
            callCocosUnityMethod("onUnityAdsStart", adUnitId)
        }

        /**
         * The finish state's enum name is appended to the method name, so a completed ad calls
         * "onUnityAdsFinishCOMPLETED".
         */
        override fun onUnityAdsFinish(adUnitId: String, finishState: UnityAds.FinishState) {
            //onAdsEnd
            callCocosUnityMethod("onUnityAdsFinish" + finishState.name, adUnitId)
        }

        /**
         * Only the message string reaches the game; the error enum is dropped.
         */
        override fun onUnityAdsError(error: UnityAdsError, message: String) {
            //onFailedPlay
            callCocosUnityMethod("onUnityAdsError", message)
        }
    }

    // Unimplemented callbacks fall through to a no-op proxy
    private val bannerListener: BannerView.IListener =
        object : BannerView.IListener by (Proxy.newProxyInstance(
            BannerView.IListener::class.java.classLoader,
            arrayOf<Class<*>>(BannerView.IListener::class.java),
            NO_OP_HANDLER
        ) as BannerView.IListener) {
            override fun onBannerLoaded(bannerAdView: BannerView?) {
               callCocosUnityMethod("onBannerLoaded" + TAG_BANNER_CALLBACK, "")
            }

            override fun onBannerClick(bannerAdView: BannerView?) {
               callCocosUnityMethod("onBannerClick" + TAG_BANNER_CALLBACK, "")
            }

            override fun onBannerFailedToLoad(bannerAdView: BannerView?, errorInfo: BannerErrorInfo?) {
               // errorInfo is asserted non-null here, so a null value throws before anything is
               // forwarded.
               printThis("onBannerFailedToLoad ," + errorInfo!!.errorMessage)
                // The game receives the numeric error code as text, while the message goes only to
                // the log.
                callCocosUnityMethod("onBannerFailedToLoad" + TAG_BANNER_CALLBACK, errorInfo.errorCode.toString())
            }

            override fun onBannerLeftApplication(bannerView: BannerView?) {
                callCocosUnityMethod("onBannerLeftApplication" + TAG_BANNER_CALLBACK, "")
            }
        }

    //================================================   IAD:START  ======================================================================
    private val interLoadListener: IUnityAdsLoadListener =
        object : IUnityAdsLoadListener by (Proxy.newProxyInstance(
            IUnityAdsLoadListener::class.java.classLoader,
            arrayOf<Class<*>>(IUnityAdsLoadListener::class.java),
            NO_OP_HANDLER
        ) as IUnityAdsLoadListener) {
            override fun onUnityAdsAdLoaded(placementId: String?) {
                // Resets the shared count so that a later failure starts a fresh series of
                // retries.
                errorRetryer.resetInterCount()
               callCocosUnityMethod("onUnityAdsAdLoaded" + TAG_INTERSTITIAL_CALLBACK, placementId.toString())
            }

            override fun onUnityAdsFailedToLoad(placementId: String?, error: UnityAdsLoadError?, message: String?) {
                // Gives ErrorRetryer a lambda that calls loadInterstitialAd again; when it runs
                // and how many times depends on ErrorRetryer.
                errorRetryer.retryInter { loadInterstitialAd() }
               // String templates render nulls as "null", so a placement "inter" with no message
               // is sent as "inter,null".
               callCocosUnityMethod("onUnityAdsFailedToLoad" + TAG_INTERSTITIAL_CALLBACK, "$placementId,$message")
            }
        }

    /**
     * When per-placement loading is off this does nothing, and readiness is reported only through
     * the general listener.
     */
    fun loadInterstitialAd() {
        if (!isInitialized()) return
        if (mUsePerPlacementLoad) UnityAds.load(mInterstitialId, interLoadListener)
    }

    private val  interShowListener: IUnityAdsShowListener =
        object : IUnityAdsShowListener by (Proxy.newProxyInstance(
            IUnityAdsShowListener::class.java.classLoader,
            arrayOf<Class<*>>(IUnityAdsShowListener::class.java),
            NO_OP_HANDLER
        ) as IUnityAdsShowListener) {
            override fun onUnityAdsShowFailure(placementId: String?, error: UnityAdsShowError?, message: String?) {
               callCocosUnityMethod("onUnityAdsShowFailure" + TAG_INTERSTITIAL_CALLBACK, "$error,$message")
            }

            override fun onUnityAdsShowComplete(placementId: String?, state: UnityAdsShowCompletionState?) {
               callCocosUnityMethod("onUnityAdsShowComplete" + TAG_INTERSTITIAL_CALLBACK, placementId.toString())
                // Reloads after every completed show, whatever the completion state, so that the
                // next interstitial is fetched right away.
                loadInterstitialAd()
            }
        }

    fun showInterstitialAd() {
        if (!isInitialized()) return
        printThis("showInterstitialAd")
        // If the placement is not ready the call ends silently and the game gets no callback.
        if (UnityAds.isReady(mInterstitialId))
            UnityAds.show(mActivity, mInterstitialId, interShowListener)
    }

    /**
     * No isInitialized check here, so this reads mInterstitialId even before init has filled it.
     */
    fun isInterstitialAdReady(): Boolean {
        printThis("isInterstitialAdReady")
        return UnityAds.isReady(mInterstitialId)
    }

    private fun isInitialized(): Boolean {
        return ::mActivity.isInitialized
    }
    //================================================   IAD:END  ======================================================================


    //================================================   RewardedAd:START  ======================================================================
    private val rewardedLoadListener: IUnityAdsLoadListener =
        object : IUnityAdsLoadListener by (Proxy.newProxyInstance(
            IUnityAdsLoadListener::class.java.classLoader,
            arrayOf<Class<*>>(IUnityAdsLoadListener::class.java),
            NO_OP_HANDLER
        ) as IUnityAdsLoadListener) {
            // Unlike the interstitial listener, this one neither resets nor retries; a failed
            // rewarded load is only reported.
            override fun onUnityAdsAdLoaded(placementId: String?) {
               callCocosUnityMethod("onUnityAdsAdLoaded" + TAG_REWARDAD_CALLBACK, placementId.toString())
            }

            override fun onUnityAdsFailedToLoad(placementId: String?, error: UnityAdsLoadError?, message: String?) {
               callCocosUnityMethod("onUnityAdsFailedToLoad" + TAG_REWARDAD_CALLBACK, "$placementId,$message")
            }
        }


    fun loadRewardedAd() {
        if (!isInitialized()) return
        if (mUsePerPlacementLoad) UnityAds.load(mRewardId, rewardedLoadListener)
    }

    fun showRewardedAd() {
        if (!isInitialized()) return
        if (UnityAds.isReady(mRewardId))
            // No show listener is passed, so the rewarded outcome reaches the game only through
            // onUnityAdsFinish from the listener added in init.
            UnityAds.show(mActivity, mRewardId)
    }

    //================================================   RewardedAd:END  ======================================================================


    //================================================   BANNER:START  ======================================================================

    @Synchronized
    fun initBannerView() {
        if (!isInitialized()) return
        runOnUi {
            // Each call builds and loads a new banner view; a view that was already there is
            // removed and destroyed first.
            mAdView?.goneAndRemove()
            mAdView?.destroy()
            // The banner size comes from UnityBannerSize.getDynamicSize for this activity; load
            // results arrive through bannerListener.
            mAdView = BannerView(mActivity, mBannerId, UnityBannerSize.getDynamicSize(mActivity)).also {
                it.setListener(bannerListener)
                it.load()
            }
        }
    }


    /**
     * The view is attached to the activity given here, not to mActivity, and only if
     * initBannerView has already created one.
     */
    fun showBanner(activity: Activity, position: Int) {
        if (!isInitialized()) return
        printThis("showBanner")
        runOnUi {
            mAdView?.let {
                activity.addBannerView(position, it)
                it.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Runs on the caller's thread with no init check and does nothing while there is no banner
     * view.
     */
    fun setBannerPosition(position: Int) {
        mAdView?.setBannerPosition(position)
    }

    /**
     * The view is only hidden and detached, not destroyed, so a later showBanner can attach it
     * again without another load.
     */
    fun dismissBanner() {
        if (!isInitialized()) return
        printThis("dismissBanner")
        runOnUi {
            mAdView?.goneAndRemove()
        }
    }

    /**
     * Destroys the view directly, without runOnUi or detaching it; after this, showBanner does
     * nothing until initBannerView builds a new one.
     */
    fun destroyBanner() {
        mAdView?.destroy()
        mAdView = null
    }

    //================================================   BANNER:END  ======================================================================


    fun isInitBanner(): Boolean {
       // True once initBannerView's posted block has assigned a view, even before that banner has
       // loaded, until destroyBanner clears it.
       return mAdView != null
    }

}
