/*
 * Immutable app id, banner ids and interstitial ids; copy() yields variants with single fields
 * changed.
 */
package com.cocos.adsdk.mediator.entity

data class Vungle (
    val appId : String,
    val bannerIds : String,
    val interstitialIds : String
)
