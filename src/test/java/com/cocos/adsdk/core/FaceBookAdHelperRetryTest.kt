/*
 * Steps the main looper's clock while both test placements stay unfilled on AdServer, and checks
 * when the banner and interstitial load counters rise.
 */
package com.cocos.adsdk.core

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.AdServer
import java.time.Duration

/** Apart from FaceBookAdHelperTest: the banner is built once per JVM. */
@RunWith(RobolectricTestRunner::class)
class FaceBookAdHelperRetryTest {

    private fun idle(time: Duration = Duration.ZERO) = shadowOf(Looper.getMainLooper()).idleFor(time)

    @Test
    fun failedLoadsOfTheTestIdsRetryAfter15sTimesNUpTo20Loads() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AdServer.unfilled += listOf("IMG_16_9_APP_INSTALL#banner", "PLAYABLE#inter")
        activity.setAdMetaData("FACEBOOK_BANNER_ID" to "banner", "FACEBOOK_INTERSTITIAL_ID" to "inter")
        FaceBookAdHelper.init(activity.application, true)
        FaceBookAdHelper.showBannerAd(activity, 0)
        idle()
        val loads = { listOf(FaceBookAdHelper.test_fb_banner_ad_load_count, FaceBookAdHelper.test_fb_inter_ad_load_count) }
        assertEquals(listOf(1, 1), loads())
        idle(Duration.ofSeconds(15))
        assertEquals(listOf(2, 2), loads())
        // The second retry waits 30 s after the failure at 15 s, so at 44 s there are still two
        // loads and at 45 s three.
        idle(Duration.ofSeconds(29))
        assertEquals(listOf(2, 2), loads())
        idle(Duration.ofSeconds(1))
        assertEquals(listOf(3, 3), loads())
        // An hour later each count has stopped at 20 and neither ad is ready.
        idle(Duration.ofHours(1))
        assertEquals(listOf(20, 20), loads())
        assertFalse(FaceBookAdHelper.isBannerLoaded || FaceBookAdHelper.isInterstitialAdReady())
    }
}
