/*
 * Wraps AppLovin MAX banner, interstitial and rewarded ads, optionally running an Amazon bid
 * first, and forwards every ad event to the game engine through callCocosUnityMethod as a name
 * constant plus a string payload. init must be called first: it stores the activity, registers
 * Amazon when configured, and initializes AppLovin, and only the SDK's completion callback creates
 * the three ad units. Ad unit ids come from manifest metadata. A blank interstitial or rewarded id
 * leaves that unit uninitialized, and the public show and ready methods check for this.
 * Interstitial and rewarded ads reload after they are hidden, after a display failure, and after a
 * load failure with exponential backoff. The banner view sits in the activity's content view and
 * stays hidden until showBanner is called.
 */
package com.cocos.adsdk.core

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.amazon.device.ads.AdError
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.amazon.device.ads.MRAIDPolicy
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkUtils
import com.cocos.adsdk.R
import com.cocos.adsdk.ext.callCocosUnityMethod
import com.cocos.adsdk.ext.getMetaDataString
import com.cocos.adsdk.ext.printThis
import com.cocos.adsdk.ext.runOnUi
import com.cocos.adsdk.ext.setBannerPosition
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

/**
 * The object keeps the Activity passed to init for as long as the process lives, which is what the
 * lint suppression covers.
 */
@SuppressLint("StaticFieldLeak")
object MaxAdHelper {
    /**
     * Assigned by init. The create and load methods read it, so calling them before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: Activity

    /**
     * Stays null until createBannerAd runs. The show and dismiss methods use safe calls, so they
     * do nothing before then.
     */
    private var adView: MaxAdView? = null

    /**
     * Left unset when MAX_AD_REWARDED_ID is blank, so public callers must go through the
     * isInitialized guards.
     */
    private lateinit var rewardedAd: MaxRewardedAd

    /**
     * Left unset when MAX_AD_INTERSTITIAL_ID is blank, and guarded the same way as rewardedAd.
     */
    private lateinit var interstitialAd: MaxInterstitialAd

    /**
     * Invoked on every rewarded load, before the engine is notified.
     */
    var rewardedLoadedAction: (() -> Unit)? = null

    /**
     * Invoked from onUserRewarded, before the engine receives its reward event.
     */
    var rewardedAction: (() -> Unit)? = null

    /**
     * Invoked on every banner load, before the engine is notified.
     */
    var onBannerLoadAction: (() -> Unit)? = null

    /**
     * A Double so it can feed pow directly. It goes up by one on each interstitial load failure
     * and is reset to 0 on a successful load.
     */
    private var interRetryAttempt = 0.0

    /**
     * Follows the same counting rules as interRetryAttempt, but for the rewarded unit.
     */
    private var rewardedAdRetryAttempt = 0.0

    /**
     * Only the first interstitial load, and only with Amazon enabled, goes through an Amazon bid
     * request. Later loads go straight to MAX.
     */
    private var isFirstLoad = true
    /**
     * Evaluated once, on first access, which needs activity to be set already. It is true when the
     * AMAZON_APP_ID metadata is non-blank.
     */
    private val amazonEnable by lazy {
        getMetaDataString(
            activity,
            "AMAZON_APP_ID"
        ).isNotBlank()
    }

    /**
     * All setup runs on the UI thread. Amazon is registered before AppLovin starts, so Amazon is
     * ready before any ad unit is created.
     */
    fun init(act: Activity) {
        activity = act
        runOnUi {
            //init amazon
            initAmazon()

            //init AppLovin
            AppLovinSdk.getInstance(act).mediationProvider = "max"
            // The configuration argument is ignored. Ad units are created only after the SDK
            // reports that it has initialized.
            AppLovinSdk.getInstance(act).initializeSdk { _ ->
                createBannerAd()
                createInterstitialAd()
                createRewardedAd()
            }
        }
    }

    /**
     * Registers the app id, tells Amazon that MAX is its mediator, and allows MRAID 1.0 to 3.0
     * under the custom policy.
     */
    private fun initAmazon() {
        if (!amazonEnable) return
        val amazonAppId = getMetaDataString(activity, "AMAZON_APP_ID")
        AdRegistration.getInstance(amazonAppId, activity)
        AdRegistration.setAdNetworkInfo(DTBAdNetworkInfo(DTBAdNetwork.MAX))
        AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
    }

