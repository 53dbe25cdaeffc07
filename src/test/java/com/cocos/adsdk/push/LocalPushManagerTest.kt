/*
 * Schedules local notifications through LocalPushManager and follows one through to the end. It
 * checks the wake-up alarm, the broadcast that alarm carries and the notification the broadcast
 * shows. It also checks the activity that notification opens, then clears everything. Both
 * PendingIntents must be immutable, and a second schedule replaces the first.
 */
package com.cocos.adsdk.push

import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LocalPushManagerTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val alarms = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    private val notifications = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Test
    fun alarmFiresANotificationThatOpensTheActivity() {
        // A second notification replaces the first's alarm and its text.
        LocalPushManager.showNotification(activity, 10, "app", "Old title", "Old content")
        // Taken just before the second call, so the trigger time minus this value is at least the
        // requested delay.
        val before = System.currentTimeMillis()
        LocalPushManager.showNotification(activity, 30, "app", "Come back", "Your energy is full")

        // single() fails if the first call's alarm is still scheduled, which shows that the second
        // call replaced it.
        val alarm = shadowOf(alarms).scheduledAlarms.single()
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        // Android 12 refuses a PendingIntent that states no mutability (the shadow does not).
        assertTrue(shadowOf(alarm.operation).isImmutable)
        val ahead = alarm.triggerAtTime - before
        // The delay argument is read as minutes: 30 gives 1,800,000 ms ahead, with five seconds
        // allowed for the call itself.
        assertTrue(ahead in 30 * 60_000L..30 * 60_000L + 5_000)

        // The alarm going off delivers its broadcast to AndroidNotificator.
        shadowOf(alarm.operation).savedIntent.let { activity.sendBroadcast(it) }
        ShadowLooper.idleMainLooper()

        // Showing the notification also tells the game through the JavaScript bridge.
        assertTrue(Cocos2dxJavascriptJavaBridge.told.any { "notificationShow" in it })
        val shown = shadowOf(notifications).allNotifications.single()
        assertEquals("Come back", shadowOf(shown).contentTitle)
        assertEquals("Your energy is full", shadowOf(shown).contentText)
        assertTrue(shadowOf(shown.contentIntent).isImmutable)
        val opens = shadowOf(shown.contentIntent).savedIntent
        assertEquals(Activity::class.java.name, opens.component!!.className)

        // Clearing both cancels the pending alarm and removes the posted notification.
        LocalPushManager.clearNotification(activity)
        assertNull(shadowOf(alarms).nextScheduledAlarm)
        assertTrue(shadowOf(notifications).allNotifications.isEmpty())
    }
}
