package com.cocos.adsdk.mediator

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.adcolony.sdk.AdColonyAdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.AdServer

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.cocos.adsdk"]) // the SDK's clock follows the looper's
class AdMediateBannerTest {

    /**
     * Each round starts with a bannerLoad whose network name is empty.
     */
    private fun rounds() = heard("bannerLoad").count { it == "" }

    @Test
    fun firstTimelyBannerIsShownMovedAndRefreshedInTheForegroundOnly() {
        // Starts the process lifecycle owner so the SDK can tell foreground from background.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val activity = controller.get()
        // These line items get no fill.
        AdServer.unfilled += listOf("AMZ_SOLITAIRE_BAN_H-0029404", "AMZ_SOLITAIRE_BAN-6249868")
        // Ads answer after 2 s, past the 1.5 s batch timeout.
        AdServer.delayMillis = 2000
        AdMediateManagerJava.init(activity, "")
        // The first round starts 6 s after init.
        idle(6000)
        AdServer.delayMillis = 0
        // vungle (priority 1) has no fill and mopub (2) answers after the 1.5 s timeout: the next
        // batch's adcolony (3) fills the banner, and mopub's late one does not replace it.
        idle(2500)
        // The empty name is the round's own success, told between adcolony's fill and mopub's late
        // one.
        assertEquals(listOf("adcolony", "", "mopub"), heard("bannerLoadSuccess"))
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val container = content.getChildAt(0) as FrameLayout
        assertTrue(container.getChildAt(0) is AdColonyAdView)
        // A loaded banner stays hidden until showBanner is called.
        assertEquals(View.GONE, container.visibility)

        AdMediateManagerJava.showBanner()
        assertEquals(View.VISIBLE, container.visibility)
        val params = container.layoutParams as FrameLayout.LayoutParams
        assertEquals(Gravity.TOP or Gravity.CENTER_HORIZONTAL, params.gravity)
        AdMediateManagerJava.setBannerPosition(0)
        // The position change takes effect on the next pass of the looper.
        idle(1)
        assertEquals(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, params.gravity)
        AdMediateManagerJava.dismissBanner()
        assertEquals(View.GONE, container.visibility)
        val gameLayout = FrameLayout(activity).also { content.addView(it) }
        // Showing with a layout moves the banner's container into that layout.
        AdMediateManager.showBanner(activity, gameLayout)
        assertSame(gameLayout, container.parent)
        assertEquals(View.VISIBLE, container.visibility)

        // A new round every 40 s (ban_refresh) in the foreground, none in the background.
        assertEquals(1, rounds())
        idle(32000)
        assertEquals(2, rounds())
        controller.pause().stop()
        // A hundred seconds in the background start no round.
        idle(100_000)
        assertEquals(2, rounds())
        controller.restart().start().resume()
        // Back in the foreground, a round follows within 40 s.
        idle(40_000)
        assertEquals(3, rounds())

        // Only mopub's late banner, never shown, came from the cache (round 2): with mopub failing,
        // round 4 asks anew for the shown ones, mopub's of round 3 and adcolony's of round 1.
        AdServer.unfilled += "28fa681e7dbb439f963614a6873467d9"
        idle(41_500)
        assertEquals(listOf("mopub"), heard("bannerLoadCache"))

        // A round with no fill asks on every 1.5 s; the next refresh's round replaces it, so only
        // priorities 1 and 2 are asked in its first 1.5 s.
        AdServer.fill = false
        idle(78_000)
        val asked = heard("bannerLoad").size
        idle(1500)
        assertEquals(listOf("", "vungle", "mopub"), heard("bannerLoad").drop(asked))
    }
}
