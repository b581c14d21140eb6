/*
 * Receives callbacks from an MQTT client. Connection loss is only logged, a successful connection
 * stores its push ID in preferences under "MQTT_PUSH_ID", and each incoming payload is handed to a
 * handler from the message center factory.
 */
package com.mm.android.messagemodule.push.services

import android.content.Context
import com.lc.lib.mqtt.api.ConnectionListener
import com.lc.lib.mqtt.api.MessageListener
import com.mm.android.messagemodule.push.dispatch.MessageCenterFactory
import com.mm.android.mobilecommon.utils.LogUtils
import com.mm.android.mobilecommon.utils.PreferenceHelper

class MqttPushListener(private val mContext: Context) : MessageListener, ConnectionListener {
    override fun onConnectionLost(reason: String?) {
        LogUtils.log("29217", "onConnectLost(MQTTReceiveListener.java:32)------->>MQTT------$reason")
    }

    override fun onMessage(topic: String?, payload: String?) {
        LogUtils.log("29217", "MQTTReceiveListener(messageArrived.java:14)------->>")
        // When the factory returns no handler, the payload is dropped without further work; the
        // topic is never used to pick a handler.
        val messageHandler = MessageCenterFactory.getInstance().createHandler(false, payload) ?: return
        // Broadcast-only mode is set before handleMessage so that it applies to this payload.
        messageHandler.setSendBroadcastOnly(true)
        messageHandler.handleMessage(mContext, "", payload)
    }

    override fun onConnected(pushId: String?) {
        LogUtils.log("29217", "onConnected(MQTTReceiveListener.java:27)------->>MQTT------Connected!!$pushId")
        PreferenceHelper.getInstance(mContext).putString("MQTT_PUSH_ID",pushId)
    }
}
