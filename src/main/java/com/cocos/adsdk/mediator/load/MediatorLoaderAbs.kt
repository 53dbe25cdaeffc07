/*
 * Base for channel loaders that refuses every banner and interstitial load when there is no
 * network or the app is in the background, then either serves a cached ad object or hands the load
 * to the subclass. Banners pass through the public loadBanner, which stores per-id callbacks
 * before calling the abstract loadBanner(id). Subclasses report back through onBannerLoaded and
 * the collect methods, which send event names and the channel name to the engine. Cached banners
 * and interstitial wrappers live in maps keyed by placement id and are reset on the main looper
 * after REMOVE_AD_TIME.
 */
package com.cocos.adsdk.mediator.load

import android.os.Handler
import android.os.Looper
import android.view.View
import com.cocos.adsdk.ext.callCocosUnityMethod
import com.cocos.adsdk.ext.printThis
import com.cocos.adsdk.mediator.AdMediateManager
import com.cocos.adsdk.mediator.base.BaseInterstitial
import com.cocos.adsdk.mediator.callback.InterLoadCallBack
import com.cocos.adsdk.mediator.entity.BanLineitem
import com.cocos.adsdk.mediator.entity.IntLineitem
import com.cocos.adsdk.util.AppliactionUtil
import com.cocos.adsdk.util.NetUtil

abstract class MediatorLoaderAbs : IMediatorLoader {
    companion object {
        /**
         * 45 * 60 * 1000 = 2,700,000 ms, so a cached banner or interstitial entry is set back to
         * null 45 minutes after it is stored.
         */
        private var REMOVE_AD_TIME = 45 * 60 * 1000L
    }

    /**
     * The latest callbacks of each banner id, so loads of two ids at once each hear their own.
     */
    protected val loadBannerOnSuccess: HashMap<String, (View) -> Unit> = hashMapOf()
    protected val loadBannerOnFail: HashMap<String, () -> Unit> = hashMapOf()
    /**
     * A null value means the same as a missing key: no cached view. clearBannerCache writes null
     * instead of removing the key.
     */
    private val banners: HashMap<String, View?> = hashMapOf()
    protected val interstitials: HashMap<String, BaseInterstitial?> = hashMapOf()

    /**
     * Runs the delayed cache resets on the main thread.
     */
    private val removeADHandler = Handler(Looper.getMainLooper())

    override fun loadBanner(item: BanLineitem, onSuccess: (View) -> Unit, onFail: () -> Unit) {
        val bannerId = item.placementid
        if (!NetUtil.isNetAvailable(AppliactionUtil.getContext())) {
            printThis(this, "AdMediateManager no net  return ")
            onFail()
            return
        }
        if (!AdMediateManager.isForeground) {
            printThis(this, "AdMediateManager background  return ")
            onFail()
            return
        }
        // On a cache hit the stored view is returned at once, after a cache event tagged with the
        // lineitem's adn. No load starts and these callbacks are not stored.
        if (banners[bannerId] != null) {
            callCocosUnityMethod("AdMediateManager_bannerLoadCache", item.adn)
            onSuccess(banners[bannerId]!!)
            return
        }
        // Storing under the id replaces the callbacks of any earlier pending load for the same id,
        // so only the latest caller is answered.
        this.loadBannerOnSuccess[bannerId] = onSuccess
        this.loadBannerOnFail[bannerId] = onFail
        loadBanner(bannerId)
    }

    override fun clearBannerCache(id: String) {
        this.banners[id] = null
    }

    override fun isInterstitialReady(interId: String): Boolean {
        if (interstitials[interId] == null) {
            return false
        }
        return interstitials[interId]?.isInterstitialReady(interId) ?: false
    }

    override fun showInterstitial(interId: String, onDismiss: () -> Unit) {
        // Only an explicit false stops here. When there is no entry, the ?. call below does
        // nothing.
        if (interstitials[interId]?.isInterstitialReady(interId) == false) {
            return
        }
        interstitials[interId]?.showInterstitial(interId, onDismiss)
    }

    protected fun onBannerLoaded(bannerId: String, view: View?) {
        // Caches the view for later cache hits and schedules setting it back to null after
        // REMOVE_AD_TIME.
        this.banners[bannerId] = view
        removeAD { this.banners[bannerId] = null }
    }

    protected fun removeAD(action: () -> Unit) {
        this.removeADHandler.postDelayed({ action() }, REMOVE_AD_TIME)
    }

    protected fun collectBannerLoad() {
        callCocosUnityMethod("AdMediateManager_bannerLoad", this.channelName)
    }

    protected fun collectBannerLoadSuccess() {
        callCocosUnityMethod("AdMediateManager_bannerLoadSuccess", this.channelName)
    }

    protected fun collectBannerLoadFail() {
        callCocosUnityMethod("AdMediateManager_bannerLoadFail", this.channelName)
    }

    protected fun collectBannerShow() {
        callCocosUnityMethod("AdMediateManager_bannerShow", this.channelName)
    }

    protected fun collectInterLoad() {
        callCocosUnityMethod("AdMediateManager_interLoad", this.channelName)
    }

    protected fun collectInterLoadSuccess() {
        callCocosUnityMethod("AdMediateManager_interLoadSuccess", this.channelName)
    }

    protected fun collectInterLoadFail() {
        callCocosUnityMethod("AdMediateManager_interLoadFail", this.channelName)
    }

    protected fun collectInterShow() {
        callCocosUnityMethod("AdMediateManager_interShow", this.channelName)
    }

    protected fun collectInterClose() {
        // Unlike the other events, this one sends an empty string instead of the channel name.
        callCocosUnityMethod("AdMediateManager_interClosed", "")
    }

    /**
     * Called only after the network and foreground checks pass and the id's callbacks are stored,
     * so an implementation can look them up by bannerId.
     */
    abstract fun loadBanner(bannerId: String)

    override fun loadInterstitial(item: IntLineitem, callback: InterLoadCallBack) {
        val interId = item.placementid
        //判断网络
        if (!NetUtil.isNetAvailable(AppliactionUtil.getContext())) {
            printThis(this, "AdMediateManager no net return ")
            callback.onLoadFail(interId)
            return
        }
        if (!AdMediateManager.isForeground) {
            printThis(this, "AdMediateManager background return ")
            callback.onLoadFail(interId)
            return
        }
        // One wrapper is built per id and reused until the scheduled reset clears it. After that,
        // the next call builds a new one.
        if (interstitials[interId] == null) {
            interstitials[interId] = newInterstitial(interId, callback)
            removeAD { interstitials[interId] = null }
        }

        // An ad that is already ready is reported as loaded without a new request.
        if (isInterstitialReady(interId)) {
            callback.onLoadSuccess(interId)
            return
        }
        // A reused wrapper may still hold the callback it was built with, so the current caller's
        // callback is set before loading.
        interstitials[interId]?.loadInterCallback = callback
        interstitials[interId]?.loadInterstitial()
    }

    protected abstract fun newInterstitial(id: String, callback: InterLoadCallBack): BaseInterstitial
}
