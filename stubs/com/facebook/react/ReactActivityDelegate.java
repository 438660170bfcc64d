// Stand-in for React Native's ReactActivityDelegate: starts the application's React host and shows
// a root view for the main component (the JS that would render into it is not part of this build).
package com.facebook.react;

import android.os.Bundle;
import androidx.annotation.Nullable;

public class ReactActivityDelegate {

  private final ReactActivity mActivity;
  private final @Nullable String mMainComponentName;

  public ReactActivityDelegate(ReactActivity activity, @Nullable String mainComponentName) {
    mActivity = activity;
    mMainComponentName = mainComponentName;
  }

  protected ReactHost getReactHost() {
    return ((ReactApplication) mActivity.getApplication()).getReactHost();
  }

  public void onCreate(@Nullable Bundle savedInstanceState) {
    getReactHost().start();
    mActivity.setContentView(new ReactRootView(mActivity, mMainComponentName));
  }
}
