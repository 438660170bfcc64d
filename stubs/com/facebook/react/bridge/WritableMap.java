// Stand-in for React Native's WritableMap: a JS object that native code builds.
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

public interface WritableMap extends ReadableMap {
  void putNull(String key);

  void putString(String key, @Nullable String value);

  void putBoolean(String key, boolean value);

  void putInt(String key, int value);

  void putDouble(String key, double value);

  void putMap(String key, @Nullable ReadableMap value);
}
