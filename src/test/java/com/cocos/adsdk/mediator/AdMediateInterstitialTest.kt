/*
 * Checks the mediated interstitial. After init, line items load by priority in batches.
 * isInterstitialAdReady also needs a connected network. Showing takes the first filled ad by
 * priority, and closing it starts a new round. An empty entry in the heard lists stands for the
 * round's own event rather than one network's.
 */
package com.cocos.adsdk.mediator

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkInfo.DetailedState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import standin.AdServer

@RunWith(RobolectricTestRunner::class)
class AdMediateInterstitialTest {

    @Test
    fun readyWhileHeldAndOnlineShowsTheFirstByPriorityAndItsCloseStartsARound() {
        // vungle's (priority 1) and mopub's (2) fail; the next batch's chartboost (3) and adcolony (4) fill.
        AdServer.unfilled += listOf("AMZ_SOLITAIRE_INT_H-2107335", "11d772aa8ec542bb9145929a6cfc43a8")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AdMediateManagerJava.init(activity, "")
        idle(7500)
        // By 7500 ms chartboost and adcolony have filled. The round's own success is heard right
        // after chartboost's fill and before adcolony's.
        assertEquals(listOf("chartboost", "", "adcolony"), heard("interLoadSuccess"))
        assertTrue(AdMediateManagerJava.isInterstitialAdReady())

        val network = shadowOf(activity.getSystemService(ConnectivityManager::class.java))
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false))
        // A disconnected network, or none at all, makes the check false even though ads are held.
        assertFalse(AdMediateManagerJava.isInterstitialAdReady())
        network.setActiveNetworkInfo(null)
        assertFalse(AdMediateManagerJava.isInterstitialAdReady())
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true))

        AdMediateManagerJava.showInterstitial()
        // Chartboost, priority 3, is shown ahead of adcolony. Only the init round's empty
        // interLoad exists so far.
        assertEquals(listOf("chartboost"), heard("interShow"))
        assertEquals(1, heard("interLoad").count { it == "" })
        // The close arrives on the next looper step and starts the second round.
        idle(1)
        assertEquals(listOf(""), heard("interClosed"))
        assertEquals(2, heard("interLoad").count { it == "" })
    }
}
