/*
 * Interstitial loader base whose callback and ID are lateinit and must be assigned before use. The
 * two-argument showInterstitial stores onDismiss in loadInterstitial, then delegates to the
 * abstract one-argument overload.
 */
package com.cocos.adsdk.mediator.base

import com.cocos.adsdk.mediator.callback.InterLoadCallBack

abstract class BaseInterstitial {
    lateinit var loadInterCallback: InterLoadCallBack
    lateinit var interId: String

    abstract fun loadInterstitial()

    var loadInterstitial: (() -> Unit)? = null
        protected set

    fun showInterstitial(interId: String, onDismiss: () -> Unit) {
        loadInterstitial = onDismiss
        showInterstitial(interId)
    }

    abstract fun showInterstitial(interId: String)

    abstract fun isInterstitialReady(interId: String): Boolean

}
