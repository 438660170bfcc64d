// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: the registration token, made once for
// this installation and kept in the app's preferences (no Google server issues it).
package com.google.firebase.messaging

import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.installations.FirebaseInstallations
import java.security.SecureRandom

class FirebaseMessaging private constructor(private val app: FirebaseApp) {

  val token: Task<String>
    get() =
        try {
          Tasks.forResult(getOrCreateToken())
        } catch (e: Exception) {
          Tasks.forException(e)
        }

  @Synchronized
  private fun getOrCreateToken(): String {
    val prefs = app.applicationContext.getSharedPreferences(PREFS, 0)
    prefs.getString(KEY_TOKEN, null)?.let { return it }
    val bytes = ByteArray(48).also { SecureRandom().nextBytes(it) }
    val secret = Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    val token = "${FirebaseInstallations.getInstance().getOrCreateId()}:$secret"
    prefs.edit().putString(KEY_TOKEN, token).apply()
    return token
  }

  companion object {
    private const val PREFS = "com.google.firebase.messaging"
    private const val KEY_TOKEN = "token"

    @JvmStatic
    fun getInstance(): FirebaseMessaging = FirebaseMessaging(FirebaseApp.getInstance())
  }
}
