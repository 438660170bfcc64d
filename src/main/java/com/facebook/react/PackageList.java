// React Native's Gradle plugin generates this class in an app from the autolinked libraries.
// No autolinked library's package is built here, so the list starts empty.
package com.facebook.react;

import android.app.Application;
import java.util.ArrayList;

public class PackageList {
  private final Application application;

  public PackageList(Application application) {
    this.application = application;
  }

  public ArrayList<ReactPackage> getPackages() {
    return new ArrayList<>();
  }
}
