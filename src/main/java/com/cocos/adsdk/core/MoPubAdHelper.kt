/*
 * Wraps the MoPub mediation SDK in one shared object that a Cocos/Unity game drives. init reads ad
 * unit ids and partner network keys from the activity's manifest meta-data, adds each configured
 * network to a single SdkConfiguration builder, and then starts MoPub. When startup finishes, the
 * game is told, consent handling is set up, and a banner and an interstitial are preloaded. The
 * three ad listeners pass every event to the game through callCocosUnityMethod, and they reload
 * interstitial and rewarded ads after these close. init must run first, because mActivity is
 * lateinit and the lazy interstitial captures the activity and interstitial id on first use.
 */
package com.cocos.adsdk.core

import android.annotation.SuppressLint
import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.adcolony.sdk.AdColony
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.cocos.adsdk.core.retry.ErrorRetryer
import com.cocos.adsdk.ext.addBannerView
import com.cocos.adsdk.ext.callCocosUnityMethod
import com.cocos.adsdk.ext.getMetaDataString
import com.cocos.adsdk.ext.goneAndRemove
import com.cocos.adsdk.ext.printThis
import com.cocos.adsdk.ext.runOnUi
import com.cocos.adsdk.ext.setBannerPosition
import com.inmobi.sdk.InMobiSdk
import com.mopub.common.MoPub
import com.mopub.common.MoPubReward
import com.mopub.common.SdkConfiguration
import com.mopub.common.SdkInitializationListener
import com.mopub.common.privacy.ConsentDialogListener
import com.mopub.common.privacy.ConsentStatus
import com.mopub.common.privacy.ConsentStatusChangeListener
import com.mopub.mobileads.AdColonyAdapterConfiguration
import com.mopub.mobileads.InMobiAdapterConfiguration
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial
import com.mopub.mobileads.MoPubRewardedAdListener
import com.mopub.mobileads.MoPubRewardedAds
import com.mopub.mobileads.MoPubView
import com.mopub.mobileads.PangleAdapterConfiguration
import com.mopub.mobileads.UnityAdsAdapterConfiguration
import com.mopub.mobileads.VungleAdapterConfiguration

/**
 * The object keeps an Activity in a field, which this lint check would otherwise flag; mActivity
 * stays referenced until init replaces it.
 */
@SuppressLint("StaticFieldLeak")
object MoPubAdHelper {

    /**
     * These suffixes are added to game callback names, so the banner load event reaches the game
     * as "onBannerLoaded_banner_callback_mopub".
     */
    private const val TAG_MOPUB = "_mopub"
    private const val TAG_BANNER_CALLBACK = "_banner_callback_mopub"
    private const val TAG_INTERSTITIAL_CALLBACK = "_interstitial_callback_mopub"
    private const val TAG_REWARDAD_CALLBACK = "_rewardAd_callback_mopub"

    /**
     * Every lifecycle forwarder and ad object reads this field, so calling any of them before init
     * throws UninitializedPropertyAccessException.
     */
    @Volatile
    private lateinit var mActivity: Activity

    /**
     * When true, banner and interstitial loads attach test-device local extras.
     */
    private var isTestMode = false

    /**
     * It is replaced inside runOnUi blocks but read directly by isInitBanner and isBannerVisible,
     * hence the volatile access.
     */
    @Volatile
    private var mAdView: MoPubView? = null

    /**
     * These built-in ids are overwritten from meta-data by init, and put back when init runs in
     * test mode.
     */
    private var mBannerId = "b195f8dd8ded45fe847ad89ed1d016da"
    private var mInterstitialId = "24534e1901884e398f1253216226017e"
    private var mRewardId = "920b6145fb1546cf8b5cf2ac34638bb7"

    /**
     * These hooks are invoked by the listeners below and cleared by onDestroy.
     */
    var onBannerLoadAction: (() -> Unit)? = null
    var rewardedLoadedAction: (() -> Unit)? = null
    var rewardedAction: (() -> Unit)? = null
    /**
     * It is used only for interstitials: failures schedule a reload through it, and a successful
     * load resets its count.
     */
    private val errorRetryer: ErrorRetryer = ErrorRetryer()

    /**
     * The interstitial is built on first access with the activity and interstitial id current at
     * that moment, so later changes to mInterstitialId do not reach it. preLoadAd touches it only
     * after init has set both values.
     */
    internal val mInterstitialAd by lazy {
        MoPubInterstitial(mActivity, mInterstitialId).apply {
            interstitialAdListener = mInterstitialAdListener
        }
    }
    /**
     * The meta-data value is read once and reused as the "testDevices" local extra in test mode.
     */
    internal val admobTestDevices by lazy {
        mActivity.getMetaDataString("MOPUB_ADMOB_TEST_DEVICES")
    }