    /**
     * Requests an Amazon banner bid, using the leader slot and size on tablets and the banner slot
     * and size otherwise. Both outcomes attach their result to the MAX banner and then start the
     * MAX load, so the MAX load always waits for the Amazon callback. It is called only after
     * adView has been assigned.
     */
    private fun amazonBannerLoad() {
        var bannerSlotId: String
        val bannerSlotSize: MaxAdFormat

        if (AppLovinSdkUtils.isTablet(activity)) {
            bannerSlotId = getMetaDataString(activity, "AMAZON_LEADER_SLOT_ID")
            bannerSlotSize = MaxAdFormat.LEADER
        } else {
            bannerSlotId = getMetaDataString(activity, "AMAZON_BANNER_SLOT_ID")
            bannerSlotSize = MaxAdFormat.BANNER
        }
        val slotMaxSize = DTBAdSize(
            bannerSlotSize.size.width,
            bannerSlotSize.size.height,
            bannerSlotId
        )
        val adLoader = DTBAdRequest()
        adLoader.setSizes(slotMaxSize)
        adLoader.loadAd(object : DTBAdCallback {
            override fun onFailure(adError: AdError) {
                printThis(this, "amazon loadBanner onFailure , ${adError.message}")
                // A failure is passed to MAX too, under its own key, and MAX still loads.
                adView!!.setLocalExtraParameter("amazon_ad_error", adError)
                adView?.loadAd()
            }

            override fun onSuccess(dtbAdResponse: DTBAdResponse) {
                printThis(this, "amazon loadBanner onSuccess")
                adView!!.setLocalExtraParameter(
                    "amazon_ad_response",
                    dtbAdResponse
                )
                adView?.loadAd()
            }
        })
    }

    /**
     * Returns without initializing anything when the id is blank. The listener is set before the
     * first loadAd so no events are missed. Rewarded loads never go through Amazon.
     */
    private fun createRewardedAd() {
        val adUnitId = getMetaDataString(activity, "MAX_AD_REWARDED_ID")
        if (adUnitId.isBlank()) return
        rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity)
        rewardedAd.setListener(object : MaxRewardedAdListener {
            override fun onAdLoaded(ad: MaxAd?) {
                rewardedLoadedAction?.invoke()
                callCocosUnityMethod(MaxAdHelper_Rewarded_onAdLoaded, "")

                // Reset retry attempt
                rewardedAdRetryAttempt = 0.0
            }

            override fun onAdDisplayed(ad: MaxAd?) {
                callCocosUnityMethod(MaxAdHelper_Rewarded_onAdDisplayed, "")
            }

            override fun onAdHidden(ad: MaxAd?) {
                callCocosUnityMethod(MaxAdHelper_Rewarded_onAdHidden, "")
                // Reloads immediately after the ad closes so the next one is ready.
                rewardedAd.loadAd()
            }

            override fun onAdClicked(ad: MaxAd?) {
                callCocosUnityMethod(MaxAdHelper_Rewarded_onAdClicked, "")
            }

            // The engine receives error.toString(). The delay is 2^min(6, attempts) seconds: the
            // first failure waits 2 s, the third waits 8 s, and the sixth and every later one
            // waits 64 s.
            override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
                callCocosUnityMethod(MaxAdHelper_Rewarded_onAdLoadFailed, error.toString())
                rewardedAdRetryAttempt++
                val delayMillis =
                    TimeUnit.SECONDS.toMillis(
                        2.0.pow(min(6.0, rewardedAdRetryAttempt)).toLong()
                    )
                // Handler() binds to the looper of the thread that runs this callback, and the
                // retry is posted there.
                Handler().postDelayed({
                    rewardedAd.loadAd()
                }, delayMillis)
            }

            // A display failure reloads right away, without backoff and without touching the retry
            // counter.
            override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
                callCocosUnityMethod(MaxAdHelper_Rewarded_onAdDisplayFailed, "")
                rewardedAd.loadAd()
            }

            override fun onRewardedVideoStarted(ad: MaxAd?) {
                callCocosUnityMethod(MaxAdHelper_Rewarded_onRewardedVideoStarted, "")
            }

