// Stand-in for the Getui push SDK's GTIntentService: the app's service that receives the SDK's
// events through these callbacks. The SDK's own start (client id, process id, online state) comes
// as a start command; Getui's server would send messages and notification clicks the same way.
package com.igexin.sdk

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage

abstract class GTIntentService : Service() {

  abstract fun onReceiveServicePid(context: Context?, pid: Int)

  abstract fun onReceiveClientId(context: Context?, clientid: String?)

  abstract fun onReceiveMessageData(context: Context?, msg: GTTransmitMessage?)

  abstract fun onReceiveOnlineState(context: Context?, online: Boolean)

  abstract fun onReceiveCommandResult(context: Context?, cmdMessage: GTCmdMessage?)

  abstract fun onNotificationMessageArrived(context: Context?, msg: GTNotificationMessage?)

  abstract fun onNotificationMessageClicked(context: Context?, msg: GTNotificationMessage?)

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    if (intent != null && intent.hasExtra(EXTRA_CLIENT_ID)) {
      onReceiveServicePid(this, intent.getIntExtra(EXTRA_PID, 0))
      onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID))
      onReceiveOnlineState(this, intent.getBooleanExtra(EXTRA_ONLINE, false))
    }
    stopSelf(startId)
    return START_NOT_STICKY
  }

  override fun onBind(intent: Intent?): IBinder? = null

  internal companion object {
    const val EXTRA_CLIENT_ID = "com.igexin.sdk.CLIENT_ID"
    const val EXTRA_PID = "com.igexin.sdk.PID"
    const val EXTRA_ONLINE = "com.igexin.sdk.ONLINE"
  }
}
