// Stand-in for Firebase's FirebaseApp (Firebase Cloud Messaging needs Google Play services and
// Google's servers): the default app, set up at start from the app's google-services strings.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(
    val applicationContext: Context,
    val options: FirebaseOptions,
) {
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
