/*
 * Runs the Facebook ad helper through Robolectric in one ordered test. Ids go into the activity's
 * meta-data, init starts the interstitial and rewarded loads, and draining the main looper
 * delivers them. The test then shows the interstitial, a top banner, the same banner moved into a
 * new parent, and the rewarded video. Each step depends on state the helper object kept from the
 * step before, such as the banner view it already built.
 */
package com.cocos.adsdk.core

import android.app.Activity
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.facebook.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FaceBookAdHelperTest {

    /**
     * Runs the tasks already queued on the main looper without moving its clock, which is how the
     * helper's posted loads and callbacks are delivered.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun bannerInterstitialAndRewarded() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setAdMetaData("FACEBOOK_BANNER_ID" to "banner", "FACEBOOK_INTERSTITIAL_ID" to "inter", "FACEBOOK_REWARDED_ID" to "video")
        FaceBookAdHelper.init(activity.application, false)
        // Init only queues the load, so nothing is ready until the looper is drained.
        assertFalse(FaceBookAdHelper.isInterstitialAdReady())
        idle()
        assertTrue(FaceBookAdHelper.isInterstitialAdReady())
        FaceBookAdHelper.showFaceBookInterstitialAd()
        idle()
        // Dismissed, so a new one loaded.
        assertEquals(1, FaceBookAdHelper.test_fb_inter_ad_load_open_count)
        // The two successful loads are the one from init and the reload after the single show.
        assertEquals(2, FaceBookAdHelper.test_fb_inter_ad_load_suc_count)
        assertTrue(FaceBookAdHelper.isInterstitialAdReady())

        var bannerLoads = 0
        // The hook counts banner load callbacks, so the test can check that showing the banner
        // loads it exactly once.
        FaceBookAdHelper.onBannerLoadAction = { bannerLoads++ }
        FaceBookAdHelper.showBannerAd(activity, 1)
        idle()
        val content = activity.findViewById<FrameLayout>(android.R.id.content)
        // The banner is the last child of the content frame, which is the view added most
        // recently.
        val banner = content.getChildAt(content.childCount - 1) as AdView
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(Gravity.TOP or Gravity.CENTER_HORIZONTAL, (banner.layoutParams as FrameLayout.LayoutParams).gravity)
        assertEquals(1, bannerLoads)
        // Dismissing only sets the view to GONE and keeps it attached, so the same instance is
        // reused below.
        FaceBookAdHelper.dismissBanner()
        assertEquals(View.GONE, banner.visibility)
        val vp = FrameLayout(activity)
        // No idle is needed because the existing banner is moved into the given parent at once and
        // made visible again, rather than a new banner being built.
        FaceBookAdHelper.showBannerAd(activity, vp)
        assertSame(vp, banner.parent)
        assertEquals(View.VISIBLE, banner.visibility)

        // The rewarded video loaded at init: it shows and pays out once.
        var rewarded = 0
        FaceBookAdHelper.showFaceBookRewardedVideoAd { rewarded++ }
        idle()
        assertEquals(1, rewarded)
    }
}
