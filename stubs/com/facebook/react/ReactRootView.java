// Stand-in for React Native's ReactRootView: the view a JS component renders into.
package com.facebook.react;

import android.content.Context;
import android.widget.FrameLayout;
import androidx.annotation.Nullable;

public class ReactRootView extends FrameLayout {

  private final @Nullable String mJSModuleName;

  public ReactRootView(Context context, @Nullable String jsModuleName) {
    super(context);
    mJSModuleName = jsModuleName;
  }

  public @Nullable String getJSModuleName() {
    return mJSModuleName;
  }
}
