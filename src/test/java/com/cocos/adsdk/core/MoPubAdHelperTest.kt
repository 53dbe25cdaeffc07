/*
 * Tests MoPubAdHelper's init, banner, interstitial and rewarded flows under Robolectric. The init
 * helper writes the MoPub ids and any extra network keys into the activity's meta-data, runs
 * MoPubAdHelper.init and drains the looper, while AdServer.fill switches loads between success and
 * failure. Results are read from MoPub.configuration, from the banner in the content frame and
 * from toldCalls. toldCalls returns only the calls since its previous call, so a bare toldCalls()
 * throws earlier ones away before the part under test.
 */
package com.cocos.adsdk.core

import android.app.Activity
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import com.mopub.common.MoPub
import com.mopub.mobileads.AdColonyAdapterConfiguration
import com.mopub.mobileads.MoPubView
import com.mopub.mobileads.PangleAdapterConfiguration
import com.mopub.mobileads.UnityAdsAdapterConfiguration
import com.mopub.mobileads.VungleAdapterConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.AdServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MoPubAdHelperTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * With the default of zero this runs only tasks that are due now. Longer durations reach the
     * delayed retries.
     */
    private fun idle(time: Duration = Duration.ZERO) = shadowOf(Looper.getMainLooper()).idleFor(time)

    private fun init(isTest: Boolean, vararg more: Pair<String, Any>) {
        // Extra pairs are spread after the three MoPub ids, so a test can add network ids or test
        // devices.
        activity.setAdMetaData("MOPUB_BANNER_ID" to "banner", "MOPUB_INTERSTITIAL_ID" to "inter", "MOPUB_REWARD_ID" to "reward", *more)
        MoPubAdHelper.init(activity, isTest)
        idle()
    }

    @Before
    fun fill() {
        AdServer.fill = true
        toldCalls()
    }

    @Test
    fun initConfiguresTheNetworksGivenThenPreloads() {
        // AdColony's zones are given as one comma-separated value.
        init(false, "UNITY_AD_GAME_ID" to "game", "ADCOLONY_ZONE_ID" to "z1,z2", "ADCOLONY_APP_ID" to "app",
            "PANGLE_APP_ID" to "pangle", "VUNGLE_APP_ID" to "vungle")
        // Init reports it finished, then loads the banner and interstitial. The rewarded ad is not
        // loaded at init.
        assertEquals(listOf("onInitializationFinished_mopub(\"\")", "onBannerLoaded_banner_callback_mopub(\"\")",
            "onInterstitialLoaded_interstitial_callback_mopub(\"\")"), toldCalls())
        val config = MoPub.configuration
        // The SDK configuration is built with the banner's ad unit id.
        assertEquals("banner", config.adUnitId)
        val unity = UnityAdsAdapterConfiguration::class.java.name
        val pangle = PangleAdapterConfiguration::class.java.name
        val vungle = VungleAdapterConfiguration::class.java.name
        // AdColony is configured without being added; InMobi has no id here.
        assertEquals(setOf(unity, pangle, vungle), config.additionalNetworks)
        // Adapter settings are keyed by class name. AdColony's "z1,z2" is split into a list, which
        // prints as [z1, z2].
        assertEquals(mapOf(unity to mapOf("gameId" to "game"), pangle to mapOf("app_id" to "pangle"),
            vungle to mapOf("appId" to "vungle"),
            AdColonyAdapterConfiguration::class.java.name to mapOf("appId" to "app", "allZoneIds" to "[z1, z2]")),
            config.mediatedNetworkConfigurations)
    }

    @Test
    fun bannerInTestModeShowsMovesHidesAndIsRebuilt() {
        init(true, "MOPUB_ADMOB_TEST_DEVICES" to "device")
        // In test mode a fixed ad unit id replaces the meta-data's "banner".
        assertEquals("b195f8dd8ded45fe847ad89ed1d016da", MoPub.configuration.adUnitId)
        MoPubAdHelper.showBanner(activity, 1)
        idle()
        val banner = activity.findViewById<FrameLayout>(android.R.id.content).getChildAt(0) as MoPubView
        assertEquals("device", banner.localExtras["testDevices"])
        // The test device id reaches the local extras of both the banner and the interstitial.
        assertEquals("device", MoPubAdHelper.mInterstitialAd.localExtras["testDevices"])
        val params = banner.layoutParams as FrameLayout.LayoutParams
        assertEquals(Gravity.TOP or Gravity.CENTER_HORIZONTAL, params.gravity)
        // The LayoutParams captured above still show the change, so the position is updated in
        // place on the same params object.
        MoPubAdHelper.setBannerPosition(0)
        idle()
        assertEquals(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, params.gravity)
        MoPubAdHelper.dismissBanner()
        idle()
        assertFalse(MoPubAdHelper.isBannerVisible())
        // Dismissing detaches the view from its parent, not only hiding it.
        assertNull(banner.parent)

        val vp = FrameLayout(activity)
        // Showing into a caller's parent reattaches the same banner instance.
        MoPubAdHelper.showBannerAd(activity, vp, 1)
        assertSame(banner, vp.getChildAt(0))
        assertTrue(MoPubAdHelper.isBannerVisible())

        // After destroyBanner, initBannerView builds a new banner; with fill off, its load reports
        // failure code "1".
        MoPubAdHelper.destroyBanner()
        assertFalse(MoPubAdHelper.isInitBanner())
        toldCalls()
        AdServer.fill = false
        MoPubAdHelper.initBannerView()
        idle()
        assertTrue(MoPubAdHelper.isInitBanner())
        assertEquals(listOf("onBannerFailed_banner_callback_mopub(\"1\")"), toldCalls())
    }

    @Test
    fun aDismissedInterstitialReloadsAndAFailedLoadRetriesAfter15ThenAfter30Seconds() {
        init(false)
        toldCalls()
        assertTrue(MoPubAdHelper.isInterstitialAdReady())
        AdServer.fill = false
        // Fill is off before the show, so the reload after dismissal fails at once.
        MoPubAdHelper.showInterstitialAd()
        idle()
        val failed = "onInterstitialFailed_interstitial_callback_mopub(\"1\")"
        assertEquals(listOf("onInterstitialDismissed_interstitial_callback_mopub(\"\")", failed), toldCalls())
        // No retry happens before 15 seconds; it fails exactly at 15 seconds because fill is still
        // off.
        idle(Duration.ofSeconds(15).minusMillis(1))
        assertEquals(emptyList<String>(), toldCalls())
        idle(Duration.ofMillis(1))
        assertEquals(listOf(failed), toldCalls())
        AdServer.fill = true
        toldCalls()
        // The next retry falls within 30 seconds and now succeeds, with no further failure.
        idle(Duration.ofSeconds(30))
        assertEquals(listOf("onInterstitialLoaded_interstitial_callback_mopub(\"\")"), toldCalls())
        assertTrue(MoPubAdHelper.isInterstitialAdReady())
    }

    @Test
    fun aRewardedAdRewardsThenReloadsAndOneNotLoadedFailsToShow() {
        init(false)
        toldCalls()
        val actions = mutableListOf<String>()
        MoPubAdHelper.rewardedLoadedAction = { actions += "loaded" }
        MoPubAdHelper.rewardedAction = { actions += "rewarded" }
        // The rewarded ad loads only when asked, and it is not ready until the looper runs.
        MoPubAdHelper.loadRewardAd()
        assertFalse(MoPubAdHelper.isRewardAdReady())
        idle()
        assertTrue(MoPubAdHelper.isRewardAdReady())
        // With fill off, the reload after the reward fails ("1"). The second show then has no ad
        // and reports a show error ("2").
        AdServer.fill = false
        MoPubAdHelper.showRewardAd()
        idle()
        MoPubAdHelper.showRewardAd()
        idle()
        // Each short form becomes a full call. For example, Closed("reward") becomes
        // onRewardedAdClosed_rewardAd_callback_mopub("reward").
        assertEquals(listOf("LoadSuccess(\"\")", "Started(\"\")", "Completed(\"\")", "Closed(\"reward\")",
            "LoadFailure(\"1\")", "ShowError(\"2\")").map { "onRewardedAd" + it.replace("(", "_rewardAd_callback_mopub(") },
            toldCalls())
        // The loaded hook fired only for the one successful load, and the reward hook fired once.
        assertEquals(listOf("loaded", "rewarded"), actions)
    }
}
