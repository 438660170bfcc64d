/*
 * Receives Getui SDK callbacks and passes on the ones the app uses to GetuiBridge. The client id
 * goes to updateClientId, message payload bytes are decoded as UTF-8 and emitted as a payload
 * event, and a notification click is emitted with its title and content. The other four callbacks
 * (process id, online state, command result and notification arrival) only log.
 */
package com.torlatra.push

import android.content.Context
import android.util.Log
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage

/**
 * Getui SDK event listener service
 */
class GetuiIntentService : GTIntentService() {
    companion object {
        private const val TAG = "GetuiIntentService"
    }

    override fun onReceiveServicePid(context: Context?, pid: Int) {
        Log.i(TAG, "Getui service pid: $pid")
    }

    override fun onReceiveClientId(context: Context?, clientid: String?) {
        Log.i(TAG, "Getui onReceiveClientId called with clientid: $clientid")
        // The let block returns a non-null value, so the elvis branch runs only when the id is
        // null or blank.
        clientid?.takeIf { it.isNotBlank() }?.let {
            GetuiBridge.updateClientId(it)
            Log.i(TAG, "ClientId updated in GetuiBridge")
        } ?: Log.w(TAG, "ClientId is null or blank")
    }

    override fun onReceiveMessageData(context: Context?, msg: GTTransmitMessage?) {
        // A null message or payload gives a null string, which sendMessageDataEvent ignores.
        val payload = msg?.payload?.let { String(it, Charsets.UTF_8) }
        Log.i(TAG, "Getui onReceiveMessageData: payload=$payload")
        GetuiBridge.sendMessageDataEvent(payload)
    }

    override fun onReceiveOnlineState(context: Context?, online: Boolean) {
        Log.i(TAG, "Getui onReceiveOnlineState: $online")
    }

    override fun onReceiveCommandResult(context: Context?, cmdMessage: GTCmdMessage?) {
        Log.i(TAG, "Getui onReceiveCommandResult")
    }

    // 通知消息到达 Getui 通道
    override fun onNotificationMessageArrived(context: Context?, msg: GTNotificationMessage?) {
        Log.i(TAG, "Getui onNotificationMessageArrived: ${msg?.title}")
    }

    // 用户点击了系统通知（Getui 通道内）
    override fun onNotificationMessageClicked(context: Context?, msg: GTNotificationMessage?) {
        Log.i(TAG, "Getui onNotificationMessageClicked: ${msg?.title}")
        // A null title or content is passed through unchanged, and the bridge turns it into an
        // empty string.
        GetuiBridge.sendNotificationClickedEvent(msg?.title, msg?.content)
    }
}
