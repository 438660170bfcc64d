// Stand-in for React Native's JavaOnlyMap: a WritableMap kept on the Java side.
package com.facebook.react.bridge;

import androidx.annotation.Nullable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

public class JavaOnlyMap implements WritableMap {

  private final Map<String, Object> mBackingMap = new LinkedHashMap<>();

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
    mBackingMap.put(key, value);
  }

  @Override
  public String toString() {
    return mBackingMap.toString();
  }
}
