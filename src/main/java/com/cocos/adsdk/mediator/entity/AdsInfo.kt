/*
 * Groups per-network settings; property names match the ads_info keys, including hyprMX's casing.
 */
package com.cocos.adsdk.mediator.entity

data class AdsInfo(
    val adcolony: Adcolony,
    val chartboost: Chartboost,
    val hyprMX: HyprMX,
    val mopub: Mopub,
    val vungle: Vungle
)
