/*
 * Matches the requested name against WechatModule.NAME, so changing that constant changes the name
 * JS must ask for; other names get null.
 */
package com.torlatra.wechat

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class WechatPackage : ReactPackage {
  override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? =
      if (name == WechatModule.NAME) WechatModule(reactContext) else null
}
