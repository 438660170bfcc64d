// Stand-in for React Native's ReactContextBaseJavaModule: a native module bound to its React context.
package com.facebook.react.bridge;

public abstract class ReactContextBaseJavaModule implements NativeModule {

  private final ReactApplicationContext mReactApplicationContext;

  public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    mReactApplicationContext = reactContext;
  }

  protected final ReactApplicationContext getReactApplicationContext() {
    return mReactApplicationContext;
  }

  @Override
  public void initialize() {}

  @Override
  public void invalidate() {
    onCatalystInstanceDestroy();
  }

  /** The older name of invalidate; modules that override it are torn down through it. */
  public void onCatalystInstanceDestroy() {}
}
