/*
 * Stands in for a mediator loader that does nothing: its channel name is empty, `init` and banner
 * loading are no-ops, and its interstitials never load or show.
 */
package com.cocos.adsdk.mediator.load

import com.cocos.adsdk.mediator.base.BaseInterstitial
import com.cocos.adsdk.mediator.callback.InterLoadCallBack

class NullMediatorLoader : MediatorLoaderAbs() {

    override val channelName: String get() {
        return ""
    }

    override fun init() {
    }

    override fun loadBanner(bannerId: String) {

    }


    override fun newInterstitial(id: String, callback: InterLoadCallBack): BaseInterstitial {
        // The given callback is never invoked, so callers get neither a success nor a failure.
        return object : BaseInterstitial() {
            override fun loadInterstitial() {
            }

            override fun isInterstitialReady(interId: String): Boolean {
                return false
            }

            /**
             * `isInterstitialReady` always returns false here, so this method is never reached
             * through a readiness check.
             */
            override fun showInterstitial(interId: String) {

            }
        }
    }

}
