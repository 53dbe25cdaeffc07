/*
 * Counts a load attempt, replaces the current interstitial with a new one wired to the shared
 * listener and unit ID, then starts loading it.
 */
package com.cocos.adsdk.core

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

val GpAdHelperLoadInterstitial = Runnable {
    GpAdHelper.test_gp_inter_ad_load_count += 1

    GpAdHelper.mInterstitialAd = null
    GpAdHelper.mInterstitialAd = InterstitialAd(GpAdHelper.mActivity)
    GpAdHelper.mInterstitialAd?.adListener = GpAdHelper.interstitialAdListener
    GpAdHelper.mInterstitialAd?.adUnitId = GpAdHelper.mInterstitialId
    val adRequest = AdRequest.Builder().build()
    GpAdHelper.mInterstitialAd?.loadAd(adRequest)
}
