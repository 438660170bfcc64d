// Stand-in for Firebase's FirebaseOptions: the project settings from the google-services strings.
package com.google.firebase

import android.content.Context

class FirebaseOptions(
    val applicationId: String,
    val projectId: String?,
    val gcmSenderId: String?,
) {
  companion object {
    /** Null when the app has no google_app_id string. */
    @JvmStatic
    fun fromResource(context: Context): FirebaseOptions? {
      fun read(name: String): String? {
        val id = context.resources.getIdentifier(name, "string", context.packageName)
        return if (id == 0) null else context.resources.getString(id)
      }
      val applicationId = read("google_app_id")?.takeIf { it.isNotEmpty() } ?: return null
      return FirebaseOptions(applicationId, read("project_id"), read("gcm_defaultSenderId"))
    }
  }
}
