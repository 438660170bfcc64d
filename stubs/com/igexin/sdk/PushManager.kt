// Stand-in for the Getui push SDK's PushManager (the SDK is not served by any registry, and its push
// channel needs Getui's servers). Once initialised and with an intent service registered, it starts
// that service with this install's client id (made once and kept), the process id and the online
// state, which the service hands to its callbacks.
package com.igexin.sdk

import android.content.Context
import android.content.Intent
import android.os.Process
import java.util.UUID

class PushManager private constructor() {

  private var context: Context? = null
  private var serviceClass: Class<out GTIntentService>? = null
  private var pendingStart = false

  @Synchronized
  fun initialize(context: Context) {
    this.context = context.applicationContext
    pendingStart = true
    startServiceIfReady()
  }

  @Synchronized
  fun registerPushIntentService(context: Context, serviceClass: Class<out GTIntentService>) {
    this.serviceClass = serviceClass
    startServiceIfReady()
  }

  private fun startServiceIfReady() {
    val context = context ?: return
    val serviceClass = serviceClass ?: return
    if (!pendingStart) return
    pendingStart = false
    context.startService(
        Intent(context, serviceClass)
            .putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId(context))
            .putExtra(GTIntentService.EXTRA_PID, Process.myPid())
            .putExtra(GTIntentService.EXTRA_ONLINE, true))
  }

  private fun clientId(context: Context): String {
    val prefs = context.getSharedPreferences(PREFS, 0)
    prefs.getString(KEY_CLIENT_ID, null)?.let { return it }
    val clientId = UUID.randomUUID().toString().replace("-", "")
    prefs.edit().putString(KEY_CLIENT_ID, clientId).apply()
    return clientId
  }

  companion object {
    private const val PREFS = "com.igexin.sdk"
    private const val KEY_CLIENT_ID = "client_id"
    private val instance = PushManager()

    @JvmStatic
    fun getInstance(): PushManager = instance
  }
}
