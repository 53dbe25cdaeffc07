/*
 * One network's app ID plus its comma-separated banner and interstitial ID strings.
 */
package com.cocos.adsdk.mediator.entity

data class Adcolony(
    val appId: String,
    val bannerIds: String,
    val interstitialIds: String
)
