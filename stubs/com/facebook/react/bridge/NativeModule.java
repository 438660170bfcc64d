// Stand-in for React Native's NativeModule: a Java/Kotlin object that JS calls by its name.
package com.facebook.react.bridge;

public interface NativeModule {
  String getName();

  /** Runs once, right after the module is created. */
  void initialize();

  /** Runs when the React instance is torn down. */
  void invalidate();
}
