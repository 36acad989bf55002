/*
 * Process-wide holder for the React context shared between modules and trackers.
 */
package com.common

import com.facebook.react.bridge.ReactApplicationContext

object RNContextHolder {
  var reactContext: ReactApplicationContext? = null
}
