// Stand-in for React Native's ReactHost: runs one React instance for the application.
package com.facebook.react

import com.facebook.react.bridge.ReactApplicationContext

interface ReactHost {
  /** The running instance's context, or null before start and after destroy. */
  val currentReactContext: ReactApplicationContext?

  fun start()

  /** Tears the instance down, invalidating its native modules. */
  fun destroy()
}