            override fun onRewardedVideoCompleted(ad: MaxAd?) {
                callCocosUnityMethod(MaxAdHelper_Rewarded_onRewardedVideoCompleted, "")
            }

            override fun onUserRewarded(ad: MaxAd?, reward: MaxReward?) {
                rewardedAction?.invoke()
                callCocosUnityMethod(MaxAdHelper_Rewarded_onUserRewarded, "")
            }
        })
        rewardedAd.loadAd()
    }

    /**
     * Mirrors createRewardedAd, but every load goes through loadInterstitialAd so that the first
     * one can carry an Amazon bid.
     */
    private fun createInterstitialAd() {
        val adUnitId = getMetaDataString(activity, "MAX_AD_INTERSTITIAL_ID")
        if (adUnitId.isBlank()) return
        printThis(this, "MAX_AD_INTERSTITIAL_ID = $adUnitId")
        interstitialAd = MaxInterstitialAd(adUnitId, activity)
        interstitialAd.setListener(object : MaxAdListener {
            override fun onAdLoaded(ad: MaxAd?) {
                callCocosUnityMethod(MaxAdHelper_Inter_onAdLoaded, "")

                // Reset retry attempt
                interRetryAttempt = 0.0
            }

            override fun onAdDisplayed(ad: MaxAd?) {
                callCocosUnityMethod(MaxAdHelper_Inter_onAdDisplayed, "")
            }

            override fun onAdHidden(ad: MaxAd?) {
                callCocosUnityMethod(MaxAdHelper_Inter_onAdHidden, "")
                loadInterstitialAd()
            }

            override fun onAdClicked(ad: MaxAd?) {
                callCocosUnityMethod(MaxAdHelper_Inter_onAdClicked, "")
            }

            // The payload is the error message followed directly by "code = " and the error code.
            // A null error yields "null" in both places.
            override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
                callCocosUnityMethod(
                    MaxAdHelper_Inter_onAdLoadFailed,
                    "${error?.message}code = ${error?.code}"
                )
                error?.let { printThis(this, "${it.message}code = ${it.code}") }

                // Uses the same backoff as the rewarded unit. For example, a second consecutive
                // failure gives 2^2 = 4 s, which is 4000 ms.
                interRetryAttempt++
                val delayMillis =
                    TimeUnit.SECONDS.toMillis(2.0.pow(min(6.0, interRetryAttempt)).toLong())
                Handler().postDelayed({
                    loadInterstitialAd()
                }, delayMillis)
            }

            override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
                callCocosUnityMethod(MaxAdHelper_Inter_onAdDisplayFailed, "")
                loadInterstitialAd()
            }

        })
        loadInterstitialAd()
    }

    /**
     * Without Amazon this is a plain MAX load. With Amazon, the first call routes through an
     * Amazon bid and every later call loads MAX directly.
     */
    private fun loadInterstitialAd() {
        if (!amazonEnable) {
            interstitialAd.loadAd()
            return
        }

        if (isFirstLoad) {
            // The flag is cleared before the request starts, so reloads triggered by hide or
            // failure skip Amazon.
            isFirstLoad = false
            val adLoader = DTBAdRequest()
            val slotId = getMetaDataString(activity, "AMAZON_INTER_SLOT_ID")
            val slotSize = arrayOf<DTBAdSize>(DTBAdSize.DTBInterstitialAdSize(slotId))
            adLoader.setSizes(*slotSize)
            adLoader.loadAd(object : DTBAdCallback {
                override fun onFailure(adError: AdError) {
                    printThis(this, "amazon loadInterstitialAd onFailure , ${adError.message}")
                    // As with the banner, an Amazon failure is attached and MAX loads anyway.
                    interstitialAd.setLocalExtraParameter("amazon_ad_error", adError)
                    interstitialAd.loadAd()
                }

                override fun onSuccess(dtbAdResponse: DTBAdResponse) {
                    printThis(this, "amazon loadInterstitialAd onSuccess")
                    interstitialAd.setLocalExtraParameter(
                        "amazon_ad_response",
                        dtbAdResponse
                    )
                    interstitialAd.loadAd()
                }

            })
        } else {
            interstitialAd.loadAd()
        }
    }

    /**
     * The view is built only on the first call. Every call then starts a load, through Amazon when
     * it is enabled.
     */
    private fun createBannerAd() {
        if (adView == null) {
            val adUnitId = getMetaDataString(activity, "MAX_AD_BANNER_ID")
            adView = MaxAdView(adUnitId, activity)
            adView!!.gravity = Gravity.CENTER
            adView!!.horizontalGravity = Gravity.CENTER
            adView!!.setListener(object : MaxAdViewAdListener {
                override fun onAdLoaded(ad: MaxAd?) {
                    onBannerLoadAction?.invoke()
                    callCocosUnityMethod(MaxAdHelper_Banner_onAdLoaded, "")
                }

                override fun onAdDisplayed(ad: MaxAd?) {
                    callCocosUnityMethod(MaxAdHelper_Banner_onAdDisplayed, "")
                }

                override fun onAdHidden(ad: MaxAd?) {
                    callCocosUnityMethod(MaxAdHelper_Banner_onAdHidden, "")
                }

                override fun onAdClicked(ad: MaxAd?) {
                    callCocosUnityMethod(MaxAdHelper_Banner_onAdClicked, "")
                }

                override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
                    error?.toString()?.let {
                        callCocosUnityMethod(MaxAdHelper_Banner_onAdLoadFailed, it)
                    }
                }

                override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
                    callCocosUnityMethod(MaxAdHelper_Banner_onAdDisplayFailed, "")
                }

                override fun onAdExpanded(ad: MaxAd?) {
                    callCocosUnityMethod(MaxAdHelper_Banner_onAdExpanded, "")
                }

                override fun onAdCollapsed(ad: MaxAd?) {
                    callCocosUnityMethod(MaxAdHelper_Banner_onAdCollapsed, "")
                }

            })

            // getBoolean returns false when the key is absent. A missing metaData bundle throws,
            // is caught, and yields null, so the fixed height is used.
            val adaptiveBanner: Boolean? = try {
                val packageManager = activity.packageManager
                val info =
                    packageManager.getApplicationInfo(
                        activity.packageName,
                        PackageManager.GET_META_DATA
                    )
                info.metaData.getBoolean("MAX_AD_ADAPTIVE_BANNER")
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

            // For adaptive banners, the dp height from getAdaptiveSize is converted to pixels and
            // the adaptive_banner extra is set. Otherwise the banner_height dimension is used.
            val heightPx =
                if (adaptiveBanner == true) {
                    // Stretch to the width of the screen for banners to be fully functional
                    val height = MaxAdFormat.BANNER.getAdaptiveSize(activity).height
                    adView?.setExtraParameter("adaptive_banner", "true")
                    AppLovinSdkUtils.dpToPx(activity, height)
                } else {
                    activity.resources.getDimensionPixelSize(R.dimen.banner_height)
                }
            adView!!.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx)
            // add to the activity's content view, hidden until shown
            val content = activity.findViewById<ViewGroup>(android.R.id.content)
            // The view is set to GONE before it is added, so it takes no layout space until a
            // showBanner call.
            adView?.visibility = View.GONE
            content.addView(adView)
        }

        // With Amazon enabled, the MAX load starts from the Amazon callback instead of here.
        if (amazonEnable) amazonBannerLoad()
        else adView!!.loadAd()
    }

    /**
     * Runs on the UI thread. It makes the banner visible and positions it through the
     * setBannerPosition extension with the given value.
     */
    fun showBanner(activity: Activity, position: Int) {
        printThis(this, "showBanner")
        runOnUi {
            adView?.apply {
                visibility = View.VISIBLE
                setBannerPosition(position)
            }
        }
    }

    /**
     * Moves the banner into vp. It must first be removed from its current parent, because addView
     * throws IllegalStateException for a view that already has a parent. This method is not
     * dispatched to the UI thread, so the caller must already be on it.
     */
    fun showBanner(activity: Activity, vp: ViewGroup) {
        adView?.apply {
            visibility = View.VISIBLE
            if (parent != null) (parent as ViewGroup).removeView(this)
            vp.addView(this)
        }
    }

    /**
     * Only hides the view. The view keeps its parent and is not destroyed.
     */
    fun dismissBanner() {
        printThis(this, "dismissBanner")

        runOnUi {
            adView?.visibility = View.GONE
        }
    }

    /**
     * Does nothing when the unit is uninitialized or not ready. Readiness is checked on the UI
     * thread at the moment of showing.
     */
    fun showInterstitialAd() {
        if (!::interstitialAd.isInitialized) return
        runOnUi {
            if (interstitialAd.isReady) {
                interstitialAd.showAd()
            }
        }
    }

    /**
     * Reads readiness on the calling thread.
     */
    fun isInterstitialAdReady(): Boolean {
        if (!::interstitialAd.isInitialized) return false
        return interstitialAd.isReady
    }

    /**
     * Behaves the same as showInterstitialAd, but for the rewarded unit.
     */
    fun showRewardedAd() {
        if (!::rewardedAd.isInitialized) return
        runOnUi {
            if (rewardedAd.isReady) {
                rewardedAd.showAd()
            }
        }
    }

    fun isRewardedAdReady(): Boolean {
        if (!::rewardedAd.isInitialized) return false
        return rewardedAd.isReady
    }

    /**
     * Turns Amazon test mode and logging on or off together.
     */
    fun amazonTestMode(enable: Boolean) {
        AdRegistration.enableTesting(enable)
        AdRegistration.enableLogging(enable)
    }

    /**
     * These are event names passed as the first argument to callCocosUnityMethod. Each value
     * equals its constant name, and this group covers banner events.
     */
    const val MaxAdHelper_Banner_onAdLoaded = "MaxAdHelper_Banner_onAdLoaded"
    const val MaxAdHelper_Banner_onAdDisplayed = "MaxAdHelper_Banner_onAdDisplayed"
    const val MaxAdHelper_Banner_onAdHidden = "MaxAdHelper_Banner_onAdHidden"
    const val MaxAdHelper_Banner_onAdClicked = "MaxAdHelper_Banner_onAdClicked"
    const val MaxAdHelper_Banner_onAdLoadFailed = "MaxAdHelper_Banner_onAdLoadFailed"
    const val MaxAdHelper_Banner_onAdDisplayFailed = "MaxAdHelper_Banner_onAdDisplayFailed"
    const val MaxAdHelper_Banner_onAdExpanded = "MaxAdHelper_Banner_onAdExpanded"
    const val MaxAdHelper_Banner_onAdCollapsed = "MaxAdHelper_Banner_onAdCollapsed"

    /**
     * Rewarded event names. These include video start and completion and the reward grant.
     */
    const val MaxAdHelper_Rewarded_onAdLoaded = "MaxAdHelper_Rewarded_onAdLoaded"
    const val MaxAdHelper_Rewarded_onAdDisplayed = "MaxAdHelper_Rewarded_onAdDisplayed"
    const val MaxAdHelper_Rewarded_onAdHidden = "MaxAdHelper_Rewarded_onAdHidden"
    const val MaxAdHelper_Rewarded_onAdClicked = "MaxAdHelper_Rewarded_onAdClicked"
    const val MaxAdHelper_Rewarded_onAdLoadFailed = "MaxAdHelper_Rewarded_onAdLoadFailed"
    const val MaxAdHelper_Rewarded_onAdDisplayFailed =
        "MaxAdHelper_Rewarded_onAdDisplayFailed"
    const val MaxAdHelper_Rewarded_onRewardedVideoStarted =
        "MaxAdHelper_Rewarded_onRewardedVideoStarted"
    const val MaxAdHelper_Rewarded_onRewardedVideoCompleted =
        "MaxAdHelper_Rewarded_onRewardedVideoCompleted"
    const val MaxAdHelper_Rewarded_onUserRewarded = "MaxAdHelper_Rewarded_onUserRewarded"

    /**
     * Interstitial event names.
     */
    const val MaxAdHelper_Inter_onAdLoaded = "MaxAdHelper_Inter_onAdLoaded"
    const val MaxAdHelper_Inter_onAdDisplayed = "MaxAdHelper_Inter_onAdDisplayed"
    const val MaxAdHelper_Inter_onAdHidden = "MaxAdHelper_Inter_onAdHidden"
    const val MaxAdHelper_Inter_onAdClicked = "MaxAdHelper_Inter_onAdClicked"
    const val MaxAdHelper_Inter_onAdLoadFailed = "MaxAdHelper_Inter_onAdLoadFailed"
    const val MaxAdHelper_Inter_onAdDisplayFailed = "MaxAdHelper_Inter_onAdDisplayFailed"

}
