/*
 * Shows a white screen with the launch icon. After 1.5 seconds it starts MainActivity and finishes
 * itself. The view is built in code. The new intent carries the original action, data and extras,
 * so a notification that opened the splash still reaches MainActivity's notification handling.
 */
package com.torlatra

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity

class SplashActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val layout = RelativeLayout(this).apply {
      layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
      )
      setBackgroundColor(android.graphics.Color.WHITE)
    }

    val splashImage = ImageView(this).apply {
      val density = resources.displayMetrics.density
      // Converts 100dp to pixels. At density 3.0, this gives a 300 by 300 pixel square.
      val imageSize = (100 * density).toInt()
      // The top margin is one third of the screen height. On a screen 2400 pixels tall, the icon
      // starts 800 pixels down.
      val imageTop = resources.displayMetrics.heightPixels / 3
      
      layoutParams = RelativeLayout.LayoutParams(
        imageSize, imageSize
      ).apply {
        addRule(RelativeLayout.CENTER_HORIZONTAL)
        topMargin = imageTop
      }
      setImageResource(R.drawable.launch_icon)
      scaleType = ImageView.ScaleType.FIT_CENTER
    }

    layout.addView(splashImage)
    setContentView(layout)
    
    // Set status bar to white
    window.statusBarColor = android.graphics.Color.WHITE
    // Unlike MainActivity, this uses the deprecated flag on every API level, with no version
    // check.
    @Suppress("DEPRECATION")
    window.decorView.systemUiVisibility = android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

    // Launch MainActivity after a short delay with preserved intent
    Handler(Looper.getMainLooper()).postDelayed({
      val mainIntent = Intent(this, MainActivity::class.java)
      // Preserve original intent's action and data for notification handling
      mainIntent.action = intent?.action
      mainIntent.data = intent?.data
      // If MainActivity is already in the task, the activities above it are cleared and the
      // existing instance gets onNewIntent instead of a second copy being created.
      mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
      // Copy extras from original intent
      intent?.extras?.let { mainIntent.putExtras(it) }
      startActivity(mainIntent)
      // Zero for both animations makes the switch to MainActivity instant.
      overridePendingTransition(0, 0) // Disable transition animation
      // Finishing removes the splash from the back stack, so pressing Back never returns to it.
      finish()
    }, 1500)
  }
}