    /**
     * Ids must be final before the builder is created, because the builder is keyed on mBannerId.
     */
    fun init(context: Activity, isTest: Boolean = false) {
        isTestMode = isTest
        mActivity = context
        // Any id missing from the meta-data replaces the default with whatever getMetaDataString
        // returns for it.
        fun replaceIds() {
            mBannerId = context.getMetaDataString("MOPUB_BANNER_ID")
            mInterstitialId = context.getMetaDataString("MOPUB_INTERSTITIAL_ID")
            mRewardId = context.getMetaDataString("MOPUB_REWARD_ID")
        }
        replaceIds()

        // test mode always uses the built-in default ad unit ids
        if (isTest) {
            mBannerId = "b195f8dd8ded45fe847ad89ed1d016da"
            mInterstitialId = "24534e1901884e398f1253216226017e"
            mRewardId = "920b6145fb1546cf8b5cf2ac34638bb7"
        }
        // Each init* helper adds to this same builder, and it is built only once at the
        // initializeSdk call, so every network must be registered before that call.
        val sdkConfiguration = SdkConfiguration.Builder(mBannerId)
        initUnityAd(context, sdkConfiguration)
        initAdColony(context, sdkConfiguration)
        initPangle(context, sdkConfiguration)
        initInmobi(context, sdkConfiguration)
        initVungle(context, sdkConfiguration)

        // The application context is passed here, while the stored activity is still used for ads
        // and lifecycle calls.
        MoPub.initializeSdk(context.applicationContext,
                sdkConfiguration.build(),
                object : SdkInitializationListener {
                    override fun onInitializationFinished() {
                        callCocosUnityMethod("onInitializationFinished${TAG_MOPUB}", "")
                        this@MoPubAdHelper.printThis("MoPub initializeSdk Finished")
                        // Consent is set up before any ad is requested, and both steps wait until
                        // MoPub reports that it is ready.
                        initPersonalInfoManage()
                        preLoadAd()
                    }
                })
    }

    /**
     * This helper, like the other network helpers, returns early when its meta-data key is blank,
     * so that network is left out of mediation.
     */
    private fun initVungle(context: Activity, sdkBuilder: SdkConfiguration.Builder) {
        val vungleAppID = context.getMetaDataString("VUNGLE_APP_ID")
        if (vungleAppID.isBlank()) return
        val vungleConfiguration =
                hashMapOf<String, String>().apply {
                    put("appId", vungleAppID)
                }
        // Each network is registered as an additional adapter and given its own key map under the
        // adapter class name.
        sdkBuilder.withAdditionalNetwork(VungleAdapterConfiguration::class.java.name)
        sdkBuilder.withMediatedNetworkConfiguration(VungleAdapterConfiguration::class.java.name,
                vungleConfiguration)
    }

    private fun initInmobi(context: Activity, sdkBuilder: SdkConfiguration.Builder) {
        val inmobiAppID = context.getMetaDataString("INMOBI_ACCOUNT_ID")
        if (inmobiAppID.isBlank()) return
        val inmobiConfiguration =
                hashMapOf<String, String>().apply {
                    put("accountid", inmobiAppID)
                }
        sdkBuilder.withAdditionalNetwork(InMobiAdapterConfiguration::class.java.name)
                .withMediatedNetworkConfiguration(InMobiAdapterConfiguration::class.java.name,
                        inmobiConfiguration)
        // InMobi is also started directly, and its completion callback ignores the result.
        InMobiSdk.init(context,
                inmobiAppID,
                null,
                object : com.inmobi.sdk.SdkInitializationListener {
                    override fun onInitializationComplete(e: Error?) {

                    }
                })
    }

    private fun initUnityAd(context: Activity, sdkBuilder: SdkConfiguration.Builder) {
        val unityAppID = context.getMetaDataString("UNITY_AD_GAME_ID")
        if (unityAppID.isBlank()) return

        val unityAdsConfiguration =
                hashMapOf<String, String>().apply {
                    put("gameId", unityAppID)
                }
        sdkBuilder.withAdditionalNetwork(UnityAdsAdapterConfiguration::class.java.name)
        sdkBuilder.withMediatedNetworkConfiguration(UnityAdsAdapterConfiguration::class.java.name,
                unityAdsConfiguration)
    }

