/*
 * Checks the interstitial retry back-off of MaxAdHelperJava. The interstitial id is unfilled, each
 * failed load is counted from the Inter_onAdLoadFailed strings the bridge records, and the looper
 * clock is moved to one millisecond before each expected retry and then to the retry itself. Once
 * the waits have reached their cap, filling the ad and showing it proves that a successful load
 * resets the delay to 2 seconds.
 */
package com.cocos.adsdk.core

import android.app.Activity
import android.os.Looper
import com.cocos.adsdk.core.java.MaxAdHelperJava
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.AdServer
import java.time.Duration

/** Apart from MaxAdHelperTest: the banner is built once per JVM. */
@RunWith(RobolectricTestRunner::class)
class MaxAdHelperRetryTest {

    private fun idle(time: Duration) = shadowOf(Looper.getMainLooper()).idleFor(time)
    /**
     * Matching on the substring counts each failure whatever its argument.
     */
    private fun failures() = Cocos2dxJavascriptJavaBridge.told.count { "Inter_onAdLoadFailed(" in it }

    @Test
    fun failedInterstitialLoadsRetryAfterTwoToTheNSecondsUpTo64AndALoadResetsN() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setAdMetaData("MAX_AD_INTERSTITIAL_ID" to "inter")
        // Unfilled before init, so the very first load fails.
        AdServer.unfilled += "inter"
        MaxAdHelperJava.init(activity)
        idle(Duration.ZERO)
        // The banner is also built at init, and its load fails here.
        assertTrue(Cocos2dxJavascriptJavaBridge.told.any { "Banner_onAdLoadFailed(" in it })
        var n = 1
        // The delay doubles after each failure (2, 4, 8, 16, 32, 64) and then stays at 64. For
        // each wait, one millisecond short brings no new failure and the final millisecond brings
        // exactly one.
        for (wait in listOf(2L, 4, 8, 16, 32, 64, 64)) {
            assertEquals(n, failures())
            idle(Duration.ofSeconds(wait).minusMillis(1))
            assertEquals(n, failures())
            idle(Duration.ofMillis(1))
            n++
        }
        assertEquals(n, failures())

        AdServer.unfilled.clear()
        // The pending retry, due within 64 seconds, now loads.
        idle(Duration.ofSeconds(64))
        assertTrue(MaxAdHelperJava.isInterstitialAdReady())
        AdServer.unfilled += "inter"
        // Showing uses up the ad. Its reload fails at once (n + 1), and the next retry comes after
        // 2 seconds (n + 2), so the success reset the back-off.
        MaxAdHelperJava.showInterstitialAd()
        idle(Duration.ZERO)
        assertEquals(n + 1, failures())
        idle(Duration.ofSeconds(2))
        assertEquals(n + 2, failures())
    }
}
