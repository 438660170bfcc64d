/*
 * Exercises the Firebase messaging path. Tests fetch FcmModule through AppTest so its events are
 * recorded, then call FcmMessagingService directly with new tokens and RemoteMessages built from
 * bundles. They check what JS received and what NotificationManager holds. inForeground makes
 * ActivityManager report this process as foreground before messages arrive, and ensureOver seeds a
 * clashing push channel before MainApplication.ensurePushNotificationChannel runs.
 */
package com.torlatra

import android.Manifest
import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.net.Uri
import android.os.Bundle
import android.os.Process
import com.google.firebase.messaging.RemoteMessage
import com.torlatra.push.FcmMessagingService
import com.torlatra.push.FcmModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

class FcmTest : AppTest() {
  private val notifications: NotificationManager
    get() = app.getSystemService(NotificationManager::class.java)!!
  /**
   * The sound the push channel must carry; ensureOver also treats a channel with this sound as
   * already correct.
   */
  private val notifySound = Uri.parse("android.resource://com.torlatra/raw/notify")

  /**
   * A new service instance on each call, created but never started, so only the callbacks the test
   * invokes run.
   */
  private fun service() = Robolectric.buildService(FcmMessagingService::class.java).create().get()

  /**
   * Each pair becomes a string extra. RemoteMessage reads google.message_id, from and the
   * gcm.notification.* keys as metadata, and the remaining keys, here orderId, as data.
   */
  private fun message(vararg entries: Pair<String, String>) =
      RemoteMessage(Bundle().apply { entries.forEach { (k, v) -> putString(k, v) } })

  /**
   * Lists this pid as the only running process, at IMPORTANCE_FOREGROUND, so any check of running
   * processes sees the app in front.
   */
  private fun inForeground() {
    val me = ActivityManager.RunningAppProcessInfo().apply {
      pid = Process.myPid()
      importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }
    shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(me))
  }

  @Test
  fun initializeAndGetTokenResolveAndEmitTheInstallsToken() {
    val fcm = module<FcmModule>("FcmModule")
    // initialize resolves true and logs the Firebase options it loaded; the test matches that log
    // text instead of reading the options.
    assertEquals(true, call { fcm.initialize(it) }.value)
    assertTrue(ShadowLog.getLogsForTag("FcmModule").any {
      it.msg.contains("appId=1:000000000000:android:0000000000000000, projectId=placeholder-project, senderId=000000000000")
    })

    val token = call { fcm.getToken(it) }.value as String
    assertTrue(token.isNotBlank())
    // A second getToken returns the same token and emits it again, which is why two identical
    // events are expected.
    assertEquals(token, call { fcm.getToken(it) }.value)
    assertEquals(listOf(token, token), eventsNamed("FcmTokenReceived").map { it.getString("token") })
  }

  @Test
  fun newTokenIsEmittedAndABlankOneIsNot() {
    // Fetching the module starts the React host and hooks the event listener before the service
    // fires.
    module<FcmModule>("FcmModule")
    service().onNewToken("refreshed-token")
    // A whitespace-only token is dropped, so only the first one produces an event.
    service().onNewToken(" ")
    assertEquals(listOf("refreshed-token"), eventsNamed("FcmTokenReceived").map { it.getString("token") })
  }

  @Test
  fun foregroundMessageIsEmittedAndPostedOnThePushChannel() {
    module<FcmModule>("FcmModule")
    inForeground()
    shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

    service().onMessageReceived(message(
        "google.message_id" to "m1", "from" to "sender", "orderId" to "42",
        "gcm.notification.title" to "Hello", "gcm.notification.body" to "World"))

    val event = eventsNamed("FcmMessageReceived").single()
    assertEquals("Hello", event.getString("title"))
    assertEquals("World", event.getString("body"))
    assertEquals("m1", event.getString("messageId"))
    assertEquals("sender", event.getString("from"))
    assertEquals("42", event.getMap("data")!!.getString("orderId"))
    // The data entries appear twice, under both data and payload.
    assertEquals("42", event.getMap("payload")!!.getString("orderId"))

    val channel = notifications.getNotificationChannel(MainApplication.pushChannelId)
    assertEquals(notifySound, channel.sound)
    val posted = shadowOf(notifications).allNotifications.single()
    assertEquals(MainApplication.pushChannelId, posted.channelId)
    assertEquals(R.mipmap.push_small, posted.smallIcon.resId)
    assertEquals("Hello", shadowOf(posted).contentTitle)
    assertEquals("World", shadowOf(posted).contentText)
    // Tapping the notification opens SplashActivity with the message data copied in as extras, so
    // orderId 42 survives.
    val open = shadowOf(posted.contentIntent).savedIntent
    assertEquals(SplashActivity::class.java.name, open.component?.className)
    assertEquals("42", open.getStringExtra("orderId"))
  }

  @Test
  fun noNotificationWithoutTheGrantOrWithoutTitleAndBody() {
    module<FcmModule>("FcmModule")
    inForeground()
    service().onMessageReceived(message("gcm.notification.title" to "Hello", "gcm.notification.body" to "World"))
    shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    service().onMessageReceived(message("orderId" to "42", "gcm.notification.title" to "Hello"))

    assertEquals(2, eventsNamed("FcmMessageReceived").size)
    assertTrue(shadowOf(notifications).allNotifications.isEmpty())
  }

  /**
   * Creates a low-importance channel under the push id with the given sound and lets
   * ensurePushNotificationChannel run over it. It returns the channel's name afterwards:
   * "Existing" means the channel was left alone, and pushChannelName means it was replaced.
   */
  private fun ensureOver(existingSound: Uri): CharSequence {
    val existing = NotificationChannel(MainApplication.pushChannelId, "Existing", NotificationManager.IMPORTANCE_LOW)
    existing.setSound(existingSound, null)
    notifications.createNotificationChannel(existing)
    app.ensurePushNotificationChannel()
    return notifications.getNotificationChannel(MainApplication.pushChannelId).name
  }

  @Test
  fun pushChannelWithAnotherSoundIsRecreated() {
    // Deleted and created again (Android keeps a deleted channel's sound for its id).
    assertEquals(MainApplication.pushChannelName, ensureOver(Uri.parse("android.resource://com.torlatra/raw/other")))
  }

  @Test
  fun pushChannelWithTheNotifySoundIsLeftAlone() {
    // The existing channel already has the notify sound, so its own name survives.
    assertEquals("Existing", ensureOver(notifySound))
  }
}