    private fun initAdColony(context: Activity, sdkBuilder: SdkConfiguration.Builder) {
        val adColonyZoneID = context.getMetaDataString("ADCOLONY_ZONE_ID")
        if (adColonyZoneID.isBlank()) return

        // The zone list is split on commas, so "z1,z2" gives ["z1","z2"]; contentToString then
        // stores it as "[z1, z2]" under allZoneIds.
        val zoneIds = adColonyZoneID.split(",").toTypedArray()
        val adColonyAppID = context.getMetaDataString("ADCOLONY_APP_ID")
        // AdColony is configured directly with the application, the app id and every zone id
        // before the mediation map is built.
        AdColony.configure(context.application, adColonyAppID, *zoneIds)
        val adColonyConfiguration =
                hashMapOf<String, String>().apply {
                    put("appId", adColonyAppID)
                    put("allZoneIds", zoneIds.contentToString())
                }
        sdkBuilder.withMediatedNetworkConfiguration(AdColonyAdapterConfiguration::class.java.name,
                adColonyConfiguration)
    }

    private fun initPangle(context: Activity, sdkBuilder: SdkConfiguration.Builder) {
        val pangleAppID = context.getMetaDataString("PANGLE_APP_ID")
        if (pangleAppID.isBlank()) return
        // Pangle is started directly with this config, and its success or failure is only logged.
        val config =
                TTAdConfig.Builder()
                        .appId(pangleAppID)
                        .supportMultiProcess(false)
                        .coppa(0)
                        .build()
        TTAdSdk.init(context, config, object : TTAdSdk.InitCallback {
            override fun success() {
                printThis("TTAdSdk Init success")
            }

            override fun fail(code: Int, msg: String?) {
                printThis("TTAdSdk Init fail $msg , code = $code")
            }
        })

        val pangleConfiguration =
                hashMapOf<String, String>().apply { put("app_id", pangleAppID) }
        sdkBuilder.withAdditionalNetwork(PangleAdapterConfiguration::class.java.name)
                .withMediatedNetworkConfiguration(
                        PangleAdapterConfiguration::class.java.name, pangleConfiguration)

    }

    /**
     * If the consent dialog is required, it is loaded and shown once ready, while a failed load is
     * ignored. A listener then re-applies consent on every status change, and consent is granted
     * at once when collection is already allowed.
     */
    internal fun initPersonalInfoManage() {

        val personalInformationManager = MoPub.getPersonalInformationManager()
        personalInformationManager?.apply {
            if (shouldShowConsentDialog()) {
                loadConsentDialog(object : ConsentDialogListener {
                    override fun onConsentDialogLoaded() {
                        if (isConsentDialogReady) showConsentDialog()
                    }
                    override fun onConsentDialogLoadFailed(moPubErrorCode: MoPubErrorCode) {}
                })
            }

            subscribeConsentStatusChangeListener(object : ConsentStatusChangeListener {
                override fun onConsentStateChange(oldConsentStatus: ConsentStatus,
                                                  newConsentStatus: ConsentStatus,
                                                  canCollectPersonalInformation: Boolean) {
                    // This checks MoPub.canCollectPersonalInformation() rather than the callback's
                    // own flag, then grants or revokes to match.
                    if (MoPub.canCollectPersonalInformation()) {
                        grantConsent()
                    } else {
                        revokeConsent()
                    }
                }
            })
            if (MoPub.canCollectPersonalInformation()) {
                grantConsent()
            }

        }
    }

    /**
     * Only banner and interstitial are preloaded here, so rewarded ads load only when loadRewardAd
     * is called.
     */
    internal fun preLoadAd() {
        initBannerView()
        loadInterstitialAd()

    }

    /**
     * Each call replaces mAdView with a new banner; the previous one is removed and destroyed.
     */
    @Synchronized
    fun initBannerView() {
        runOnUi {
            mAdView?.goneAndRemove()
            mAdView?.destroy()
            // Autorefresh is switched on and the listener is attached before loadBanner, so the
            // first load event reaches mBannerAdListener.
            mAdView = MoPubView(mActivity).apply {
                this.setAdUnitId(mBannerId)
                autorefreshEnabled = true
                setBannerAdListener(mBannerAdListener)
                loadBanner(this)
            }
        }
    }

    fun destroyBanner() {
        mAdView?.destroy()
        mAdView = null
    }

    fun isInitBanner() = mAdView != null


