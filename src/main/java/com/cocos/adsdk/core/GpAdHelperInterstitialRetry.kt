/*
 * Retry action that only reloads the interstitial through GpAdHelper.
 */
package com.cocos.adsdk.core

val GpAdHelperInterstitialRetry: () -> Unit = {
    GpAdHelper.loadInterstitialAd()
}
