// Stand-in for React Native's ReactApplicationContext: the running React instance, a Context on the
// Application. It creates each native module from the packages when JS first asks for it by name,
// and hands every device event to the JS side's listeners.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;
import androidx.annotation.Nullable;
import com.facebook.react.ReactPackage;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

public class ReactApplicationContext extends ContextWrapper {

  private final List<ReactPackage> mPackages;
  private final Map<String, NativeModule> mModules = new LinkedHashMap<>();
  private final List<BiConsumer<String, Object>> mJSEventListeners = new CopyOnWriteArrayList<>();
  private final DeviceEventManagerModule.RCTDeviceEventEmitter mEventEmitter =
      (eventName, data) -> {
        for (BiConsumer<String, Object> listener : mJSEventListeners) {
          listener.accept(eventName, data);
        }
      };
  private volatile boolean mActive = true;

  public ReactApplicationContext(Context context, List<ReactPackage> packages) {
    super(context.getApplicationContext());
    mPackages = new ArrayList<>(packages);
  }

  public boolean hasActiveReactInstance() {
    return mActive;
  }

  public <T> T getJSModule(Class<T> jsInterface) {
    if (!jsInterface.isInstance(mEventEmitter)) {
      throw new IllegalArgumentException("No JS module " + jsInterface.getName());
    }
    return jsInterface.cast(mEventEmitter);
  }

  /** What JS does when it first uses NativeModules[name]: null when no package has the module. */
  public synchronized @Nullable NativeModule getNativeModule(String name) {
    NativeModule module = mModules.get(name);
    if (module != null || !mActive) {
      return module;
    }
    for (ReactPackage reactPackage : mPackages) {
      module = reactPackage.getModule(name, this);
      if (module != null) {
        mModules.put(name, module);
        module.initialize();
        return module;
      }
    }
    return null;
  }

  /** The JS side's DeviceEventEmitter listener: gets each event name and its data. */
  public void addJSEventListener(BiConsumer<String, Object> listener) {
    mJSEventListeners.add(listener);
  }

  public synchronized void destroy() {
    mActive = false;
    for (NativeModule module : mModules.values()) {
      module.invalidate();
    }
    mModules.clear();
  }
}
