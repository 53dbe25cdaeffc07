/*
 * Checks that GpIronAdManager follows a remote config served through FirebaseRemoteConfig.server.
 * The config's banner and interstitial switches and its per-network rates decide whether AdMob or
 * ironSource is used. The JSON must be put on the server before startGpIron, because the manager
 * reads it during init. The assertions then count opens on each helper and check which banner is
 * visible once the main looper has run.
 */
package com.cocos.adsdk.core

import android.os.Looper
import com.cocos.adsdk.constant.GameConfig
import com.cocos.adsdk.ext.getSp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.AdServer
import java.time.Duration

/** A remote config that gives AdMob rate 0 and ironSource 100, for banners and interstitials. */
@RunWith(RobolectricTestRunner::class)
class GpIronAdManagerRatesTest {

    /**
     * The ad_strategy entries are matched to AdMob and ironSource by ad_type, and a rate of 0
     * against 100 makes every draw land on ironSource.
     */
    private val config = """{"show_banner":true,"show_interstitial":true,"ad_strategy":[
        {"ad_type":"admob","bannerRate":0,"interstitialRate":0},
        {"ad_type":"ironsource","bannerRate":100,"interstitialRate":100}]}"""

    @Test
    fun aRateOfZeroIsNeverDrawn() {
        FirebaseRemoteConfig.server[GpIronAdManager.KEY_AD_CONFIG] = config
        val activity = startGpIron()
        // The served JSON is kept verbatim in shared preferences under the same key.
        assertEquals(config, activity.getSp(GpIronAdManager.KEY_AD_CONFIG, ""))
        // Follows from AdMob's bannerRate of 0.
        assertFalse(GpIronAdManager.admobBannerEnable)

        // Each of the 200 shows is drained before the next, so every one finishes and reloads. All
        // 200 opens going to ironSource and none to AdMob is what shows that a rate of 0 is never
        // drawn.
        repeat(200) {
            GpIronAdManager.showInterstitialAd()
            idle()
        }
        assertEquals(0, GpAdHelper.test_gp_inter_ad_load_open_count)
        assertEquals(200, IronAdHelper.test_iron_inter_ad_load_open_count)

        // ironSource drawn for banners: AdMob's loads and shows itself first; ironSource's, loaded
        // on its retry, shows itself and hides AdMob's.
        GameConfig.onAdLoadShowBannerEnable = true
        // With ironSource's app key unfilled, its banner load fails, so at first only AdMob's
        // banner loads.
        AdServer.unfilled += "YOUR_IRONSOURCE_APP_KEY"
        GpIronAdManager.getBannerVisibility()
        idle()
        assertTrue(GpAdHelper.isBannerVisible())
        AdServer.unfilled.clear()
        // Fifteen seconds covers ironSource's retry delay. Fill is back, so this retry succeeds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        assertTrue(IronAdHelper.isBannerVisible())
        assertFalse(GpAdHelper.isBannerVisible())
        // An explicit show for position 0 keeps the banner of the drawn network, ironSource, on
        // screen.
        GpIronAdManager.showBannerAd(activity, 0)
        idle()
        assertTrue(IronAdHelper.isBannerVisible())
    }
}

/** Apart from GpIronAdManagerRatesTest: the config is read once per JVM. */
@RunWith(RobolectricTestRunner::class)
class GpIronAdManagerSwitchesTest {

    @Test
    fun showBannerAndShowInterstitialOffShowNothing() {
        // Both switches are off while both rates are 100. Only the switches can therefore stop the
        // shows.
        FirebaseRemoteConfig.server[GpIronAdManager.KEY_AD_CONFIG] = """{"show_banner":false,"show_interstitial":false,
            "ad_strategy":[{"bannerRate":100,"interstitialRate":100},{"bannerRate":100,"interstitialRate":100}]}"""
        val activity = startGpIron()
        GpIronAdManager.getBannerVisibility()
        idle()
        // All ads are loaded first, so the empty results below come from the switches and not from
        // a missing ad.
        assertTrue(GpAdHelper.isBannerLoaded() && IronAdHelper.isBannerLoad && GpIronAdManager.interstitialAdIsOK())
        GpIronAdManager.showBannerAd(activity, 0)
        GpIronAdManager.showInterstitialAd()
        idle()
        assertFalse(GpIronAdManager.getBannerVisibility())
        // Neither network opened an interstitial.
        assertEquals(0, GpAdHelper.test_gp_inter_ad_load_open_count + IronAdHelper.test_iron_inter_ad_load_open_count)
    }
}
