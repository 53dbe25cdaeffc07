/*
 * Takes MaxAdHelperJava through init and all three formats in one test. Meta-data gives banner,
 * interstitial and rewarded ids, init starts all three loads, and the event names sent to the game
 * are checked after each looper drain. toldMaxEvents returns only the events since its previous
 * call, as the short exact lists show. The banner is built hidden in the content frame, shown at
 * the top and hidden again. The interstitial and the rewarded ad each emit their full sequence and
 * reload after closing, so both end up ready again.
 */
package com.cocos.adsdk.core

import android.app.Activity
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.applovin.mediation.ads.MaxAdView
import com.cocos.adsdk.core.java.MaxAdHelperJava
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MaxAdHelperTest {

    @Test
    fun initThenEachFormatShowsAndReloads() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setAdMetaData("MAX_AD_BANNER_ID" to "banner", "MAX_AD_INTERSTITIAL_ID" to "inter", "MAX_AD_REWARDED_ID" to "rewarded")
        MaxAdHelperJava.init(activity)
        // The loads are only queued at this point.
        assertFalse(MaxAdHelperJava.isInterstitialAdReady())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(setOf("Banner_onAdLoaded", "Inter_onAdLoaded", "Rewarded_onAdLoaded"), toldMaxEvents().toSet())

        val banner = activity.findViewById<FrameLayout>(android.R.id.content).getChildAt(0) as MaxAdView
        // The loaded banner is attached but stays GONE until it is shown.
        assertEquals(View.GONE, banner.visibility)
        // 50 dp converted to pixels with the display density and rounded.
        assertEquals(Math.round(50 * activity.resources.displayMetrics.density), banner.layoutParams.height)
        MaxAdHelperJava.showBanner(activity, 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(Gravity.TOP or Gravity.CENTER_HORIZONTAL, (banner.layoutParams as FrameLayout.LayoutParams).gravity)
        MaxAdHelperJava.dismissBanner()
        assertEquals(View.GONE, banner.visibility)

        assertTrue(MaxAdHelperJava.isInterstitialAdReady())
        MaxAdHelperJava.showInterstitialAd()
        shadowOf(Looper.getMainLooper()).idle()
        // The reload starts only after the ad is hidden, so its load event comes last.
        assertEquals(listOf("Inter_onAdDisplayed", "Inter_onAdHidden", "Inter_onAdLoaded"), toldMaxEvents())
        assertTrue(MaxAdHelperJava.isInterstitialAdReady())

        var rewards = 0
        // The reward hook is set on MaxAdHelper, while the calls go through MaxAdHelperJava. The
        // count shows the hook fires once per earned reward.
        MaxAdHelper.rewardedAction = { rewards++ }
        assertTrue(MaxAdHelperJava.isRewardedAdReady())
        MaxAdHelperJava.showRewardedAd()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, rewards)
        // The reward arrives after completion and before the ad is hidden, and the reload follows.
        assertEquals(
            listOf("Rewarded_onAdDisplayed", "Rewarded_onRewardedVideoStarted", "Rewarded_onRewardedVideoCompleted",
                "Rewarded_onUserRewarded", "Rewarded_onAdHidden", "Rewarded_onAdLoaded"),
            toldMaxEvents()
        )
        assertTrue(MaxAdHelperJava.isRewardedAdReady())
    }
}
