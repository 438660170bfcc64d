/*
 * Hosts the React Native root component "Growup" and passes notification-open extras to FcmBridge,
 * both when the activity is first created and when an already running instance receives a new
 * intent. onCreate installs the screens fragment factory before calling super, logs the launch
 * intent, forwards its extras and then makes the status bar white with dark icons. onNewIntent
 * replaces the stored intent before forwarding, so later getIntent calls return the newest one.
 */
package com.torlatra

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.view.WindowCompat
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import com.torlatra.push.FcmBridge
import com.swmansion.rnscreens.fragment.restoration.RNScreensFragmentFactory

class MainActivity : ReactActivity() {

  companion object {
    private const val TAG = "MainActivity"
  }

  private fun describeIntent(intent: Intent?): String {
    if (intent == null) return "intent=null"
    // Extras may be null, which logs "none". Only key names are logged, never their values.
    val extraKeys = intent.extras?.keySet()?.joinToString(",") ?: "none"
    // Flags print in hex, so 268435456 appears as 0x10000000.
    return "action=${intent.action} flags=0x${intent.flags.toString(16)} data=${intent.data} extras=$extraKeys"
  }

  override fun getMainComponentName(): String = "Growup"

  override fun onCreate(savedInstanceState: Bundle?) {
    // Required for react-native-screens
    supportFragmentManager.fragmentFactory = RNScreensFragmentFactory()
    // super.onCreate restores saved fragments, so the factory must already be in place at that
    // point.
    super.onCreate(savedInstanceState)
    Log.d(TAG, "onCreate ${describeIntent(intent)}")
    // On a plain launcher start the extras can be null, and they are passed on as they are.
    FcmBridge.handleNotificationOpen(intent?.extras)

    // Set status bar to white
    setupStatusBar()
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    Log.d(TAG, "onNewIntent ${describeIntent(intent)}")
    // Without this, getIntent would keep returning the intent that first created the activity.
    setIntent(intent)
    FcmBridge.handleNotificationOpen(intent.extras)
  }

  private fun setupStatusBar() {
    // Set status bar background color to white
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      // Android 11+ (API 30+)
      window.statusBarColor = android.graphics.Color.WHITE
      val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
      // Asks for dark status bar icons so they stay visible on the white bar.
      windowInsetsController?.isAppearanceLightStatusBars = true
    } else {
      // Android 10 and below
      @Suppress("DEPRECATION")
      window.statusBarColor = android.graphics.Color.WHITE
      // Below API 30, the deprecated flag gives the same dark-icon effect.
      @Suppress("DEPRECATION")
      window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
  }

  override fun createReactActivityDelegate(): ReactActivityDelegate =
      DefaultReactActivityDelegate(
          this,
          mainComponentName,
          // If you opted-in for the New Architecture, we enable the Fabric Renderer.
          DefaultNewArchitectureEntryPoint.fabricEnabled)
}
