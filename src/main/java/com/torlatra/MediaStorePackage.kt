/*
 * Hands React a new MediaStoreModule when it asks for that exact name, and null for every other
 * name.
 */
package com.torlatra

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class MediaStorePackage : ReactPackage {
  override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? =
      if (name == "MediaStoreModule") MediaStoreModule(reactContext) else null
}
