// Stand-in for Firebase's FirebaseInstallations: the installation id, made once for this install
// and kept in the app's preferences (no Google server registers it).
package com.google.firebase.installations

import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.security.SecureRandom

class FirebaseInstallations private constructor(private val app: FirebaseApp) {

  val id: Task<String>
    get() = Tasks.forResult(getOrCreateId())

  @Synchronized
  internal fun getOrCreateId(): String {
    val prefs = app.applicationContext.getSharedPreferences(PREFS, 0)
    prefs.getString(KEY_ID, null)?.let { return it }
    val bytes = ByteArray(16).also { SecureRandom().nextBytes(it) }
    val id = Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    prefs.edit().putString(KEY_ID, id).apply()
    return id
  }

  companion object {
    private const val PREFS = "com.google.firebase.installations"
    private const val KEY_ID = "fid"

    @JvmStatic
    fun getInstance(): FirebaseInstallations = FirebaseInstallations(FirebaseApp.getInstance())
  }
}
