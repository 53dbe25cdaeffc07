package com.cocos.adsdk.core

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import com.cocos.adsdk.constant.GameConfig
import com.cocos.adsdk.ext.getSp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.AdServer

/** A remote config that gives AdMob rate 0 and ironSource 100, for banners and interstitials. */
@RunWith(RobolectricTestRunner::class)
class GpIronAdManagerRatesTest {

    private val config = """{"show_banner":true,"show_interstitial":true,"ad_strategy":[
        {"ad_type":"admob","bannerRate":0,"interstitialRate":0},
        {"ad_type":"ironsource","bannerRate":100,"interstitialRate":100}]}"""

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aRateOfZeroIsNeverDrawnAndTheOtherNetworkIsTheFallback() {
        FirebaseRemoteConfig.server[GpIronAdManager.KEY_AD_CONFIG] = config
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName)
            .applicationInfo.metaData = Bundle().apply {
                putString("ADMOB_BANNER_ID", "gp-banner")
                putString("ADMOB_INTERSTITIAL_ID", "gp-inter")
            }
        GpIronAdManager.init(activity)
        idle()
        assertEquals(config, activity.getSp(GpIronAdManager.KEY_AD_CONFIG, ""))
        assertFalse(GpIronAdManager.admobBannerEnable)

        repeat(300) {
            GpIronAdManager.showInterstitialAd()
            idle()
        }
        assertEquals(0, GpAdHelper.test_gp_inter_ad_load_open_count)
        assertEquals(300, IronAdHelper.test_iron_inter_ad_load_open_count)
    }
}
