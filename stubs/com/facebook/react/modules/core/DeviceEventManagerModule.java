// Stand-in for React Native's DeviceEventManagerModule: its emitter sends events to JS listeners.
package com.facebook.react.modules.core;

import androidx.annotation.Nullable;

public class DeviceEventManagerModule {
  public interface RCTDeviceEventEmitter {
    void emit(String eventName, @Nullable Object data);
  }
}
