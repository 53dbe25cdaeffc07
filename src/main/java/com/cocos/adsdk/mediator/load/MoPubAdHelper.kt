/*
 * Adapts the MoPub SDK to the mediator loader: `init` starts the SDK and, once it reports
 * finished, notifies the Cocos/Unity side and sets up personal-data consent. Each banner load
 * builds a fresh `MoPubView` on the UI thread, keeps it in `mAdView` and reports the outcome
 * through the `collect*` counters and the per-id `loadBannerOnSuccess`/`loadBannerOnFail`
 * callbacks. Interstitials are `Interstitial` objects, each wrapping its own `MoPubInterstitial`
 * and reporting to the `InterLoadCallBack` given at creation.
 */
package com.cocos.adsdk.mediator.load

import android.app.Activity
import com.cocos.adsdk.ext.callCocosUnityMethod
import com.cocos.adsdk.ext.printThis
import com.cocos.adsdk.ext.runOnUi
import com.cocos.adsdk.mediator.base.BaseInterstitial
import com.cocos.adsdk.mediator.callback.InterLoadCallBack
import com.cocos.adsdk.mediator.entity.AdsInfo
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import com.mopub.common.SdkInitializationListener
import com.mopub.common.privacy.ConsentDialogListener
import com.mopub.common.privacy.ConsentStatus
import com.mopub.common.privacy.ConsentStatusChangeListener
import com.mopub.common.privacy.PersonalInfoManager
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial
import com.mopub.mobileads.MoPubView

class MoPubAdHelper(val activity: Activity, private val adsInfo: AdsInfo) : MediatorLoaderAbs() {
    companion object {
        val TAG = "mopub"
    }

    override val channelName get() = TAG

    override fun init() {
        // Ids come from `adsInfo.mopub`; with `bannerIds` "a,b" the SDK is initialized with "a",
        // and a string without commas is used whole.
        adsInfo.mopub.apply {
            // The first banner id doubles as the ad unit used to initialize the SDK
            val sdkConfiguration = SdkConfiguration.Builder(bannerIds.split(",")[0]).build()
            MoPub.initializeSdk(
                activity.applicationContext,
                sdkConfiguration,
                object : SdkInitializationListener {
                    // Calls the Cocos/Unity method "onInitializationFinished_mopub" with an empty
                    // argument, then starts consent handling, so consent work only begins after
                    // SDK init has finished.
                    override fun onInitializationFinished() {
                        callCocosUnityMethod("onInitializationFinished_$TAG", "")
                        printThis(this@MoPubAdHelper, context = "MoPub initializeSdk Finished")
                        initPersonalInfoManage()
                    }

                })
        }


    }

    @Volatile
    private var mAdView: MoPubView? = null

    private fun initPersonalInfoManage() {
        val personalInformationManager: PersonalInfoManager? = MoPub.getPersonalInformationManager()
        // If MoPub returns no manager, all consent handling is skipped.
        if (personalInformationManager != null) {
            if (personalInformationManager.shouldShowConsentDialog()) {

                // Loading the dialog is asynchronous; it is shown only if it is ready when loading
                // ends, and a failed load is ignored.
                personalInformationManager.loadConsentDialog(object : ConsentDialogListener {
                    override fun onConsentDialogLoaded() {
                        if (personalInformationManager.isConsentDialogReady) {
                            personalInformationManager.showConsentDialog()
                        }
                    }

                    override fun onConsentDialogLoadFailed(moPubErrorCode: MoPubErrorCode) {
                    }

                })
            }
            // Make sure to subscribe to any consent changes that occur for the lifetime of your app.
            personalInformationManager.subscribeConsentStatusChangeListener(object :
                ConsentStatusChangeListener {
                // Ignores the passed `canCollectPersonalInformation` and asks MoPub again,
                // granting consent when collection is allowed and revoking it otherwise.
                override fun onConsentStateChange(
                    oldConsentStatus: ConsentStatus,
                    newConsentStatus: ConsentStatus,
                    canCollectPersonalInformation: Boolean
                ) {
                    if (MoPub.canCollectPersonalInformation()) {
                        personalInformationManager.grantConsent()
                    } else {
                        personalInformationManager.revokeConsent()
                    }
                }

            })

            // Initial sync grants consent when collection is already allowed; no revoke happens at
            // this point.
            if (MoPub.canCollectPersonalInformation()) {
                personalInformationManager.grantConsent()
            }
        }
    }

