// Stand-in for React Native's PromiseImpl: the JS caller's side of a Promise. It keeps the first
// outcome, as a JS promise settles once.
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

/**
 * Keeps the outcome to be read back instead of calling JS callbacks, and drops the Throwable,
 * while React Native's PromiseImpl sends its stack trace on to JS.
 */
public class PromiseImpl implements Promise {

  private boolean mSettled;
  private boolean mRejected;
  private @Nullable Object mValue;
  private @Nullable String mCode;
  private @Nullable String mMessage;

  public synchronized boolean isSettled() {
    return mSettled;
  }

  public synchronized boolean isRejected() {
    return mRejected;
  }

  public synchronized @Nullable Object getValue() {
    return mValue;
  }

  public synchronized @Nullable String getCode() {
    return mCode;
  }

  public synchronized @Nullable String getMessage() {
    return mMessage;
  }

  @Override
  public synchronized void resolve(@Nullable Object value) {
    if (mSettled) return;
    mSettled = true;
    mValue = value;
  }

  @Override
  public void reject(String code, @Nullable String message) {
    reject(code, message, null);
  }

  @Override
  public void reject(String code, @Nullable Throwable throwable) {
    reject(code, throwable == null ? null : throwable.getMessage(), throwable);
  }

  @Override
  public synchronized void reject(String code, @Nullable String message, @Nullable Throwable throwable) {
    if (mSettled) return;
    mSettled = true;
    mRejected = true;
    mCode = code;
    mMessage = message;
  }
}
