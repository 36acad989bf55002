/*
 * Hands React Native exactly one native module, constructed with the React application context
 * passed in. It has an empty list of view managers, so it registers no native UI components.
 */
package com.common

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/** Registers [MarfeelModule] with React Native. */
class MarfeelPackager : ReactPackage {

  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
      listOf(MarfeelModule(reactContext))

  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
