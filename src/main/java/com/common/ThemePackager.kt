package com.common

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/** The app's theme package. The tree holds no theme module or view, so it registers none. */
class ThemePackager : ReactPackage {

  /**
   * Both lists stay empty, so listing this package adds nothing to React Native.
   */
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = emptyList()

  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
