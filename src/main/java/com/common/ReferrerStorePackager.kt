/*
 * Supplies one native module, constructed with the React application context each time React
 * Native asks for modules. It has an empty view manager list, so it contributes no native UI
 * components.
 */
package com.common

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/** Registers [ReferrerStoreModule] with React Native. */
class ReferrerStorePackager : ReactPackage {

  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
      listOf(ReferrerStoreModule(reactContext))

  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
