/*
 * Tests UnityAdHelper before and after init, with and without per-placement loading, and its
 * banner. The ids are written into the new activity's meta-data before each test. The init helper
 * passes a game id and the per-placement flag, then drains the looper. What the game is told comes
 * from toldCalls, which returns the calls made since its previous call. AdServer.fill decides
 * whether loads succeed, and retry delays are checked by moving the looper clock to just before
 * and exactly onto each one.
 */
package com.cocos.adsdk.core

import android.app.Activity
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.unity3d.services.banners.BannerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.AdServer
import java.time.Duration

/** By name: the first test starts before any init; each init adds a legacy listener. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
class UnityAdHelperTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * With the default of zero this runs only due tasks. Longer durations reach the delayed
     * retries.
     */
    private fun idle(time: Duration = Duration.ZERO) = shadowOf(Looper.getMainLooper()).idleFor(time)

    private fun init(usePerPlacementLoad: Boolean) {
        UnityAdHelper.init(activity, "game", false, usePerPlacementLoad)
        idle()
    }

    @Before
    fun ids() {
        AdServer.fill = true
        toldCalls()
        activity.setAdMetaData("UNITY_AD_BANNER_ID" to "banner", "UNITY_AD_INTERSTITIAL_ID" to "inter", "UNITY_AD_REWARD_ID" to "reward")
    }

    @Test
    fun a_beforeInitNothingRuns_thenTheSdkKeepsAdsReadyAndTheLegacyListenerTellsTheGame() {
        // Before init these calls do nothing: no banner is built and nothing is told.
        UnityAdHelper.initBannerView()
        UnityAdHelper.showInterstitialAd()
        UnityAdHelper.showRewardedAd()
        idle()
        assertFalse(UnityAdHelper.isInitBanner())
        assertEquals(emptyList<String>(), toldCalls())

        init(false)
        // Without per-placement loading, the rewarded ad shows right after init with no load call.
        // The legacy listener reports its start and finish.
        UnityAdHelper.showRewardedAd()
        idle()
        assertEquals(listOf("onUnityAdsStart(\"reward\")", "onUnityAdsFinishCOMPLETED(\"reward\")"), toldCalls())
        // Without per-placement loading the game's load does nothing; the SDK keeps the ad ready.
        UnityAdHelper.loadInterstitialAd()
        assertTrue(UnityAdHelper.isInterstitialAdReady())
        UnityAdHelper.showInterstitialAd()
        idle()
        // The interstitial also reports completion through its own callback, on top of the legacy
        // listener's lines.
        assertEquals(listOf("onUnityAdsStart(\"inter\")", "onUnityAdsFinishCOMPLETED(\"inter\")",
            "onUnityAdsShowComplete_interstitial_callback_unity(\"inter\")"), toldCalls())
    }

    @Test
    fun perPlacementLoading_theRewardedAdLoadsAndShows_aShownInterstitialLoadsTheNextAndAFailureRetriesAfter15ThenAfter30Seconds() {
        init(true)
        // With per-placement loading, showing before any load does nothing.
        UnityAdHelper.showRewardedAd()
        idle()
        assertEquals(emptyList<String>(), toldCalls())
        UnityAdHelper.loadRewardedAd()
        idle()
        // Checked with in because legacy listener lines are mixed into the list.
        assertTrue("onUnityAdsAdLoaded_rewardAd_callback_unity(\"reward\")" in toldCalls())
        UnityAdHelper.showRewardedAd()
        idle()
        assertTrue("onUnityAdsFinishCOMPLETED(\"reward\")" in toldCalls())
        assertFalse(UnityAdHelper.isInterstitialAdReady())
        UnityAdHelper.loadInterstitialAd()
        idle()
        assertTrue(UnityAdHelper.isInterstitialAdReady())
        assertTrue("onUnityAdsReady(\"inter\")" in toldCalls())
        AdServer.fill = false
        // Fill is off before the show, so the interstitial completes and its reload fails at once.
        // The failure argument is the placement and the reason, joined by a comma.
        UnityAdHelper.showInterstitialAd()
        idle()
        val failed = "onUnityAdsFailedToLoad_interstitial_callback_unity(\"inter,no ad for placement inter\")"
        // Keeps only the interstitial callback lines, dropping the legacy listener's.
        fun interstitialEvents() = toldCalls().filter { "_interstitial_callback_unity" in it }
        assertEquals(listOf("onUnityAdsShowComplete_interstitial_callback_unity(\"inter\")", failed), interstitialEvents())
        // There is no retry before 15 seconds, and exactly one failed retry at 15 seconds.
        idle(Duration.ofSeconds(15).minusMillis(1))
        assertEquals(emptyList<String>(), interstitialEvents())
        idle(Duration.ofMillis(1))
        assertEquals(listOf(failed), interstitialEvents())
        AdServer.fill = true
        toldCalls()
        // The next retry falls within 30 seconds and now loads.
        idle(Duration.ofSeconds(30))
        assertEquals(listOf("onUnityAdsAdLoaded_interstitial_callback_unity(\"inter\")"), interstitialEvents())
        assertTrue(UnityAdHelper.isInterstitialAdReady())
    }

    @Test
    fun theBannerShowsMovesHidesAndIsRebuilt() {
        init(false)
        UnityAdHelper.initBannerView()
        idle()
        assertEquals(listOf("onBannerLoaded_banner_callback_unity(\"\")"), toldCalls())
        UnityAdHelper.showBanner(activity, 1)
        idle()
        val banner = activity.findViewById<FrameLayout>(android.R.id.content).getChildAt(0) as BannerView
        // The params are captured once. The position change below is then seen on this same
        // object.
        val params = banner.layoutParams as FrameLayout.LayoutParams
        assertEquals(Gravity.TOP or Gravity.CENTER_HORIZONTAL, params.gravity)
        UnityAdHelper.setBannerPosition(0)
        idle()
        assertEquals(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, params.gravity)
        UnityAdHelper.dismissBanner()
        idle()
        assertEquals(View.GONE, banner.visibility)
        // Dismissing both hides the banner and detaches it from its parent.
        assertNull(banner.parent)

        UnityAdHelper.destroyBanner()
        assertFalse(UnityAdHelper.isInitBanner())
        AdServer.fill = false
        // A rebuilt banner loads again. With fill off, it reports NO_FILL.
        UnityAdHelper.initBannerView()
        idle()
        assertTrue(UnityAdHelper.isInitBanner())
        assertEquals(listOf("onBannerFailedToLoad_banner_callback_unity(\"NO_FILL\")"), toldCalls())
    }
}
