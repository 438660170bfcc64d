// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: FCM calls it with a new token
// and with each message it delivers.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {
  open fun onNewToken(token: String) {}

  open fun onMessageReceived(remoteMessage: RemoteMessage) {}

  override fun onBind(intent: Intent?): IBinder? = null
}
