/*
 * Receives Firebase Cloud Messaging callbacks in a service and passes them on through FcmBridge. A
 * new token is forwarded as it is. An incoming message is flattened into one Bundle of strings and
 * emitted to JavaScript. When MainApplication reports the app in the foreground, the message is
 * also posted as a local notification that opens SplashActivity with the same Bundle as extras.
 * The channel, the sound name and the foreground check all come from MainApplication.
 */
package com.torlatra.push

import android.Manifest
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.torlatra.MainApplication
import com.torlatra.R
import com.torlatra.SplashActivity

class FcmMessagingService : FirebaseMessagingService() {

  override fun onNewToken(token: String) {
    super.onNewToken(token)
    Log.i(TAG, "FCM token refreshed")
    FcmBridge.updateToken(token)
  }

  override fun onMessageReceived(remoteMessage: RemoteMessage) {
    super.onMessageReceived(remoteMessage)

    val bundle = Bundle()
    // Data entries are copied first, so a data key named title, body, messageId, from or
    // collapseKey is overwritten when the matching RemoteMessage field is present.
    remoteMessage.data.forEach { (key, value) -> bundle.putString(key, value) }
    remoteMessage.notification?.title?.let { bundle.putString("title", it) }
    remoteMessage.notification?.body?.let { bundle.putString("body", it) }
    remoteMessage.messageId?.let { bundle.putString("messageId", it) }
    remoteMessage.from?.let { bundle.putString("from", it) }
    remoteMessage.collapseKey?.let { bundle.putString("collapseKey", it) }

    // A message with no data and none of these fields produces neither an event nor a
    // notification.
    if (!bundle.isEmpty) {
      FcmBridge.emitMessage(bundle)
      // In the background, nothing is posted from here.
      if (MainApplication.isAppInForeground()) {
        showForegroundNotification(bundle)
      }
    }
  }

  private fun showForegroundNotification(bundle: Bundle) {
    // Both title and body must be non-blank, so a data-only message without them still reaches JS
    // but shows no notification.
    val title = bundle.getString("title")?.takeIf { it.isNotBlank() } ?: return
    val body = bundle.getString("body")?.takeIf { it.isNotBlank() } ?: return
    (applicationContext as? MainApplication)?.ensurePushNotificationChannel()

    // From Android 13 (API 33), posting needs the POST_NOTIFICATIONS runtime permission; below
    // that level no check is made.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
        ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
        PackageManager.PERMISSION_GRANTED
    ) {
      Log.w(TAG, "Skipping foreground notification because POST_NOTIFICATIONS is not granted")
      return
    }

    val intent =
        Intent(this, SplashActivity::class.java).apply {
          // Together these flags bring an existing SplashActivity instance to the top and deliver
          // the intent to it, instead of starting another instance.
          flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
          putExtras(bundle)
        }

    // FLAG_IMMUTABLE is required for PendingIntents from API 31, and UPDATE_CURRENT replaces the
    // extras of a matching existing PendingIntent.
    val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    // The request code is the hash of messageId, or the current time truncated to Int when there
    // is no id. Different messages get separate PendingIntents, while a repeated id reuses and
    // updates one.
    val pendingIntent =
        PendingIntent.getActivity(
            this,
            bundle.getString("messageId")?.hashCode() ?: System.currentTimeMillis().toInt(),
            intent,
            flags,
        )

    // On API 26 and later the channel's settings decide sound and importance; the priority,
    // defaults and sound set here take effect on older versions.
    val notification =
        NotificationCompat.Builder(this, MainApplication.pushChannelId)
            .setSmallIcon(R.mipmap.push_small)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setAutoCancel(true)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setContentIntent(pendingIntent)
            .setDefaults(NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_LIGHTS)
            .setSound(Uri.parse("android.resource://$packageName/raw/${MainApplication.notificationSoundName}"))
            .build()

    // The id-derived number also serves as the notification id, so a repeated messageId replaces
    // the shown notification instead of adding a new one.
    NotificationManagerCompat.from(this).notify(
        bundle.getString("messageId")?.hashCode() ?: System.currentTimeMillis().toInt(),
        notification,
    )
  }

  companion object {
    private const val TAG = "FcmMessagingService"
  }
}
