// Stand-in for Firebase's FirebaseApp (Firebase Cloud Messaging needs Google Play services and
// Google's servers): the default app, set up at start from the app's google-services strings.
package com.google.firebase

import android.content.Context
import android.util.Base64
import java.security.SecureRandom

class FirebaseApp private constructor(
    val applicationContext: Context,
    val options: FirebaseOptions,
) {
  /** The value kept under [key] for this install, made by [make] the first time. */
  @Synchronized
  internal fun keptValue(prefsName: String, key: String, make: () -> String): String {
    val prefs = applicationContext.getSharedPreferences(prefsName, 0)
    prefs.getString(key, null)?.let { return it }
    return make().also { prefs.edit().putString(key, it).apply() }
  }

  companion object {
    @Volatile private var defaultApp: FirebaseApp? = null

    /** Returns null, and sets up nothing, when the app has no google-services strings. */
    @JvmStatic
    fun initializeApp(context: Context): FirebaseApp? {
      val options = FirebaseOptions.fromResource(context) ?: return null
      return FirebaseApp(context.applicationContext, options).also { defaultApp = it }
    }

    @JvmStatic
    fun getInstance(): FirebaseApp =
        defaultApp
            ?: throw IllegalStateException(
                "Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first.")
  }
}

internal fun randomBase64(byteCount: Int): String {
  val bytes = ByteArray(byteCount).also { SecureRandom().nextBytes(it) }
  return Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
}
