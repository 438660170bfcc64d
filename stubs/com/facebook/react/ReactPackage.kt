// Stand-in for React Native's ReactPackage: hands out native modules by name.
package com.facebook.react

import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

interface ReactPackage {
  /** Creates the module that JS asks for by [name], or null when this package has none of it. */
  fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule?
}
