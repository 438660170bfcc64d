/*
 * Walks the app's activity chain one hop at a time. It starts whatever the launcher resolves to
 * and prints its view tree. It then lets the main looper run for 1.5 seconds so delayed hand-offs
 * fire, and follows the next activity that one started until none is started.
 */
package com.torlatra

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.facebook.react.ReactRootView
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The start command (see README): opens the app from the launcher as Android would, under
 * Robolectric, and prints what starts and what each screen shows. Not a test: surefire runs it
 * only when asked for by name.
 */
class AppLauncher : AppTest() {
  @Test
  fun launch() {
    println("Application: ${app.javaClass.name}")
    val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
    // resolveActivity is called with no flags; the !! fails at once if the package declares no
    // launcher activity.
    val target = app.packageManager.resolveActivity(launcher, 0)!!.activityInfo.name
    // Reuses the same Intent with its component set, so the loop can read the class name to build
    // from it.
    var intent = launcher.setClassName(app, target)
    while (true) {
      @Suppress("UNCHECKED_CAST")
      val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
      val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
      println("Started ${activity.javaClass.simpleName} (action=${intent.action}, data=${intent.data})")
      println("  status bar #%08X".format(activity.window.statusBarColor))
      describe(activity.findViewById<View>(android.R.id.content)!!, "  ")
      // Advancing 1.5 seconds of looper time lets delayed work posted during setup run, such as
      // the splash screen's start of MainActivity.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
      println("  finishing: ${activity.isFinishing}")
      // nextStartedActivity pops the intent this activity launched, or returns null, which ends
      // the loop.
      intent = shadowOf(activity).nextStartedActivity ?: break
    }
    app.reactHost.currentReactContext?.let { println("React host running: ${it.hasActiveReactInstance()}") }
  }

  /**
   * Prints the tree depth first, two spaces deeper per level. React roots show their component
   * name, images show the resource they were created from, and other views show a solid background
   * colour if they have one.
   */
  private fun describe(view: View, indent: String) {
    val details = when (view) {
      is ReactRootView -> "main component \"${view.jsModuleName}\""
      is ImageView -> "drawable " + app.resources.getResourceName(shadowOf(view.drawable).createdFromResId)
      else -> (view.background as? ColorDrawable)?.let { "background #%08X".format(it.color) } ?: ""
    }
    println("$indent${view.javaClass.simpleName} ${view.width}x${view.height} $details")
    if (view is ViewGroup) for (i in 0 until view.childCount) describe(view.getChildAt(i), "$indent  ")
  }
}
