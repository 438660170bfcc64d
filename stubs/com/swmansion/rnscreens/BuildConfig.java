// Gradle generates this class for the react-native-screens library; its fragment/restoration
// sources, which this build compiles from the npm package, read the library's package name here.
package com.swmansion.rnscreens;

public final class BuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.swmansion.rnscreens";
}
