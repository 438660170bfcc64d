package com.torlatra

import android.content.Intent
import android.os.Looper
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.google.firebase.provider.FirebaseInitProvider
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Drives the app as Android and JS would: Robolectric plays Android (the manifest's Application,
 * activities, services), and the test plays the JS side of the React host (asks modules by name,
 * calls them with a Promise, listens to events).
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
  val app: MainApplication
    get() = RuntimeEnvironment.getApplication() as MainApplication

  /** Every event the JS side received, in order. */
  val events = mutableListOf<Pair<String, Any?>>()
  private var listenedTo: ReactApplicationContext? = null

  @Before
  fun createProviders() {
    // Android creates the manifest's providers at start; Robolectric leaves that to the test.
    Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
  }

  @After
  fun tearDownReactHost() {
    app.reactHost.destroy()
  }

  fun launchMain(intent: Intent = Intent()): ActivityController<MainActivity> =
      Robolectric.buildActivity(MainActivity::class.java, intent).setup()

  fun reactContext(): ReactApplicationContext {
    app.reactHost.start()
    val context = app.reactHost.currentReactContext!!
    if (listenedTo !== context) {
      context.addJSEventListener { name, data -> events += name to data }
      listenedTo = context
    }
    return context
  }

  @Suppress("UNCHECKED_CAST")
  fun <T> module(name: String): T = reactContext().getNativeModule(name) as T

  fun eventsNamed(name: String): List<ReadableMap> =
      events.filter { it.first == name }.map { it.second as ReadableMap }

  fun idle() = shadowOf(Looper.getMainLooper()).idle()

  /** Calls a native method as JS would and runs the main looper once. */
  fun call(method: (Promise) -> Unit): PromiseImpl = PromiseImpl().also { method(it); idle() }

  /** As [call], for methods that settle from a worker thread. */
  fun callAndWait(method: (Promise) -> Unit): PromiseImpl {
    val promise = call(method)
    val deadline = System.currentTimeMillis() + 20_000
    while (!promise.isSettled && System.currentTimeMillis() < deadline) {
      Thread.sleep(10)
      idle()
    }
    return promise
  }
}
