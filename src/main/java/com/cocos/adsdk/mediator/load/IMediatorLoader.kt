/*
 * Contract for one ad channel's loader: a channel name, setup through init, banner loading that
 * reports through lambdas with per-id cache clearing, and interstitial readiness checks, loading
 * and showing keyed by id.
 */
package com.cocos.adsdk.mediator.load

import android.view.View
import com.cocos.adsdk.mediator.callback.InterLoadCallBack
import com.cocos.adsdk.mediator.entity.BanLineitem
import com.cocos.adsdk.mediator.entity.IntLineitem

interface IMediatorLoader {
    val channelName: String

    fun init()

    fun loadBanner(item: BanLineitem, onSuccess: (View) -> Unit, onFail: () -> Unit)
    fun clearBannerCache(id: String)

    fun isInterstitialReady(interId: String): Boolean
    fun loadInterstitial(item: IntLineitem, callback: InterLoadCallBack)
    fun showInterstitial(interId: String, onDismiss: () -> Unit)
}
