// Stand-in for React Native's WritableNativeMap: a WritableMap that, as there, is consumed when it
// is put into another map, so it can be put only once.
package com.facebook.react.bridge;

import androidx.annotation.Nullable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Keeps entries in a Java map rather than native memory, and a missing or null key makes getInt
 * and getBoolean throw NoSuchElementException, where React Native throws its own
 * NoSuchKeyException.
 */
public class WritableNativeMap implements WritableMap {

  private final Map<String, Object> mBackingMap = new LinkedHashMap<>();
  private boolean mConsumed;

  private Object getValue(String name) {
    Object value = mBackingMap.get(name);
    if (value == null) {
      throw new NoSuchElementException("No such key or null value: " + name);
    }
    return value;
  }

  @Override
  public boolean hasKey(String name) {
    return mBackingMap.containsKey(name);
  }

  @Override
  public @Nullable String getString(String name) {
    return (String) mBackingMap.get(name);
  }

  @Override
  public int getInt(String name) {
    return ((Number) getValue(name)).intValue();
  }

  @Override
  public boolean getBoolean(String name) {
    return (Boolean) getValue(name);
  }

  @Override
  public @Nullable ReadableMap getMap(String name) {
    return (ReadableMap) mBackingMap.get(name);
  }

  @Override
  public void putNull(String key) {
    mBackingMap.put(key, null);
  }

  @Override
  public void putString(String key, @Nullable String value) {
    mBackingMap.put(key, value);
  }

  @Override
  public void putBoolean(String key, boolean value) {
    mBackingMap.put(key, value);
  }

  @Override
  public void putInt(String key, int value) {
    mBackingMap.put(key, value);
  }

  @Override
  public void putDouble(String key, double value) {
    mBackingMap.put(key, value);
  }

  @Override
  public void putMap(String key, @Nullable ReadableMap value) {
    if (value instanceof WritableNativeMap) {
      WritableNativeMap map = (WritableNativeMap) value;
      if (map.mConsumed) {
        throw new IllegalStateException("Map already consumed");
      }
      map.mConsumed = true;
    }
    mBackingMap.put(key, value);
  }

  @Override
  public String toString() {
    return mBackingMap.toString();
  }
}
