/*
 * Tests HwAdHelperJava's banner, interstitial and reward ads, from manifest metadata to the
 * callbacks the game hears. init() writes the metadata, calls HwAdHelperJava.init with the test
 * and auto-load flags, and idles the looper so the preloads finish before the checks. Callbacks
 * are strings in Cocos2dxJavascriptJavaBridge.told, counted by function name, and AdServer.fill
 * decides whether loads succeed. The banner is static state, so every test starts by destroying
 * it.
 */
package com.cocos.adsdk.java

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.cocos.adsdk.core.HwAdHelper
import com.huawei.hms.ads.BannerAdSize
import com.huawei.hms.ads.HwAds
import com.huawei.hms.ads.banner.BannerView
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge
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
class HwAdHelperJavaTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * The same shared list the bridge appends to; reset() clears it so counts start at zero in
     * each test.
     */
    private val told = Cocos2dxJavascriptJavaBridge.told
    private val ids = arrayOf("HW_BANNER_ID" to "b1", "HW_INTERSTITIAL_ID" to "i1", "HW_REWARD_AD_ID" to "r1")

    @Before
    fun reset() {
        told.clear()
        AdServer.fill = true
        // An earlier test may have left a banner, and then isInitBanner() would start out true.
        HwAdHelperJava.destroyBanner()
    }

    /**
     * The default of 0 s runs only what is due now; longer spans also let delayed retries fire.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Matches window.<event>( inside each recorded call, so a name that is a prefix of another
     * does not match it.
     */
    private fun count(event: String) = told.count { "window.$event(" in it }

    private fun init(isTest: Boolean, autoLoad: Boolean, vararg meta: Pair<String, Any>) {
        shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName)
            .applicationInfo!!.metaData = Bundle().apply {
            meta.forEach { (key, value) -> if (value is Int) putInt(key, value) else putString(key, value as String) }
        }
        HwAdHelperJava.init(activity, isTest, autoLoad)
        idle()
    }

    private fun shownBanner(position: Int): BannerView {
        HwAdHelperJava.initBannerView()
        HwAdHelperJava.showBanner(activity, position)
        idle()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // Exactly one BannerView must sit directly in the activity's content view, or single()
        // throws.
        return (0 until content.childCount).map(content::getChildAt).filterIsInstance<BannerView>().single()
    }

    @Test
    fun initReadsTheIdsStartsTheSdkAndPreloads() {
        init(false, true, *ids)
        // The observed appId is b1, the HW_BANNER_ID value from the metadata.
        assertEquals("b1", HwAds.appId)
        assertEquals(1, count("onAdLoaded_interstitial_callback"))
        assertEquals(1, count("onRewardedLoaded_rewardAd_callback"))
        assertTrue(HwAdHelperJava.isInterstitialAdReady() && HwAdHelperJava.isRewardAdReady())

        told.clear()
        init(false, true) // no ids: nothing to preload
        init(false, false, *ids) // no auto-load
        // Between the clear and this check, neither init produced a loaded or a failed callback.
        assertTrue(told.isEmpty())
        init(true, true) // test mode: the test ids, though the manifest gives none
        assertEquals(1, count("onAdLoaded_interstitial_callback"))
        assertEquals(1, count("onRewardedLoaded_rewardAd_callback"))
    }

    @Test
    fun bannerShowsLoadsDismissesAndIsDestroyed() {
        // Size type 3 gives BANNER_SIZE_320_50 and position 1 gives top center. With auto-load
        // off, the only callback is the banner's own load.
        init(false, false, *ids, "HW_BANNER_AD_SIZE_TYPE" to 3)
        assertFalse(HwAdHelperJava.isInitBanner())
        val banner = shownBanner(1)
        // isInitBanner turns true only through initBannerView inside shownBanner.
        assertTrue(HwAdHelperJava.isInitBanner())
        assertEquals("b1", banner.adId)
        assertSame(BannerAdSize.BANNER_SIZE_320_50, banner.bannerAdSize)
        assertEquals(Gravity.TOP or Gravity.CENTER_HORIZONTAL, (banner.layoutParams as FrameLayout.LayoutParams).gravity)
        assertEquals(1, count("onAdLoaded_banner_callback"))

        HwAdHelperJava.loadBanner()
        idle()
        // Each explicit load reports once more: 1 + 1 = 2.
        assertEquals(2, count("onAdLoaded_banner_callback"))
        // Hidden and shown again at once: it shows.
        HwAdHelperJava.dismissBanner()
        HwAdHelperJava.showBanner(activity, 1)
        idle()
        assertEquals(View.VISIBLE, banner.visibility)
        assertSame(activity.findViewById(android.R.id.content), banner.parent)
        // Dismissing on its own, once the looper runs, both detaches the banner and sets it GONE.
        HwAdHelperJava.dismissBanner()
        idle()
        assertNull(banner.parent)
        assertEquals(View.GONE, banner.visibility)
        HwAdHelperJava.destroyBanner()
        // destroyBanner clears the init flag, so the next initBannerView builds a new banner.
        assertFalse(HwAdHelperJava.isInitBanner())
    }

    @Test
    fun bannerWithoutSizeIsSmartAndWithoutIdFails() {
        init(false, false)
        // No size type in the metadata gives the smart size, and position 0 gives bottom center.
        // With no banner id, the load fails.
        val banner = shownBanner(0)
        assertSame(BannerAdSize.BANNER_SIZE_SMART, banner.bannerAdSize)
        assertEquals(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, (banner.layoutParams as FrameLayout.LayoutParams).gravity)
        assertEquals(1, count("onAdFailed_banner_callback"))
    }

    @Test
    fun interstitialShowsAndReloads() {
        init(false, true, *ids)
        assertTrue(HwAdHelperJava.isInterstitialAdReady())
        HwAdHelperJava.showInterstitialAd()
        assertFalse(HwAdHelperJava.isInterstitialAdReady()) // used up: reloads
        idle()
        assertEquals(1, count("onAdOpened_interstitial_callback"))
        assertEquals(1, count("onAdClosed_interstitial_callback"))
        // the preload, the ready check's reload and the close's reload
        assertEquals(3, count("onAdLoaded_interstitial_callback"))
        assertTrue(HwAdHelperJava.isInterstitialAdReady())

        // Each of the two calls loads once more: 3 + 2 = 5.
        HwAdHelperJava.updateInterstitialAd()
        HwAdHelperJava.loadInterstitialAd()
        idle()
        assertEquals(5, count("onAdLoaded_interstitial_callback"))
    }

    @Test
    fun failedLoadsRetryOnlyWithAutoLoad() {
        AdServer.fill = false
        init(false, false, *ids)
        HwAdHelperJava.loadInterstitialAd()
        // Without auto-load, the failed load is reported once and not retried even after 60 s.
        idle(60)
        assertEquals(1, count("onAdFailed_interstitial_callback"))

        init(false, true, *ids)
        // With auto-load, init's preloads fail: interstitial failures reach 1 + 1 = 2 and reward
        // failures 1. Both retry after 15 s.
        assertEquals(2, count("onAdFailed_interstitial_callback"))
        assertEquals(1, count("onRewardAdFailedToLoad_rewardAd_callback"))
        idle(15)
        assertEquals(3, count("onAdFailed_interstitial_callback"))
        assertEquals(2, count("onRewardAdFailedToLoad_rewardAd_callback"))
        AdServer.fill = true
        // With fill back on, the next retry within 30 s loads each ad once; the earlier failures
        // stay counted.
        idle(30)
        assertEquals(1, count("onAdLoaded_interstitial_callback"))
        assertEquals(1, count("onRewardedLoaded_rewardAd_callback"))
    }

    @Test
    fun rewardAdShowsAndRewards() {
        var rewarded = 0
        // The counter shows rewardedAction ran once for the shown ad.
        HwAdHelper.rewardedAction = { rewarded++ }
        init(false, false, *ids)
        HwAdHelperJava.loadRewardAd()
        idle()
        assertTrue(HwAdHelperJava.isRewardAdReady())
        HwAdHelperJava.showRewardAd()
        idle()
        // With auto-load off, the shown ad is not reloaded, so the callbacks end at close and it
        // is no longer ready.
        assertEquals(
            listOf("onRewardedLoaded", "onRewardAdOpened", "onRewarded", "onRewardAdClosed"),
            told.map { it.substringAfter("window.").substringBefore("_rewardAd_callback") })
        assertEquals(1, rewarded)
        assertFalse(HwAdHelperJava.isRewardAdReady())
    }
}
