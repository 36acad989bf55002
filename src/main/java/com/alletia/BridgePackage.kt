package com.alletia

import com.common.PressReaderEventModule
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/** Registers the app's own bridge module, [PressReaderEventModule], which no other package registers. */
class BridgePackage : ReactPackage {

  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
      listOf(PressReaderEventModule(reactContext))

  /**
   * The package adds no native views, so React Native gets an empty list of view managers.
   */
  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