    /**
     * Every call builds a new view, and `bannerId` is the key later used to find that banner's
     * success and failure callbacks.
     */
    @Synchronized
    fun newBannerViewAndLoad(bannerId: String) {
        runOnUi {
            MoPubView(activity.application).let {
                it.adUnitId = bannerId

                // Disable automatic refresh so we have total control
                it.autorefreshEnabled = false

                /** Request a banner 50dp high. */
                it.adSize = MoPubView.MoPubAdSize.HEIGHT_50

                it.bannerAdListener = object : MoPubView.BannerAdListener {
                    // Counts the success, hands the view to the base `onBannerLoaded`, then runs
                    // the success callback registered for this id, if any.
                    override fun onBannerLoaded(banner: MoPubView) {
                        collectBannerLoadSuccess()
                        onBannerLoaded(bannerId, banner)
                        loadBannerOnSuccess[bannerId]?.invoke(banner)
                    }

                    // Counts the failure, runs the failure callback for this id if one is
                    // registered, and logs the MoPub error code and name.
                    override fun onBannerFailed(banner: MoPubView?, errorCode: MoPubErrorCode?) {
                        collectBannerLoadFail()
                        loadBannerOnFail[bannerId]?.invoke()
                        printThis(
                            this,
                            context = "${TAG} onBannerFailed  code = ${errorCode?.intCode} ,message= ${errorCode?.toString()}"
                        )
                    }

                    override fun onBannerClicked(banner: MoPubView?) {
                    }

                    override fun onBannerCollapsed(banner: MoPubView?) {
                    }

                    override fun onBannerExpanded(banner: MoPubView?) {
                    }

                }
                // Stored before loading starts, so `mAdView` already points at the view being
                // loaded.
                mAdView = it
                mAdView?.let {
                    it.loadBanner()
                }
            }
        }
    }

    /**
     * Counts a load attempt and then requests the ad, both inside `runOnUi`.
     */
    private fun MoPubView.loadBanner() {
        runOnUi {
            collectBannerLoad()
            loadAd()
        }
    }


    override fun loadBanner(bannerId: String) {
        newBannerViewAndLoad(bannerId)
    }


    /**
     * Only configures the id and callback; no request is made until `loadInterstitial` is called.
     */
    override fun newInterstitial(id: String, callback: InterLoadCallBack): BaseInterstitial {
        return Interstitial().apply {
            this.interId = id
            this.loadInterCallback = callback
        }
    }


    inner class Interstitial : BaseInterstitial() {
        private var inter: MoPubInterstitial? = null

        override fun loadInterstitial() {
            newInterstitialAdAndLoad(interId)
        }

        /**
         * Each call replaces `inter` with a new `MoPubInterstitial` for the activity; the previous
         * instance is not destroyed here.
         */
        @Synchronized
        private fun newInterstitialAdAndLoad(interstitialId: String) {
            runOnUi {
                inter = MoPubInterstitial(activity, interstitialId).apply {
                    interstitialAdListener = mInterstitialAdListener
                }
                collectInterLoad()
                inter?.load()
            }
        }

        /**
         * One listener object is shared by every `MoPubInterstitial` this `Interstitial` creates,
         * and it reports using the current `interId`.
         */
        private val mInterstitialAdListener: MoPubInterstitial.InterstitialAdListener =
            object : MoPubInterstitial.InterstitialAdListener {
                override fun onInterstitialLoaded(interstitial: MoPubInterstitial?) {
                    collectInterLoadSuccess()
                    loadInterCallback.onLoadSuccess(interId)
                }

                override fun onInterstitialFailed(
                    interstitial: MoPubInterstitial?,
                    errorCode: MoPubErrorCode?
                ) {
                    collectInterLoadFail()
                    loadInterCallback.onLoadFail(interId)
                    printThis(this, "onInterstitialFailed  message =$errorCode")
                }

                override fun onInterstitialClicked(interstitial: MoPubInterstitial?) {
                }

                override fun onInterstitialShown(interstitial: MoPubInterstitial?) {
                }

                // After a close is counted, the base-class `loadInterstitial` function value is
                // invoked if it is set.
                override fun onInterstitialDismissed(interstitial: MoPubInterstitial?) {
                    collectInterClose()
                    loadInterstitial?.invoke()
                }
            }

        /**
         * Returns false until an interstitial has been created and reports ready.
         */
        override fun isInterstitialReady(interId: String) = inter?.isReady ?: false

        override fun showInterstitial(interId: String) {
            runOnUi {
                // If the ad is not ready, nothing is shown and no callback or counter fires.
                if (inter?.isReady == true) {
                    collectInterShow()
                    inter?.show()
                }
            }
        }

    }

}
