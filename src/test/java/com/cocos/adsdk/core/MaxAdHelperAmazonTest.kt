/*
 * Tests MaxAdHelperJava's start-up with Amazon bidding and an adaptive banner on a 640 by 360 dp
 * screen. The meta-data sets Amazon's app and slot ids, the adaptive flag, and banner and
 * interstitial ids, but no rewarded id. After init and one looper drain, the test checks Amazon's
 * test-mode log lines, the load events sent to the game, the banner's stretched height, and that
 * the rewarded format without an id stays inert.
 */
package com.cocos.adsdk.core

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import com.cocos.adsdk.core.java.MaxAdHelperJava
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** Apart from MaxAdHelperTest: the banner is built, and Amazon looked up, once per JVM. */
@RunWith(RobolectricTestRunner::class)
class MaxAdHelperAmazonTest {

    /**
     * A fixed screen width makes the adaptive banner's height predictable.
     */
    @Test
    @Config(qualifiers = "w640dp-h360dp")
    fun amazonBidsWonOrLostThenLoadAnAdaptiveBannerAndTheInterstitialAndABlankIdIsOff() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setAdMetaData(
            "AMAZON_APP_ID" to "app", "AMAZON_BANNER_SLOT_ID" to "slot", "MAX_AD_ADAPTIVE_BANNER" to true,
            "MAX_AD_BANNER_ID" to "banner", "MAX_AD_INTERSTITIAL_ID" to "inter"
        )
        // Test mode is switched on before init, so the bid logs below carry the [test] prefix.
        MaxAdHelperJava.amazonTestMode(true)
        MaxAdHelperJava.init(activity)
        shadowOf(Looper.getMainLooper()).idle()

        // There are two bid lookups. The first, for slot 'slot', wins; the second, logged with a
        // blank slot, gets no bid.
        assertEquals(
            listOf("[test] bid won for slot 'slot'", "[test] no bid for slot ''"),
            ShadowLog.getLogsForTag("AdRegistration").map { it.msg }
        )
        assertEquals(setOf("Banner_onAdLoaded", "Inter_onAdLoaded"), toldMaxEvents().toSet())
        // Stretched to the screen's 640 dp: 640 / 320 * 50 dp.
        val banner = activity.findViewById<FrameLayout>(android.R.id.content).getChildAt(0)
        // The height is compared in pixels: 100 dp times the display density, rounded.
        assertEquals(Math.round(100 * activity.resources.displayMetrics.density), banner.layoutParams.height)

        // No MAX_AD_REWARDED_ID was set, so the rewarded ad is never ready and showing it tells
        // the game nothing.
        assertFalse(MaxAdHelperJava.isRewardedAdReady())
        MaxAdHelperJava.showRewardedAd()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<String>(), toldMaxEvents())
    }
}
