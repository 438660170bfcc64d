// Stand-in for React Native's ReactHostImpl: the React instance is one ReactApplicationContext on the
// Application, which creates native modules from the packages as JS asks for them.
package com.facebook.react.runtime

import android.content.Context
import com.facebook.react.ReactHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.ReactApplicationContext

class ReactHostImpl(
    private val context: Context,
    private val packages: List<ReactPackage>,
) : ReactHost {

  override var currentReactContext: ReactApplicationContext? = null
    private set

  @Synchronized
  override fun start() {
    if (currentReactContext == null) {
      currentReactContext = ReactApplicationContext(context, packages)
    }
  }

  @Synchronized
  override fun destroy() {
    currentReactContext?.destroy()
    currentReactContext = null
  }
}
