/*
 * Checks the two activities on the start path. SplashActivity shows the launch icon and, after 1.5
 * seconds of looper time, hands its launch intent on to MainActivity and finishes. MainActivity
 * installs the react-native-screens fragment factory, a white status bar with dark icons and a
 * root view for its main component. All five app modules must then be reachable from the React
 * host.
 */
package com.torlatra

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.WindowCompat
import com.facebook.react.ReactRootView
import com.swmansion.rnscreens.fragment.restoration.RNScreensFragmentFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class StartTest : AppTest() {
  @Test
  fun splashShowsLaunchIconThenOpensMainActivityWithTheLaunchIntent() {
    // A VIEW intent carrying data and an extra, so that forwarding of all three can be checked.
    val launch = Intent(Intent.ACTION_VIEW, Uri.parse("app://notice/7")).putExtra("noticeId", "7")
    val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
    // The first child of the content frame is the splash layout, whose first child must be the
    // icon ImageView.
    val layout = splash.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
    assertEquals(R.drawable.launch_icon, shadowOf((layout.getChildAt(0) as ImageView).drawable).createdFromResId)

    // Nothing is started before the delay has elapsed.
    assertNull(shadowOf(splash).nextStartedActivity)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
    val next = shadowOf(splash).nextStartedActivity
    assertEquals(MainActivity::class.java.name, next.component?.className)
    assertEquals(Intent.ACTION_VIEW, next.action)
    assertEquals(launch.data, next.data)
    assertEquals("7", next.getStringExtra("noticeId"))
    assertTrue(splash.isFinishing)
  }

  @Test
  fun mainActivityRunsTheNamedComponentWithAllModulesUnderAWhiteStatusBar() {
    val activity = launchMain().get()

    assertTrue(activity.supportFragmentManager.fragmentFactory is RNScreensFragmentFactory)
    assertEquals(Color.WHITE, activity.window.statusBarColor)
    assertTrue(WindowCompat.getInsetsController(activity.window, activity.window.decorView)!!.isAppearanceLightStatusBars)
    val root = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ReactRootView
    // getMainComponentName is protected, so it is read by reflection; the test then holds whatever
    // name it returns.
    val componentName = MainActivity::class.java.getDeclaredMethod("getMainComponentName").invoke(activity)
    assertEquals(componentName, root.jsModuleName)

    val context = app.reactHost.currentReactContext!!
    assertTrue(context.hasActiveReactInstance())
    for (name in listOf("FcmModule", "GetuiModule", "WechatModule", "MediaStoreModule", "SimpleSoundPlayer")) {
      assertEquals(name, context.getNativeModule(name)!!.name)
    }
    // An unknown module name yields null instead of throwing.
    assertNull(context.getNativeModule("NoSuchModule"))
  }
}
