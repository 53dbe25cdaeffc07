/*
 * Receives push events from the Huawei HMS push service. Each incoming message is logged field by
 * field and then handed to processWithin10s, which only writes a debug line. Each new token is
 * forwarded through callCocosUnityMethod under the key HwPushOnNewToken.
 */
package com.cocos.adsdk.push.hw

import android.util.Log
import com.cocos.adsdk.ext.callCocosUnityMethod
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage

class PushMsgService : HmsMessageService() {
    private val TAG = "PushMsgService"

    /**
     * 推送消息
     */
    override fun onMessageReceived(message: RemoteMessage?) {
        super.onMessageReceived(message)
        Log.i(TAG, "onMessageReceived is called")
        // 判断消息是否为空
        if (message == null) {
            // A null message ends handling here, so the field log and processWithin10s below
            // always get a non-null message.
            Log.e(TAG, "Received message entity is null!")
            return
        }
        Log.i(
            TAG, "get Data: " + message.data.toString()
                    + "\n getFrom: " + message.from.toString()
                    + "\n getTo: " + message.to.toString()
                    + "\n getMessageId: " + message.messageId.toString()
                    + "\n getSentTime: " + message.sentTime
                    + "\n getDataMap: " + message.dataOfMap.toString()
                    + "\n getMessageType: " + message.messageType.toString()
                    + "\n getTtl: " + message.ttl
                    + "\n getToken: " + message.token
        )
        // The handler only logs, so the message goes no further than the log output.
        processWithin10s(message)
    }

    private fun processWithin10s(remoteMessage: RemoteMessage) {
        Log.d(TAG, "Processing now.")
    }

    private fun startWorkManagerJob(remoteMessage: RemoteMessage) {
        Log.d(TAG, "Start new job processing.")
    }

    /**
     * 获取token
     */
    override fun onNewToken(token: String?) {
        super.onNewToken(token)
        // A null token is dropped, so HwPushOnNewToken is only sent with a real string.
        if (token != null) {
            callCocosUnityMethod("HwPushOnNewToken", token)
        }
    }
}
