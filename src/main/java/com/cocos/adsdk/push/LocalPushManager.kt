/*
 * Schedules one delayed local notification and cancels it. showNotification packs the texts and
 * the calling activity's class name into a broadcast intent aimed at AndroidNotificator. It stores
 * the wrapping PendingIntent and sets an exact wake-up alarm delayTime minutes ahead.
 * clearNotification cancels that stored alarm, if any, and removes the app's shown notifications.
 * If no alarm was scheduled since the process started, pendingIntent is null and only shown
 * notifications are cleared.
 */
package com.cocos.adsdk.push

import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import java.util.Calendar

object LocalPushManager {

    /**
     * Fixed request code. Together with the fixed intent, it means at most one of these alarms is
     * pending at a time.
     */
    val requestCode = 17
    var pendingIntent: PendingIntent? = null

    fun showNotification(activity:Activity, delayTime: Int, appname: String, title: String, content:String) {

        // The lookup gives 0 when no drawable of that name exists, and the value is still passed
        // as an extra.
        val id = activity.resources.getIdentifier("notification_small_icon", "drawable", activity.packageName)

        val intent = Intent(activity, AndroidNotificator::class.java)
        intent.putExtra("appname", appname)
        intent.putExtra("title", title)
        intent.putExtra("content", content)
        intent.putExtra("smallIcon", id)
        // AndroidNotificator reads this to reopen the same activity class on tap.
        intent.putExtra("activityName", activity.javaClass.name)
        intent.action = "UNITY_NOTIFICATOR"
        // The same request code and intent give a matching PendingIntent, so each new alarm
        // replaces the previous one; its extras are updated to the new text.
        pendingIntent = PendingIntent.getBroadcast(activity, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val am = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val calendar = Calendar.getInstance()
        // delayTime is in minutes from now. For example, 30 gives now plus 30 minutes. Zero or a
        // negative value gives a past time, which the alarm fires right away.
        calendar.add(Calendar.MINUTE, delayTime)
        val triggerTime = calendar.timeInMillis
            // 注册闹钟，当闹钟到点时，发送广播到AndroidNotificator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // RTC_WAKEUP uses wall-clock time and wakes the device, and this call also fires
            // during idle (Doze) mode.
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
        }
    }

    fun clearNotification(activity: Activity) {

            // A local copy lets the null check smart-cast, since the property is a mutable var.
            val pendingIntent = LocalPushManager.pendingIntent
            if (pendingIntent != null) {
                val am = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                try {
                    // 取消闹钟
                    am.cancel(pendingIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            (activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
    }
}
