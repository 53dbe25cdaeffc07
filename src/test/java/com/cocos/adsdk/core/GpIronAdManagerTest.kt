/*
 * Tests GpIronAdManager when no remote config is served, so the bundled config applies.
 * startGpIron writes AdMob ids into the app's meta-data and runs init. Each test then drives
 * banners, interstitials and retries through AdServer's fill settings and the main looper, and
 * reads the helpers' state and counters and the script strings the bridge records in told. The
 * helpers and told outlive a test, so reset restores full fill and clears told after each one, and
 * the counters are compared with values captured at the start of the test.
 */
package com.cocos.adsdk.core

import android.app.AlertDialog
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.cocos.adsdk.constant.GameConfig
import com.cocos.adsdk.ext.getSp
import com.google.android.gms.ads.AdView
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import standin.AdServer
import java.time.Duration

/** No remote config is served: the bundled one draws AdMob, and ironSource's banner rate is 0. */
@RunWith(RobolectricTestRunner::class)
class GpIronAdManagerTest {

    /**
     * These are the script strings sent to the game through the bridge, and the tests compare
     * whole entries.
     */
    private val told = Cocos2dxJavascriptJavaBridge.told

    /**
     * Moves the looper clock forward, so delayed retry loads run.
     */
    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Builds the exact script for an AdMob event: it checks that the window callback exists, then
     * calls it with an empty string. For example, gp("onAdLoaded_banner") gives
     * window.onAdLoaded_banner_callback_gp && window.onAdLoaded_banner_callback_gp("").
     */
    private fun gp(event: String) = "window.${event}_callback_gp && window.${event}_callback_gp(\"\");"

    /**
     * Shared fill settings and told would otherwise leak into the next test.
     */
    @After
    fun reset() {
        AdServer.fill = true
        AdServer.unfilled.clear()
        told.clear()
    }

    @Test
    fun initStartsBothNetworksAndKeepsTheBundledConfig() {
        val activity = startGpIron()
        assertEquals("gp-banner", GpAdHelper.mBannerId)
        assertEquals("gp-inter", GpAdHelper.mInterstitialId)
        assertTrue(told.contains(gp("onAdLoaded_interstitial")))
        assertTrue(GpAdHelper.isInterstitialAdReady() && IronAdHelper.isInterstitialAdReady())
        assertTrue(GpIronAdManager.interstitialAdIsOK())
        // The fallback "none" is not returned, so an empty string was stored under the key rather
        // than the key being absent.
        assertEquals("", activity.getSp(GpIronAdManager.KEY_AD_CONFIG, "none"))
        assertTrue(GpIronAdManager.admobBannerEnable)
        assertFalse(GpIronAdManager.ironsourceBannerEnable)

        // Running init again with isTest set replaces the meta-data banner id with a fixed test
        // id.
        startGpIron(isTest = true)
        assertEquals("ca-app-pub-3940256099942544/6300978111", GpAdHelper.mBannerId)
    }

    @Test
    fun bannerShowsAdMobOrElseTheLoadedIronSourceOne() {
        val activity = startGpIron()
        // AdMob's banner id is unfilled, so its load fails and ironSource's banner is the
        // fallback.
        AdServer.unfilled += "gp-banner"
        GameConfig.onAdLoadShowBannerEnable = true
        // Nothing has loaded yet, so this reports false. After the drain, ironSource's banner
        // shows itself because onAdLoadShowBannerEnable is on.
        assertFalse(GpIronAdManager.getBannerVisibility())
        idle()
        assertTrue(told.contains(gp("onAdFailedToLoad_banner")))
        assertTrue(IronAdHelper.isBannerVisible())

        // AdMob still has no ad, so asking for the banner keeps ironSource's banner up.
        GpIronAdManager.showBannerAd(activity, 1)
        idle()
        assertTrue(IronAdHelper.isBannerVisible())
        assertFalse(GpAdHelper.isBannerVisible())

        AdServer.unfilled.clear()
        // Fill is back, and AdMob's retry within 15 seconds loads its banner.
        idleFor(15)
        assertTrue(told.contains(gp("onAdLoaded_banner")))
        GpIronAdManager.showBannerAd(activity, 1)
        idle()
        val content = activity.findViewById<FrameLayout>(android.R.id.content)
        // single also checks that the retries did not add a second AdMob view.
        val banner = (0 until content.childCount).map(content::getChildAt).single { it is AdView }
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(Gravity.TOP or Gravity.CENTER_HORIZONTAL, (banner.layoutParams as FrameLayout.LayoutParams).gravity)
        // ironSource's fallback banner was hidden, though its rate is 0.
        assertFalse(IronAdHelper.isBannerVisible())

        // The show and the hide are queued in the same turn. After the drain the hide, queued
        // later, decides the state.
        GpIronAdManager.showBannerAd(activity, 1)
        GpIronAdManager.hideBannerAd()
        idle()
        assertFalse(GpIronAdManager.getBannerVisibility())
    }

    @Test
    fun interstitialShowsAdMobOrElseIronSourceAndReloadsOnClose() {
        startGpIron()
        GpIronAdManager.showInterstitialAd()
        AdServer.unfilled += "gp-inter"
        // The show is already queued and the reload after closing fails, as the last three events
        // show: opened, closed, failed to load.
        idle()
        assertEquals(
            listOf(gp("onAdOpened_interstitial"), gp("onAdClosed_interstitial"), gp("onAdFailedToLoad_interstitial")),
            told.takeLast(3))
        assertFalse(GpAdHelper.isInterstitialAdReady())

        // The counter persists across tests, so only its growth is checked.
        val ironShown = IronAdHelper.test_iron_inter_ad_load_open_count
        // AdMob is not ready, so the manager falls back to ironSource. ironSource's own reload
        // succeeds and leaves it ready.
        GpIronAdManager.showInterstitialAd()
        idle()
        assertEquals(ironShown + 1, IronAdHelper.test_iron_inter_ad_load_open_count)
        assertTrue(IronAdHelper.isInterstitialAdReady())
    }

    @Test
    fun failedLoadsRetryIn15sStepsAndTheDialogsShowTheCounters() {
        // Every load fails from the very first one.
        AdServer.fill = false
        val gpLoads = GpAdHelper.test_gp_inter_ad_load_count
        val ironLoads = IronAdHelper.test_iron_inter_ad_load_count
        startGpIron()
        idleFor(15)
        // Within 15 seconds each network has made two loads: the one from init and one retry.
        assertEquals(gpLoads + 2, GpAdHelper.test_gp_inter_ad_load_count)
        assertEquals(ironLoads + 2, IronAdHelper.test_iron_inter_ad_load_count)
        idleFor(10 * 3600)
        // Over ten hours the totals reach only 21 and 20, so the retries stop after a bounded
        // number. AdMob ends one load ahead of ironSource.
        assertEquals(gpLoads + 21, GpAdHelper.test_gp_inter_ad_load_count)
        assertEquals(ironLoads + 20, IronAdHelper.test_iron_inter_ad_load_count)

        IronAdHelper.showTestCountDialog()
        idle()
        // The dialogs list each counter as a name = value line.
        assertTrue(message().contains("iron_inter_load = ${ironLoads + 20}\n"))
        GpAdHelper.showTestCountDialog()
        idle()
        assertTrue(message().contains("gp_inter_load = ${gpLoads + 21}\n"))
    }

    /**
     * Reads the text of the most recently shown AlertDialog through its shadow.
     */
    private fun message() = shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).message.toString()
}
