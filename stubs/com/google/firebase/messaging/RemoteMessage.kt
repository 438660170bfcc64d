// Stand-in for Firebase Cloud Messaging's RemoteMessage: a message as FCM delivers it, in a Bundle
// with its own keys ("google.message_id", "from", "collapse_key", "gcm.notification.title" and
// "gcm.notification.body"); every other string entry is the message's data.
package com.google.firebase.messaging

import android.os.Bundle

class RemoteMessage(private val bundle: Bundle) {

  class Notification(val title: String?, val body: String?)

  val data: Map<String, String>
    get() =
        bundle
            .keySet()
            .filter { !it.startsWith("google.") && !it.startsWith("gcm.") && it !in OWN_KEYS }
            .mapNotNull { key -> bundle.getString(key)?.let { key to it } }
            .toMap()

  val notification: Notification?
    get() {
      val title = bundle.getString("gcm.notification.title")
      val body = bundle.getString("gcm.notification.body")
      return if (title == null && body == null) null else Notification(title, body)
    }

  val messageId: String?
    get() = bundle.getString("google.message_id")

  val from: String?
    get() = bundle.getString("from")

  val collapseKey: String?
    get() = bundle.getString("collapse_key")

  private companion object {
    val OWN_KEYS = setOf("from", "collapse_key")
  }
}
