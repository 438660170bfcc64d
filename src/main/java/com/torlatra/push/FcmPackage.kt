/*
 * Answers a module lookup for "FcmModule" with a new FcmModule bound to the given context, and any
 * other name with null.
 */
package com.torlatra.push

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class FcmPackage : ReactPackage {
  override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? =
      if (name == "FcmModule") FcmModule(reactContext) else null
}