    /**
     * This does nothing when no banner exists, and the activity argument is unused.
     */
    @Synchronized
    fun showBannerAd(activity: Activity, vp: ViewGroup, location: Int = Gravity.BOTTOM) {
        runOnUi {
            mAdView?.apply {
                visibility = View.VISIBLE
                // A View can have only one parent, so it is detached first; addView would
                // otherwise throw IllegalStateException.
                if (parent != null) (parent as ViewGroup).removeView(this)
                val linLayoutBannerBottomParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                )
                // Only location 1 places the banner at the top; any other value, including the
                // default Gravity.BOTTOM, places it at the bottom.
                if (location == 1)
                    linLayoutBannerBottomParams.gravity =
                            Gravity.TOP or Gravity.CENTER_HORIZONTAL
                else
                    linLayoutBannerBottomParams.gravity =
                            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                vp.addView(this, linLayoutBannerBottomParams)
            }
        }

    }

    internal fun loadBanner(view: MoPubView) {
        view.printThis("loadBanner")
        runOnUi {
            // In test mode the view gets local extras with an empty contentUrl and the meta-data
            // test devices before loading.
            if (isTestMode) {
                val map = hashMapOf<String, String>().apply {
                    put("contentUrl", "")
                    put("testDevices", admobTestDevices)
                }
                view.setLocalExtras(map)
            }
            view.loadAd()
        }
    }

    /**
     * When no banner has been created, nothing happens and nothing is logged beyond the call
     * itself.
     */
    fun showBanner(activity: Activity, position: Int) {
        printThis("showBanner")
        runOnUi {
            mAdView?.let {
                activity.addBannerView(position, it)
                mAdView?.visibility = View.VISIBLE
            }
        }

    }

    fun setBannerPosition(position: Int) {
        mAdView?.apply {
            this.setBannerPosition(position)
        }
    }

    /**
     * mAdView is kept here, so isInitBanner stays true and a later show call can reuse the same
     * banner.
     */
    fun dismissBanner() {
        printThis("dismissBanner")
        runOnUi {
            mAdView?.goneAndRemove()
        }
    }

    /**
     * This returns false when no banner exists, because null never equals View.VISIBLE.
     */
    fun isBannerVisible() = mAdView?.visibility == View.VISIBLE

    /**
     * Test-mode extras are set on the shared interstitial before each load, on the UI thread.
     */
    fun loadInterstitialAd() {
        runOnUi {
            if (isTestMode) {
                val map = hashMapOf<String, String>().apply {
                    put("contentUrl", "")
                    put("testDevices", admobTestDevices)
                }
                mInterstitialAd.setLocalExtras(map)
            }
            printThis("loadInterstitialAd")
            mInterstitialAd.load()
        }
    }

    fun showInterstitialAd() {
        runOnUi {
            printThis("showInterstitialAd load =${mInterstitialAd.isReady}")
            // When the ad is not ready, the call is dropped, and the game gets no callback from
            // it.
            if (mInterstitialAd.isReady) {
                mInterstitialAd.show()
            }
        }
    }

    fun isInterstitialAdReady() = mInterstitialAd.isReady

    /**
     * The listener is set again before every load, so rewarded events always go to
     * mRewardedAdListener.
     */
    fun loadRewardAd() {
        printThis("loadRewardAd")
        runOnUi {
            MoPubRewardedAds.setRewardedAdListener(mRewardedAdListener)
            MoPubRewardedAds.loadRewardedAd(mRewardId)
        }
    }

    fun showRewardAd() {
        printThis("showRewardAd")
        runOnUi {
            MoPubRewardedAds.showRewardedAd(mRewardId)
        }
    }

    /**
     * It queries MoPub by the current reward id, without switching to the UI thread.
     */
    fun isRewardAdReady(): Boolean {
        printThis("isRewardAdReady")
        return MoPubRewardedAds.hasRewardedAd(mRewardId)
    }

    /**
     * Each lifecycle forwarder passes the activity stored by init, not the caller's.
     */
    fun onCreate() {
        MoPub.onCreate(mActivity)
    }

    fun onRestart() {
        MoPub.onRestart(mActivity)
    }

    fun onResume() {
        MoPub.onResume(mActivity)
    }

    fun onStart() {
        MoPub.onStart(mActivity)
    }

    fun onStop() {
        MoPub.onStop(mActivity)
    }

    /**
     * Destroys the banner and clears the callbacks so they no longer hold references after the
     * activity is destroyed.
     */
    fun onDestroy() {
        MoPub.onDestroy(mActivity)
        destroyBanner()
        onBannerLoadAction = null
        rewardedLoadedAction = null
        rewardedAction = null
    }

    fun onBackPressed() {
        MoPub.onBackPressed(mActivity)
    }

    /**
     * Each banner event is sent to the game under its tagged name.
     */
    internal val mBannerAdListener = object : MoPubView.BannerAdListener {
        override fun onBannerLoaded(banner: MoPubView) {
            callCocosUnityMethod("onBannerLoaded$TAG_BANNER_CALLBACK", "")
            onBannerLoadAction?.invoke()
        }

        override fun onBannerFailed(banner: MoPubView?, errorCode: MoPubErrorCode?) {
            // A null error code is sent to the game as the string "null".
            callCocosUnityMethod("onBannerFailed$TAG_BANNER_CALLBACK", errorCode?.intCode.toString())
            printThis("onBannerFailed  code = ${errorCode?.intCode} ,message= ${errorCode?.toString()}")
        }

        override fun onBannerClicked(banner: MoPubView?) {
            callCocosUnityMethod("onBannerClicked$TAG_BANNER_CALLBACK", "")
        }

        override fun onBannerExpanded(banner: MoPubView?) {
            callCocosUnityMethod("onBannerExpanded$TAG_BANNER_CALLBACK", "")
        }

        override fun onBannerCollapsed(banner: MoPubView?) {
            callCocosUnityMethod("onBannerCollapsed$TAG_BANNER_CALLBACK", "")
        }
    }

    /**
     * Rewarded events go to the game with the ad unit id or error code as the argument. Closing an
     * ad starts the next load, so another ad is being fetched before the game asks again.
     */
    internal val mRewardedAdListener = object : MoPubRewardedAdListener {
        override fun onRewardedAdClicked(adUnitId: String) {
            callCocosUnityMethod("onRewardedAdClicked$TAG_REWARDAD_CALLBACK", adUnitId)
        }

        override fun onRewardedAdClosed(adUnitId: String) {
            callCocosUnityMethod("onRewardedAdClosed$TAG_REWARDAD_CALLBACK", adUnitId)
            loadRewardAd()
        }

        override fun onRewardedAdCompleted(adUnitIds: MutableSet<String>, reward: MoPubReward) {
            // The native reward hook runs before the game is notified of completion.
            rewardedAction?.invoke()
            callCocosUnityMethod("onRewardedAdCompleted$TAG_REWARDAD_CALLBACK", "")
        }

        override fun onRewardedAdLoadFailure(adUnitId: String, errorCode: MoPubErrorCode) {
            callCocosUnityMethod("onRewardedAdLoadFailure$TAG_REWARDAD_CALLBACK",errorCode.intCode.toString())
        }

        // The native hook runs first, and then the game hears that the load succeeded.
        override fun onRewardedAdLoadSuccess(adUnitId: String) {
            rewardedLoadedAction?.invoke()
            callCocosUnityMethod("onRewardedAdLoadSuccess$TAG_REWARDAD_CALLBACK", "")
        }

        override fun onRewardedAdShowError(adUnitId: String, errorCode: MoPubErrorCode) {
            callCocosUnityMethod("onRewardedAdShowError$TAG_REWARDAD_CALLBACK", errorCode.intCode.toString())
        }

        override fun onRewardedAdStarted(adUnitId: String) {
            callCocosUnityMethod("onRewardedAdStarted$TAG_REWARDAD_CALLBACK", "")
        }
    }

    /**
     * A successful load resets the retry count, a failure reports the code and asks errorRetryer
     * to schedule another loadInterstitialAd, and dismissal starts a fresh load at once.
     */
    internal val mInterstitialAdListener = object : MoPubInterstitial.InterstitialAdListener {
        override fun onInterstitialLoaded(interstitial: MoPubInterstitial?) {
            callCocosUnityMethod(
                    "onInterstitialLoaded$TAG_INTERSTITIAL_CALLBACK",
                    "")
            printThis("onInterstitialLoaded")
            errorRetryer.resetInterCount()
        }

        override fun onInterstitialFailed(interstitial: MoPubInterstitial?,
                                          errorCode: MoPubErrorCode?) {
            callCocosUnityMethod(
                    "onInterstitialFailed$TAG_INTERSTITIAL_CALLBACK",
                    errorCode?.intCode.toString())
            printThis("onInterstitialFailed  message =$errorCode")
            errorRetryer.retryInter { loadInterstitialAd() }
        }

        override fun onInterstitialShown(interstitial: MoPubInterstitial?) {
        }

        override fun onInterstitialClicked(interstitial: MoPubInterstitial?) {
            callCocosUnityMethod(
                    "onInterstitialClicked$TAG_INTERSTITIAL_CALLBACK",
                    "")
        }

        override fun onInterstitialDismissed(interstitial: MoPubInterstitial?) {
            callCocosUnityMethod(
                    "onInterstitialDismissed$TAG_INTERSTITIAL_CALLBACK",
                    "")
            printThis("onAdClosed")
            loadInterstitialAd()
        }
    }
}
