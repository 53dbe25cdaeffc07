/*
 * Receives an interstitial load result, carrying the ID that succeeded or failed.
 */
package com.cocos.adsdk.mediator.callback

interface InterLoadCallBack {
    fun onLoadSuccess(id: String)
    fun onLoadFail(id: String)
}
