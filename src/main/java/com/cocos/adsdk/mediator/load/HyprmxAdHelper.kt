/*
 * Loads HyprMX interstitials for the mediator; banners are not supported. init starts the SDK with
 * the configured app id, a user id kept for the install, and unknown consent. Each Interstitial
 * fetches the placement named by its interId and attaches a listener to it. The listener reports
 * availability to the InterLoadCallBack and reloads after expiry or close. An ad is shown only
 * when the placement reports one available.
 */
package com.cocos.adsdk.mediator.load

import android.app.Activity
import com.cocos.adsdk.ext.NO_OP_HANDLER
import com.cocos.adsdk.ext.printThis
import com.cocos.adsdk.mediator.base.BaseInterstitial
import com.cocos.adsdk.mediator.callback.InterLoadCallBack
import com.cocos.adsdk.mediator.entity.AdsInfo
import com.hyprmx.android.sdk.consent.ConsentStatus
import com.hyprmx.android.sdk.core.HyprMX
import com.hyprmx.android.sdk.core.HyprMXIf
import com.hyprmx.android.sdk.placement.Placement
import com.hyprmx.android.sdk.placement.PlacementListener
import com.mopub.common.SharedPreferencesHelper
import java.lang.reflect.Proxy
import java.util.UUID

class HyprmxAdHelper(private val activity: Activity, private val adsInfo: AdsInfo) : MediatorLoaderAbs() {

    companion object {
        val TAG = "hyprMX"
    }


    override fun init() {
        // Consent is always passed as unknown. A failed initialization is ignored, and only
        // success is logged.
        HyprMX.initialize(activity, adsInfo.hyprMX.appId, getUserId(), ConsentStatus.CONSENT_STATUS_UNKNOWN,
            object : HyprMXIf.HyprMXInitializationListener {
                override fun initializationComplete() {
                    printThis("$TAG initializationComplete")
                }

                override fun initializationFailed() {}
            })
    }

    /**
     * The first call creates a random UUID and stores it under hyprUserId in hyprmx_prefs, and
     * later calls read it back. apply writes in the background, but the returned value is the same
     * either way.
     */
    private fun getUserId(): String {
        val sharePrefs = SharedPreferencesHelper.getSharedPreferences(activity, "hyprmx_prefs")
        var userId = sharePrefs.getString("hyprUserId", null)
        if (userId == null) {
            userId = UUID.randomUUID().toString()
            sharePrefs.edit().putString("hyprUserId", userId).apply()
        }
        return userId
    }

    override fun newInterstitial(id: String, callback: InterLoadCallBack): BaseInterstitial {
        return Interstitial().apply {
            interId = id
            loadInterCallback = callback
        }
    }

    override val channelName: String get() {
        // Same text as TAG.
        return "hyprMX"
    }

    override fun loadBanner(bannerId: String) {
    }

    inner class Interstitial : BaseInterstitial() {
        /**
         * Replaced on every load. The ?. calls below treat null as no placement.
         */
        private var interstitialPlacement: Placement? = null

        // Callbacks not overridden here go to a no-op proxy
        private val placementListener = object : PlacementListener by Proxy.newProxyInstance(
            PlacementListener::class.java.classLoader,
            arrayOf(PlacementListener::class.java),
            NO_OP_HANDLER
        ) as PlacementListener {
            override fun onAdAvailable(placement: Placement?) {
                collectInterLoadSuccess()
                loadInterCallback.onLoadSuccess(interId)
            }

            override fun onAdNotAvailable(placement: Placement?) {
                printThis("$TAG , interstitial onAdNotAvailable")
                collectInterLoadFail()
                loadInterCallback.onLoadFail(interId)
            }

            override fun onAdExpired(placement: Placement?) {
                // An expired ad calls the reload hook, if set, and no failure is reported.
                loadInterstitial?.invoke()
            }

            override fun onAdClosed(placement: Placement?, rewarded: Boolean) {
                // The rewarded flag is ignored. Any close asks for the next ad and is counted.
                loadInterstitial?.invoke()
                collectInterClose()
            }

        }

        override fun loadInterstitial() {
            // The placement is fetched again on each load. If it is null, nothing is counted or
            // requested.
            interstitialPlacement = HyprMX.getPlacement(interId)
            interstitialPlacement?.apply {
                collectInterLoad()
                // The listener is attached before loadAd, so this load's callbacks reach this
                // Interstitial.
                setPlacementListener(placementListener)
                loadAd()
            }
        }

        override fun isInterstitialReady(interId: String): Boolean {
            // The interId parameter is not used. Readiness comes from the current placement, and
            // is false if there is none.
            return interstitialPlacement?.isAdAvailable ?: false
        }

        override fun showInterstitial(interId: String) {
            interstitialPlacement?.apply {
                // When no ad is available, the show is skipped and not counted.
                if (isAdAvailable) {
                    collectInterShow()
                    showAd()
                }
            }
        }


    }


}
