/*
 * Exposes Firebase Cloud Messaging to JavaScript as the native module FcmModule. Creating the
 * module hands its context to FcmBridge, and after that bridge events reach JS. getToken resolves
 * the registration token and also pushes it out as a token event. getInitialNotification hands
 * over a notification opened before JS was ready. Configuration logging and the installation-id
 * lookup only write to the log.
 */
package com.torlatra.push

import android.util.Log
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.firebase.FirebaseApp
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging

class FcmModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String = "FcmModule"

  init {
    // This runs on every construction, and the newest module's context replaces any earlier one in
    // FcmBridge.
    FcmBridge.setReactContext(reactContext)
  }

  @ReactMethod
  fun initialize(promise: Promise) {
    try {
      // logFirebaseConfiguration catches its own errors, so initialize resolves true even when no
      // Firebase app is configured.
      logFirebaseConfiguration()
      promise.resolve(true)
    } catch (error: Exception) {
      promise.reject("FCM_INIT_ERROR", error)
    }
  }

  @ReactMethod
  fun getToken(promise: Promise) {
    logFirebaseConfiguration()

    // This lookup runs alongside the token request and never touches the promise.
    FirebaseInstallations.getInstance().id.addOnCompleteListener { task ->
      if (task.isSuccessful) {
        Log.i(TAG, "Firebase Installations ID ready: ${task.result}")
      } else {
        Log.e(TAG, "Firebase Installations ID failed", task.exception)
      }
    }

    // The listener runs once the task completes. On failure it rejects with the task's exception;
    // on success it both emits FcmTokenReceived and resolves with the token.
    FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
      if (!task.isSuccessful) {
        Log.e(TAG, "FirebaseMessaging.getToken failed", task.exception)
        promise.reject("FCM_TOKEN_ERROR", task.exception)
        return@addOnCompleteListener
      }

      val token = task.result
      Log.i(TAG, "FirebaseMessaging token ready")
      FcmBridge.updateToken(token)
      promise.resolve(token)
    }
  }

  @ReactMethod
  fun getInitialNotification(promise: Promise) {
    try {
      // Resolves null when nothing was cached or the notification was already consumed.
      promise.resolve(FcmBridge.consumeInitialNotification())
    } catch (error: Exception) {
      promise.reject("FCM_INITIAL_NOTIFICATION_ERROR", error)
    }
  }

  @ReactMethod
  fun addListener(eventName: String) {
    Log.d(TAG, "addListener($eventName)")
  }

  @ReactMethod
  fun removeListeners(count: Int) {
    Log.d(TAG, "removeListeners($count)")
  }

  private fun logFirebaseConfiguration() {
    try {
      val options = FirebaseApp.getInstance().options
      Log.i(
          TAG,
          "Firebase options appId=${options.applicationId}, projectId=${options.projectId}, senderId=${options.gcmSenderId}",
      )
    } catch (error: Exception) {
      Log.e(TAG, "FirebaseApp configuration unavailable", error)
    }
  }

  companion object {
    private const val TAG = "FcmModule"
  }
}
