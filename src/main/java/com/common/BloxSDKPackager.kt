/*
 * Gives React Native one native module, built on the React application context each time modules
 * are requested. It supplies no view managers, so it adds no native UI components.
 */
package com.common

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/** Registers [BloxSDKModule] with React Native. */
class BloxSDKPackager : ReactPackage {

  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
      listOf(BloxSDKModule(reactContext))

  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
