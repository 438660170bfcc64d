/*
 * Holds process-wide push state and forwards Firebase Cloud Messaging tokens, received messages
 * and notification opens to JavaScript as device events. Services and the native module call in,
 * and each event goes through emit, which does nothing until setReactContext has stored a context.
 * A notification opened before the React instance is active is kept as a single Bundle copy, and
 * consumeInitialNotification hands it out once and then clears it. Bundles are turned into bridge
 * maps recursively, and string entries whose keys lack the "google." prefix are also gathered
 * under "data" and "payload".
 */
package com.torlatra.push

import android.os.Bundle
import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.modules.core.DeviceEventManagerModule

object FcmBridge {
  private const val TAG = "FcmBridge"

  /**
   * Set from FcmModule's constructor and null until then, so emit sends nothing before the first
   * module is created.
   */
  private var reactContext: ReactApplicationContext? = null
  /**
   * Holds at most one notification, so a second open before JS is ready replaces the first.
   */
  private var cachedInitialNotification: Bundle? = null

  fun setReactContext(context: ReactApplicationContext) {
    reactContext = context
  }

  fun updateToken(token: String?) {
    // Null, empty or whitespace-only tokens return here without emitting.
    val normalizedToken = token?.takeIf { it.isNotBlank() } ?: return
    val payload =
        Arguments.createMap().apply {
          putString("token", normalizedToken)
        }
    emit("FcmTokenReceived", payload)
  }

  fun emitMessage(bundle: Bundle) {
    emit("FcmMessageReceived", bundleToWritableMap(bundle))
  }

  fun handleNotificationOpen(bundle: Bundle?) {
    if (bundle == null || bundle.isEmpty) {
      return
    }

    if (hasActiveReactContext()) {
      emit("FcmNotificationOpened", bundleToWritableMap(bundle))
    } else {
      // A copy is stored, so later changes to the caller's Bundle do not alter the cached one.
      cachedInitialNotification = Bundle(bundle)
      Log.d(TAG, "Cached initial FCM notification until JS is ready")
    }
  }

  fun consumeInitialNotification(): ReadableMap? {
    // The cache is cleared before conversion, so JS receives the initial notification once and a
    // second call returns null.
    val cached = cachedInitialNotification ?: return null
    cachedInitialNotification = null
    return bundleToWritableMap(cached)
  }

  private fun emit(eventName: String, params: ReadableMap) {
    // With no stored context, or no emitter module, the call ends without sending and without
    // throwing.
    reactContext
        ?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
        ?.emit(eventName, params)
  }

  private fun hasActiveReactContext(): Boolean {
    return reactContext?.hasActiveReactInstance() == true
  }

  private fun bundleToWritableMap(bundle: Bundle): ReadableMap {
    val result = Arguments.createMap()
    val customDataEntries = mutableListOf<Pair<String, String>>()
    var hasCustomData = false

    bundle.keySet().forEach { key ->
      val value = bundle.get(key)
      // Types the bridge map cannot hold directly fall through to else and are sent as their
      // toString text.
      when (value) {
        null -> result.putNull(key)
        is String -> {
          result.putString(key, value)
          // For example, with {"google.message_id": "x", "orderId": "7"} both keys go to the top
          // level, but only orderId is also copied into data and payload.
          if (!key.startsWith("google.")) {
            customDataEntries.add(key to value)
            hasCustomData = true
          }
        }
        is Boolean -> result.putBoolean(key, value)
        is Int -> result.putInt(key, value)
        is Double -> result.putDouble(key, value)
        is Long -> result.putDouble(key, value.toDouble())
        is Bundle -> result.putMap(key, bundleToWritableMap(value))
        else -> result.putString(key, value.toString())
      }
    }

    if (hasCustomData) {
      // The same entries go under both "data" and "payload" for readers expecting either key,
      // each in a map of its own because a map put into another is consumed.
      result.putMap("data", createStringMap(customDataEntries))
      result.putMap("payload", createStringMap(customDataEntries))
    }

    return result
  }

  private fun createStringMap(entries: MutableList<Pair<String, String>>): ReadableMap {
    val map = Arguments.createMap()
    entries.forEach { (key, value) -> map.putString(key, value) }
    return map
  }
}
