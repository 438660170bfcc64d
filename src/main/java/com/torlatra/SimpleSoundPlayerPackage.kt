/*
 * Builds a SimpleSoundPlayerModule only when React asks for the name "SimpleSoundPlayer"; every
 * other name, including differently cased ones, returns null.
 */
package com.torlatra

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class SimpleSoundPlayerPackage : ReactPackage {
  override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? =
      if (name == "SimpleSoundPlayer") SimpleSoundPlayerModule(reactContext) else null
}
