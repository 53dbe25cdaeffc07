/*
 * Checks HwAgconnectHelper's analytics and remote configuration through HiAnalytics' recorded
 * events and AGConnectConfig's server map. Remote reads return the last completed fetch, and each
 * read starts a new fetch that completes only when the main looper runs. So a read sees the server
 * as it was at the previous fetch.
 */
package com.cocos.adsdk.java

import android.app.Activity
import com.huawei.agconnect.remoteconfig.AGConnectConfig
import com.huawei.hms.analytics.HiAnalytics
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class HwAgconnectHelperTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun logEventFormsRecordTheEventWithItsParameters() {
        HwAgconnectHelper.initHiAnalytics(activity)
        // With no parameters, the event name serves as both the key and the value.
        HwAgconnectHelper.logEvent(activity, "level_up")
        // The map form puts each entry as a string parameter.
        HwAgconnectHelper.logEvent(activity, "buy", hashMapOf("item" to "sword", "price" to "3"))
        // The JSON string form puts each field as a string: 120 and true become "120" and "true".
        HwAgconnectHelper.logEvent(activity, "score", """{"points": 120, "won": true}""")
        // Bad JSON: nothing is read, the event still goes out.
        HwAgconnectHelper.logEvent(activity, "broken", """{"points": 120,""")

        // Each event's Bundle becomes a key-to-string map, so events compare by content.
        val logged = HiAnalytics.events.map { event ->
            event.first to event.second.keySet().associateWith { event.second.getString(it) }
        }
        assertEquals(
            listOf(
                "level_up" to mapOf("level_up" to "level_up"),
                "buy" to mapOf("item" to "sword", "price" to "3"),
                "score" to mapOf("points" to "120", "won" to "true"),
                "broken" to emptyMap(),
            ),
            logged
        )
    }

    @Test
    fun remoteValuesAreTheLastFetchedOnesAndEachReadFetchesAgain() {
        AGConnectConfig.server.putAll(mapOf("title" to "Hello", "speed" to "1.5", "lives" to "3"))

        // Nothing fetched yet: the SDK's defaults.
        assertEquals("", HwAgconnectHelper.getRemoteStringValue("title"))
        ShadowLooper.idleMainLooper()

        assertEquals("Hello", HwAgconnectHelper.getRemoteStringValue("title"))
        assertEquals(1.5, HwAgconnectHelper.getRemoteDoubleValue("speed"), 0.0)
        assertEquals(3L, HwAgconnectHelper.getRemoteLongValue("lives"))
        // A key missing on the server reads as 0 for longs.
        assertEquals(0L, HwAgconnectHelper.getRemoteLongValue("missing"))

        // A change on the server is read after the fetch the last read started.
        AGConnectConfig.server["title"] = "Bye"
        // The fetches started by the reads above are still queued, so this read gives the old
        // value; idling lets them complete with Bye.
        assertEquals("Hello", HwAgconnectHelper.getRemoteStringValue("title"))
        ShadowLooper.idleMainLooper()
        assertEquals("Bye", HwAgconnectHelper.getRemoteStringValue("title"))
    }
}
