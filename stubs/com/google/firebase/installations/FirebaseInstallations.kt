// Stand-in for Firebase's FirebaseInstallations: the installation id, made once for this install
// and kept in the app's preferences (no Google server registers it).
package com.google.firebase.installations

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.randomBase64

class FirebaseInstallations private constructor(private val app: FirebaseApp) {

  val id: Task<String>
    get() = Tasks.forResult(getOrCreateId())

  internal fun getOrCreateId(): String = app.keptValue(PREFS, KEY_ID) { randomBase64(16) }

  companion object {
    private const val PREFS = "com.google.firebase.installations"
    private const val KEY_ID = "fid"

    @JvmStatic
    fun getInstance(): FirebaseInstallations = FirebaseInstallations(FirebaseApp.getInstance())
  }
}
