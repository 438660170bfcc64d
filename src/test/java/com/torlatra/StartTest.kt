package com.torlatra

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {
  @Test
  fun splashShowsLaunchIconThenOpensMainActivityWithTheLaunchIntent() {
    assertTrue(RuntimeEnvironment.getApplication() is MainApplication)
    val launch = Intent(Intent.ACTION_VIEW, Uri.parse("growup://notice/7")).putExtra("noticeId", "7")
    val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
    val image = (splash.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0) as ImageView
    assertEquals(R.drawable.launch_icon, shadowOf(image.drawable).createdFromResId)

    assertNull(shadowOf(splash).nextStartedActivity)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
    val next = shadowOf(splash).nextStartedActivity
    assertEquals(MainActivity::class.java.name, next.component?.className)
    assertEquals(Intent.ACTION_VIEW, next.action)
    assertEquals(launch.data, next.data)
    assertEquals("7", next.getStringExtra("noticeId"))
    assertTrue(splash.isFinishing)
  }
}
