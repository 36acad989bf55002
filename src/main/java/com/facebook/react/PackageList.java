package com.facebook.react;

import com.facebook.react.shell.MainReactPackage;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The autolinking output that React Native's Gradle build generates. No React Native library is linked into this
 * app, so it holds React Native's own package only; MainApplication adds the app's packages to it.
 */
public class PackageList {
  /**
   * The host is not used.
   */
  public PackageList(ReactNativeHost reactNativeHost) {
  }

  /**
   * Returns a new list on each call, so the caller can append its own packages.
   */
  public ArrayList<ReactPackage> getPackages() {
    return new ArrayList<>(Arrays.<ReactPackage>asList(new MainReactPackage()));
  }
}
