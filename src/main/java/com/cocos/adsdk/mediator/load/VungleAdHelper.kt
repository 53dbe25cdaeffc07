/*
 * Connects the Vungle SDK to the mediator loader base. init starts the SDK. loadBanner fetches a
 * banner placement and passes its view to onBannerLoaded and to any success callback registered
 * for that id. The inner Interstitial class loads, checks and plays full-screen placements. Every
 * load first checks Vungle.isInitialized and reports failure at once if the SDK is not ready, so
 * init must have completed before any ad can load. Load attempts, successes, failures, shows and
 * closes are counted through the inherited collect methods.
 */
package com.cocos.adsdk.mediator.load

import com.cocos.adsdk.ext.emptyCallback
import com.cocos.adsdk.ext.printThis
import android.app.Activity
import com.cocos.adsdk.mediator.base.BaseInterstitial
import com.cocos.adsdk.mediator.callback.InterLoadCallBack
import com.cocos.adsdk.mediator.entity.AdsInfo
import com.cocos.adsdk.util.AppliactionUtil
import com.cocos.adsdk.util.NetUtil
import com.vungle.warren.AdConfig
import com.vungle.warren.BannerAdConfig
import com.vungle.warren.Banners
import com.vungle.warren.InitCallback
import com.vungle.warren.LoadAdCallback
import com.vungle.warren.PlayAdCallback
import com.vungle.warren.Vungle
import com.vungle.warren.error.VungleException

class VungleAdHelper(private val activity: Activity, private val adsInfo: AdsInfo) :MediatorLoaderAbs(){

    companion object {
        val TAG = "vungle"
    }

    override fun init() {
        printThis("调用 Vungle 初始化 ")

        // The init result is only logged here; other code learns whether the SDK is ready only
        // through the isInitialized checks in the load paths.
        Vungle.init(adsInfo.vungle.appId,activity.applicationContext, object : InitCallback {
            override fun onSuccess() {
                printThis("$TAG initializationComplete")
            }

            override fun onError(throwable: VungleException?) {
                throwable?.printStackTrace()
                printThis("$TAG initialization onError")
            }

            override fun onAutoCacheAdAvailable(placementId: String?) {
            }
        })
    }

    override fun loadBanner(bannerId: String) {
        // When the SDK is not ready, the failure callback for this id runs synchronously, and no
        // load attempt is counted.
        if (!Vungle.isInitialized()){
            loadBannerOnFail[bannerId]?.invoke()
            return
        }
        val adConfig = BannerAdConfig()
        adConfig.adSize = AdConfig.AdSize.BANNER
        // The attempt is counted before the request; the callback below then adds a success count
        // or a fail count.
        collectBannerLoad()
        Banners.loadBanner(bannerId, adConfig, object : LoadAdCallback {
            override fun onAdLoad(placementId: String) {
                collectBannerLoadSuccess()
                loadBannerSuccess(bannerId)

            }

            override fun onError(placementId: String, throwable: VungleException) {
                printThis("Vungle load Banner Ad onError , ${throwable.localizedMessage}")
                collectBannerLoadFail()
                // Callbacks are looked up by placement id, so an id with no registered entry has
                // its failure dropped without notice.
                loadBannerOnFail[bannerId]?.invoke()
            }

        })
    }
    private fun loadBannerSuccess(bannerId: String){
        // A successful load still becomes a failure if no playable banner of this size is
        // available, even though the load success was already counted.
        if (Banners.canPlayAd(bannerId, AdConfig.AdSize.BANNER)) {
            // Banner play events are not tracked, so a no-op callback is passed
            val bannerView = Banners.getBanner(bannerId, AdConfig.AdSize.BANNER, emptyCallback<PlayAdCallback>())
            // A null view reports neither success nor failure to the caller.
            if (bannerView != null) {
                onBannerLoaded(bannerId,bannerView)
                loadBannerOnSuccess[bannerId]?.invoke(bannerView)
            }
        } else {
            loadBannerOnFail[bannerId]?.invoke()
        }
    }

    /**
     * The id and callback are assigned inside apply after construction, so loadInterstitial should
     * not run before this returns.
     */
    override fun newInterstitial(id: String, callback: InterLoadCallBack): BaseInterstitial {
        return Interstitial().apply {
            this.interId = id
            this.loadInterCallback = callback
        }
    }

    override val channelName: String get() {
        return TAG
    }

    inner class Interstitial : BaseInterstitial() {
        override fun loadInterstitial() {
            if (Vungle.isInitialized()) {
                collectInterLoad()
                Vungle.loadAd(interId, vungleLoadAdCallback)
            }else{
                loadInterCallback.onLoadFail(interId)
            }
        }

        override fun isInterstitialReady(interId: String): Boolean {
            // Without a network connection the ad counts as not ready, whatever canPlayAd would
            // say.
            if (!NetUtil.isNetAvailable(AppliactionUtil.getContext())) { return false }
            return Vungle.canPlayAd(interId)
        }

        override fun showInterstitial(interId: String) {
            // If the placement cannot play, nothing is shown and no callback or metric fires.
            if (Vungle.canPlayAd(interId)) {
                collectInterShow()
                Vungle.playAd(interId, null, vunglePlayAdCallback)
            }
        }

        /**
         * Both callbacks report with this object's interId rather than the id the SDK passes in.
         */
        private val vungleLoadAdCallback: LoadAdCallback =
            object :LoadAdCallback {
                override fun onAdLoad(id: String) {
                    collectInterLoadSuccess()
                    loadInterCallback.onLoadSuccess(interId)
                }

                override fun onError(id: String, throwable: VungleException) {
                    collectInterLoadFail()
                    printThis("Vungle load Interstitial Ad onError , ${throwable.localizedMessage}")
                    loadInterCallback.onLoadFail(interId)
                }
            }

        private val vunglePlayAdCallback: PlayAdCallback =
            object : PlayAdCallback {
                override fun onAdEnd(placementId: String?) {
                    collectInterClose()
                    // After a close, this invokes the nullable loadInterstitial property from the
                    // base class if it is set, not the loadInterstitial() method above.
                    loadInterstitial?.invoke()
                }

                override fun onError(placementId: String?, exception: VungleException?) {
                    printThis("Vungle play onError ${exception?.localizedMessage}")
                }

                override fun creativeId(creativeId: String?) {}

                override fun onAdClick(placementId: String?) {}

                // The three-argument onAdEnd is empty; close counting and reloading happen only in
                // the one-argument overload.
                override fun onAdEnd(placementId: String?, completed: Boolean, isCTAClicked: Boolean) {}

                override fun onAdLeftApplication(placementId: String?) {}

                override fun onAdRewarded(placementId: String?) {}

                override fun onAdStart(placementId: String?) {}

                override fun onAdViewed(placementId: String?) {}
            }

    }
}
