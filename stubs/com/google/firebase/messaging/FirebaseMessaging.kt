// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: the registration token, made once for
// this installation and kept in the app's preferences (no Google server issues it).
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.randomBase64

class FirebaseMessaging private constructor(private val app: FirebaseApp) {

  val token: Task<String>
    get() =
        try {
          Tasks.forResult(
              app.keptValue(PREFS, KEY_TOKEN) {
                "${FirebaseInstallations.getInstance().getOrCreateId()}:${randomBase64(48)}"
              })
        } catch (e: Exception) {
          Tasks.forException(e)
        }

  companion object {
    private const val PREFS = "com.google.firebase.messaging"
    private const val KEY_TOKEN = "token"

    @JvmStatic
    fun getInstance(): FirebaseMessaging = FirebaseMessaging(FirebaseApp.getInstance())
  }
}
