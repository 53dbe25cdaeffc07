/*
 * Covers the Firebase helpers through the recorded state of the Firebase classes: the analytics
 * event list, the remote config server map and the log lines the messaging service writes. Remote
 * config values appear only after the main looper runs the fetch that init starts, which is also
 * what calls back.
 */
package com.cocos.adsdk.firebase

import android.app.Activity
import android.os.Looper
import com.cocos.adsdk.firebase.message.MyFirebaseMessagingService
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class FirebaseHelpersTest {

    @Test
    fun logEventSendsTheEventWithItsNameAsParameter() {
        FirebaseAnalyticsHelper.logEvent("level_up")
        // The recorded string shows the event name used as both the key and the value of its one
        // parameter.
        assertEquals(listOf("level_up {level_up=level_up}"), FirebaseAnalytics.events)
    }

    @Test
    fun remoteConfigGivesTheFetchedValuesOnceInitCallsBack() {
        // Every value sits on the server as a string and is parsed by type on read: "0.99" reads
        // as 0.99 and "5" as 5L.
        FirebaseRemoteConfig.server += mapOf("title" to "Hi", "sale" to "true", "price" to "0.99", "lives" to "5")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var ready = false
        FirebaseRemoteConfigHelper.init(activity) { ready = true }
        // The looper has not run yet, so the fetch is not done and the read gives the empty
        // string.
        assertEquals("", FirebaseRemoteConfigHelper.getString("title"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ready)
        assertEquals("Hi", FirebaseRemoteConfigHelper.getString("title"))
        assertTrue(FirebaseRemoteConfigHelper.getBoolean("sale"))
        assertEquals(0.99, FirebaseRemoteConfigHelper.getDouble("price"), 0.0)
        assertEquals(5L, FirebaseRemoteConfigHelper.getLong("lives"))
        // A key missing from the server reads as 0 for longs.
        assertEquals(0L, FirebaseRemoteConfigHelper.getLong("unknown"))
    }

    @Test
    fun messagingServiceHandlesAMessageAndANewToken() {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // A message logs its sender, data map and notification body in that order; the new token
        // then logs its refresh and its send.
        service.onMessageReceived(RemoteMessage("sender", mapOf("level" to "3"), RemoteMessage.Notification("Come back")))
        service.onNewToken("token-1")
        assertEquals(
            listOf("From: sender", "Message data payload: {level=3}", "Message Notification Body: Come back",
                "Refreshed token: token-1", "sendRegistrationTokenToServer(token-1)"),
            ShadowLog.getLogsForTag("MyFirebaseMsgService").map { it.msg })
    }
}
