/*
 * Tests AdMobOpenManager's fetch-and-show cycle for an app-open ad. Building the manager starts a
 * fetch, and showAdIfAvailable shows a fetched ad or else fetches again. Each step is checked from
 * the script strings the bridge records in told, which is cleared before every test.
 */
package com.cocos.adsdk.core.openad

import android.app.Activity
import android.os.Looper
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.AdServer

@RunWith(RobolectricTestRunner::class)
class AdMobOpenManagerTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val told = Cocos2dxJavascriptJavaBridge.told

    @Before
    fun clear() = told.clear()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Builds the guarded window call for an AdMobOpenManager event, with an empty argument.
     */
    private fun event(name: String) = "window.AdMobOpenManager_$name && window.AdMobOpenManager_$name(\"\");"

    @Test
    fun showsTheFetchedAdOnceThenFetchesTheNext() {
        val manager = AdMobOpenManager(activity, "open-unit")
        idle()
        manager.showAdIfAvailable()
        idle()
        // The ad shows once, and its dismissal starts a new fetch that loads.
        assertEquals(listOf("onAdLoaded", "onAdShowed", "onAdDismissed", "onAdLoaded").map(::event), told)
    }

    @Test
    fun withNoAdItFetchesAgain() {
        AdServer.fill = false
        val manager = AdMobOpenManager(activity, "open-unit")
        idle()
        AdServer.fill = true
        // The first fetch failed, so this call only fetches again, now with fill on.
        manager.showAdIfAvailable()
        idle()
        assertEquals(2, told.size)
        // The trailing space matches the call's name only; the failure's argument is not checked.
        assertTrue(told[0].startsWith("window.AdMobOpenManager_onAdFailedToLoad "))
        assertEquals(event("onAdLoaded"), told[1])
    }
}
