/*
 * Loads AdColony banners and interstitials for the mediator. init configures the SDK with every
 * banner and interstitial zone id taken from AdsInfo. loadBanner requests a banner view and
 * reports the result through the success and fail maps, keyed by banner id. newInterstitial builds
 * an inner Interstitial that holds the filled ad, reports load results to its InterLoadCallBack,
 * and asks for a fresh ad after the current one is closed or expires.
 */
package com.cocos.adsdk.mediator.load

import android.app.Activity
import com.adcolony.sdk.AdColony
import com.adcolony.sdk.AdColonyAdOptions
import com.adcolony.sdk.AdColonyAdSize
import com.adcolony.sdk.AdColonyAdView
import com.adcolony.sdk.AdColonyAdViewListener
import com.adcolony.sdk.AdColonyAppOptions
import com.adcolony.sdk.AdColonyInterstitial
import com.adcolony.sdk.AdColonyInterstitialListener
import com.adcolony.sdk.AdColonyZone
import com.cocos.adsdk.mediator.base.BaseInterstitial
import com.cocos.adsdk.mediator.callback.InterLoadCallBack
import com.cocos.adsdk.mediator.entity.AdsInfo

class AdColonyHelper(private val activity: Activity, private val adsInfo: AdsInfo) : MediatorLoaderAbs() {

    companion object {
        val TAG = "adcolony"
    }

    override fun init() {
        // Ids arrive as comma-separated strings, so bannerIds "a,b" and interstitialIds "c" give
        // zones [a, b, c]. An empty string splits to one empty entry, and that entry is still
        // passed on.
        val adcolonyNW = adsInfo.adcolony
        val zids = ArrayList<String>()
        adcolonyNW.apply {
            zids.addAll(bannerIds.split(","))
            zids.addAll(interstitialIds.split(","))
        }
        val appOptions = AdColonyAppOptions()
        // The spread passes each collected zone id as a separate vararg argument.
        AdColony.configure(activity, appOptions, adcolonyNW.appId, *zids.toTypedArray())
    }

    override fun loadBanner(bannerId: String) {
        // The attempt is counted before the request is sent, and the listener below counts the
        // fill or the no-fill.
        collectBannerLoad()
        val adOptions = AdColonyAdOptions()
        AdColony.requestAdView(bannerId, object : AdColonyAdViewListener() {
            override fun onRequestFilled(ad: AdColonyAdView?) {
                collectBannerLoadSuccess()
                // If the view is null, the success is still counted, but neither onBannerLoaded
                // nor the success callback runs.
                ad?.let {
                    onBannerLoaded(bannerId, it)
                    // The callback is looked up by banner id, so only a caller registered for this
                    // id is notified, and a missing entry is skipped.
                    loadBannerOnSuccess[bannerId]?.invoke(it)
                }
            }

            override fun onRequestNotFilled(zone: AdColonyZone?) {
                super.onRequestNotFilled(zone)
                collectBannerLoadFail()
                loadBannerOnFail[bannerId]?.invoke()
            }
        }, AdColonyAdSize.BANNER, adOptions)
    }

    override fun newInterstitial(id: String, callback: InterLoadCallBack): BaseInterstitial {
        return Interstitial().apply {
            interId = id
            loadInterCallback = callback
        }
    }

    override val channelName: String get() {
        return TAG
    }

    /**
     * Holds at most one AdColonyInterstitial for interId. The field is null before the first fill
     * and again after a close.
     */
    inner class Interstitial : BaseInterstitial() {
        private var interstitialAd: AdColonyInterstitial? = null

        /**
         * Every request from this Interstitial uses this listener, so all of its callbacks update
         * the same interstitialAd field.
         */
        private val interListener = object : AdColonyInterstitialListener() {
            override fun onExpiring(ad: AdColonyInterstitial?) {
                super.onExpiring(ad)
                // An expiring ad calls the reload hook, if one is set. loadInterstitial only sends
                // a request when the held ad is null or expired.
                loadInterstitial?.invoke()
            }

            override fun onRequestFilled(ad: AdColonyInterstitial?) {
                collectInterLoadSuccess()
                interstitialAd = ad
                loadInterCallback.onLoadSuccess(interId)
                // removeAD is given a block that clears the held ad.
                removeAD {
                    interstitialAd = null
                }
            }

            override fun onRequestNotFilled(zone: AdColonyZone?) {
                super.onRequestNotFilled(zone)
                collectInterLoadFail()
                loadInterCallback.onLoadFail(interId)
            }

            override fun onLeftApplication(ad: AdColonyInterstitial?) {
                super.onLeftApplication(ad)
            }

            override fun onClosed(ad: AdColonyInterstitial?) {
                super.onClosed(ad)
                collectInterClose()
                // Clearing the field before the reload lets loadInterstitial's null check pass, so
                // a new request is sent.
                interstitialAd = null
                loadInterstitial?.invoke()
            }
        }

        override fun loadInterstitial() {
            // While a non-expired ad is held, no request is sent, so repeated calls do not stack
            // requests.
            if (interstitialAd == null || interstitialAd?.isExpired!!) {
                collectInterLoad()
                val adOptions = AdColonyAdOptions()
                AdColony.requestInterstitial(interId, interListener, adOptions)
            }
        }

        override fun isInterstitialReady(interId: String): Boolean {
            // The interId parameter is not used; readiness depends only on the held ad.
            return interstitialAd != null && interstitialAd?.isExpired == false
        }

        override fun showInterstitial(interId: String) {
            collectInterShow()
            // When no ad is held, nothing is shown, but the show is still counted.
            interstitialAd?.show()
        }
    }




}
