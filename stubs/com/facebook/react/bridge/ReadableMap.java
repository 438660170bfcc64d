// Stand-in for React Native's ReadableMap: a JS object as native code reads it. A missing key
// reads as null from getString and getMap; getInt and getBoolean throw on it, as JS has no value
// to give them.
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

public interface ReadableMap {
  boolean hasKey(String name);

  @Nullable String getString(String name);

  int getInt(String name);

  boolean getBoolean(String name);

  @Nullable ReadableMap getMap(String name);
}
