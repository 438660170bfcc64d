// Stand-in for React Native's DefaultNewArchitectureEntryPoint: records whether the app loaded the
// New Architecture's Fabric renderer.
package com.facebook.react.defaults

object DefaultNewArchitectureEntryPoint {
  @JvmStatic
  var fabricEnabled: Boolean = false
    private set

  @JvmStatic
  fun load(fabricEnabled: Boolean = true) {
    this.fabricEnabled = fabricEnabled
  }
}
