/*
 * Tests the HMS push service in three ways. The manifest must register PushMsgService for the
 * messaging-event action, so that HMS Push can find it. A received message's sender and data must
 * be logged. A new token must be passed to the game's JavaScript, while null tokens and null
 * messages must be dropped with a log line.
 */
package com.cocos.adsdk.push.hw

import android.content.Intent
import android.os.Bundle
import com.huawei.hms.push.RemoteMessage
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PushMsgServiceTest {

    private val service = Robolectric.buildService(PushMsgService::class.java).create().get()

    @Test
    fun hmsPushFindsTheServiceAndItLogsMessages() {
        val event = Intent("com.huawei.push.action.MESSAGING_EVENT").setPackage(service.packageName)
        // single() fails unless exactly one service in this package answers the action.
        val found = service.packageManager.queryIntentServices(event, 0).single().serviceInfo
        assertEquals(PushMsgService::class.java.name, found.name)

        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("from", "push-server")
            putString("data", """{"gift":"gems"}""")
        }))

        val logged = ShadowLog.getLogsForTag("PushMsgService").joinToString("\n") { it.msg }
        assertTrue(logged, "getFrom: push-server" in logged)
        // The JSON data string is logged as a parsed map, so {"gift":"gems"} appears as
        // {gift=gems}.
        assertTrue(logged, "getDataMap: {gift=gems}" in logged)
    }

    @Test
    fun newTokenReachesTheGameAndNullsAreDropped() {
        service.onNewToken("token-1")
        service.onNewToken(null)
        service.onMessageReceived(null)

        // Exactly one call is expected, so the null token must not reach the game at all.
        assertEquals(
            listOf("window.HwPushOnNewToken && window.HwPushOnNewToken(\"token-1\");"),
            Cocos2dxJavascriptJavaBridge.told
        )
        assertTrue(ShadowLog.getLogsForTag("PushMsgService").any { it.msg == "Received message entity is null!" })
    }
}
