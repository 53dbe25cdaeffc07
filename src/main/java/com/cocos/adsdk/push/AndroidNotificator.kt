/*
 * Builds and posts a notification when its broadcast arrives, which is the alarm scheduled by
 * LocalPushManager. It calls callCocosUnityMethod with "notificationShow" and makes sure the
 * "push" channel exists. It then builds a PendingIntent that opens the activity class named in the
 * extras. Before posting under a new id, it clears the app's earlier notifications. Any failure
 * while reading the extras or posting is printed and swallowed.
 */
package com.cocos.adsdk.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.cocos.adsdk.ext.callCocosUnityMethod

class AndroidNotificator : BroadcastReceiver() {

    companion object {
        /**
         * Source of notification ids. It lives in the companion object, so it starts again at 1 in
         * each new process.
         */
        private var m_nLastID = 1
    }

    override fun onReceive(pContext: Context, pIntent: Intent) {

        // This runs before the try block, so it happens even when the extras turn out to be
        // invalid.
        callCocosUnityMethod("notificationShow", "")

        // Missing extras, or a missing or non-String "activityName", "title" or "content", throws
        // here; the exception is printed and nothing is shown.
        try {
            var extras: Bundle? = pIntent.extras
            // On Android O and later the notification only shows if this channel id matches the
            // builder's "push" channel.
            createNotificationChannel(pContext, "push", "push", NotificationManager.IMPORTANCE_HIGH)

            var intent = Intent()
            val activityName = extras!!.get("activityName") as String
            intent.setClassName(pContext, activityName)
            // Tapping the notification launches the named activity, and setAutoCancel removes the
            // notification after the tap.
            val pendingIntent = PendingIntent.getActivity(pContext, 0, intent, PendingIntent.FLAG_IMMUTABLE)

            val builder = NotificationCompat.Builder(pContext, "push").setContentTitle(extras!!.get("title") as String)
                    .setContentText(extras!!.get("content") as String)
                    .setSmallIcon(pContext.applicationInfo.icon).setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent).setPriority(Notification.PRIORITY_MAX).setAutoCancel(true)
                    .setLights(Color.BLUE, 2000, 1000).build()
            val mNotifyManager = pContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Clearing first leaves only the newest notification visible, even though each one
            // gets a different id.
            mNotifyManager.cancelAll()
            // Post-increment: the first notification uses id 1, the next uses 2.
            mNotifyManager.notify(m_nLastID++, builder)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun createNotificationChannel(context: Context, channelId: String, channelName: String, importance: Int) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26. Below that, the builder's priority and lights take
        // effect instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId, channelName, importance)
            notificationManager.createNotificationChannel(channel)
        }
    }

}
