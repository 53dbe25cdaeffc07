/*
 * Drives the splash screen end to end. Each test writes the manifest metadata and asks
 * HwAdHelperJava to open the splash from a plain game activity. It then checks that the started
 * intent names HwOpenAdActivity and builds that activity from the intent. Time moves only when the
 * main looper is idled, so AdServer.delayMillis sets when the ad arrives, and each idle step shows
 * whether the screen is finishing at that moment.
 */
package com.cocos.adsdk.core.openad

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import com.cocos.adsdk.R
import com.cocos.adsdk.java.HwAdHelperJava
import com.huawei.hms.ads.splash.SplashView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.AdServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HwOpenAdActivityTest {

    private val game = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val icon = R.drawable.notification_small_icon

    @After
    fun reset() {
        // AdServer.delayMillis is shared by every test, so it goes back to 0; otherwise the next
        // test's ad would arrive late.
        AdServer.delayMillis = 0
    }

    /**
     * Runs the main looper's due and delayed work for exactly this span; between calls no time
     * passes.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun openSplash(vararg meta: Pair<String, Any>): HwOpenAdActivity {
        shadowOf(game.packageManager).getInternalMutablePackageInfo(game.packageName)
            .applicationInfo!!.metaData = Bundle().apply {
            // Int values become int metadata and everything else is put as a string, so any other
            // value type would throw ClassCastException on the cast.
            meta.forEach { (key, value) -> if (value is Int) putInt(key, value) else putString(key, value as String) }
        }
        HwAdHelperJava.openSplashActivity(game, "Tower Run", "© 2024 Tiny Games", "drawable/notification_small_icon")
        // The intent the game activity asked to start; if nothing was started it is null and the
        // next line throws.
        val intent = shadowOf(game).nextStartedActivity
        assertEquals(HwOpenAdActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(HwOpenAdActivity::class.java, intent).setup().get()
    }

    @Test
    fun showsTheAdAboveTheBarAndClosesWhenTheAdEnds() {
        AdServer.delayMillis = 1000 // the slogan shows until the ad is there
        val splash = openSplash("HW_SCREEN_AD_ID" to "s1", "HW_SCREEN_AD_SLOGAN_RES" to icon)
        assertEquals("Tower Run", splash.findViewById<TextView>(R.id.hw_splash_app_name).text.toString())
        assertEquals("© 2024 Tiny Games", splash.findViewById<TextView>(R.id.hw_splash_copyright).text.toString())
        assertEquals(icon, shadowOf(splash.findViewById<ImageView>(R.id.hw_splash_app_icon).drawable).createdFromResId)
        // The slogan resource becomes the SplashView's background, checked by the resource id it
        // was created from.
        val slogan = splash.findViewById<SplashView>(R.id.hw_splash_ad_view).background
        assertEquals(icon, shadowOf(slogan).createdFromResId)
        // At 1000 ms the ad has just arrived after its delay and the screen stays open; by 2000 ms
        // the ad has ended and the screen is finishing.
        idle(1000)
        assertFalse(splash.isFinishing)
        idle(1000)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun closesWhenTheAdFailsOrTimesOut() {
        val failed = openSplash() // no ad id
        // Without HW_SCREEN_AD_ID the screen is already finishing after setup, before any time
        // passes.
        assertTrue(failed.isFinishing)

        AdServer.delayMillis = 10_000
        val late = openSplash("HW_SCREEN_AD_ID" to "s1", "HW_SCREEN_AD_TIMEOUT" to 3000)
        // The ad is 10 s away, so the 3000 ms timeout ends the screen: still open at 2900 ms,
        // finishing at 3000 ms.
        idle(2900)
        assertFalse(late.isFinishing)
        idle(100)
        assertTrue(late.isFinishing)

        // Loaded in time, the ad and not the timeout ends the screen.
        AdServer.delayMillis = 2000
        val inTime = openSplash("HW_SCREEN_AD_ID" to "s1", "HW_SCREEN_AD_TIMEOUT" to 3000)
        // The ad arrives at 2000 ms, before the 3000 ms timeout, so at 3500 ms the screen is still
        // open and it finishes by 4000 ms.
        idle(3500)
        assertFalse(inTime.isFinishing)
        idle(500)
        assertTrue(inTime.isFinishing)
    }
}
