/*
 * Immutable holder of four strings: app id, signature, banner ids and interstitial ids.
 */
package com.cocos.adsdk.mediator.entity

data class Chartboost (
    val appId : String,
    val appSignature : String,
    val bannerIds : String,
    val interstitialIds : String
)
