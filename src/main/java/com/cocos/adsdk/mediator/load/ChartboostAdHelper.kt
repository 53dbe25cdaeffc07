/*
 * Loads Chartboost interstitials for the mediator; banners are not supported, so loadBanner is
 * empty. init starts the SDK with the app id and signature from AdsInfo and turns off auto
 * caching, so an ad is cached only when loadInterstitial asks for one. Each Interstitial uses its
 * interId as the Chartboost location. The shared delegate sends load, fail and dismiss events to
 * the entry in interstitials that matches that location.
 */
package com.cocos.adsdk.mediator.load

import android.app.Activity
import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.ChartboostDelegate
import com.chartboost.sdk.Model.CBError
import com.cocos.adsdk.ext.printThis
import com.cocos.adsdk.mediator.base.BaseInterstitial
import com.cocos.adsdk.mediator.callback.InterLoadCallBack
import com.cocos.adsdk.mediator.entity.AdsInfo
import com.cocos.adsdk.util.AppliactionUtil
import com.cocos.adsdk.util.NetUtil

class ChartboostAdHelper(private val activity: Activity, private val adsInfo: AdsInfo) : MediatorLoaderAbs() {

    companion object {
        val TAG = "chartboost"
    }

    override fun init() {
        adsInfo.chartboost.apply {
            Chartboost.startWithAppId(activity, appId, appSignature)
        }
        // With auto caching off, a location has no ad until cacheInterstitial is called for it,
        // and a shown ad is replaced only by the reload on dismiss.
        Chartboost.setAutoCacheAds(false)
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

    override fun loadBanner(bannerId: String) {}

    inner class Interstitial : BaseInterstitial() {
        init {
            // Chartboost holds a single global delegate, so each new Interstitial replaces the
            // previous one's, and every event goes to the interstitial of the location that fired.
            Chartboost.setDelegate(object : ChartboostDelegate() {
                override fun didCacheInterstitial(location: String?) {
                    super.didCacheInterstitial(location)
                    collectInterLoadSuccess()
                    // When the location is null, or no interstitial is registered under it, the
                    // event is counted but nothing else happens.
                    location?.let { interstitials[it]?.loadInterCallback?.onLoadSuccess(it) }
                }

                override fun didFailToLoadInterstitial(location: String?, error: CBError.CBImpressionError?) {
                    super.didFailToLoadInterstitial(location, error)
                    collectInterLoadFail()
                    location?.let { interstitials[it]?.loadInterCallback?.onLoadFail(it) }
                    printThis("$TAG didFailToLoadInterstitial $error")
                }

                override fun didDismissInterstitial(location: String?) {
                    super.didDismissInterstitial(location)
                    collectInterClose()
                    // Calls the matched interstitial's reload hook, if any, to cache the next ad
                    // for that location.
                    location?.let { interstitials[it]?.loadInterstitial?.invoke() }
                }
            })
        }

        override fun loadInterstitial() {
            collectInterLoad()
            Chartboost.cacheInterstitial(interId)
        }

        override fun isInterstitialReady(interId: String): Boolean {
           // Returns false when there is no network, whatever Chartboost has cached. Otherwise it
           // asks Chartboost about the interId parameter, not the field.
           return if (!NetUtil.isNetAvailable(AppliactionUtil.getContext())) {
               false
           } else Chartboost.hasInterstitial(interId)
        }

        override fun showInterstitial(interId: String) {
            collectInterShow()
            Chartboost.showInterstitial(interId)
        }
    }

}
