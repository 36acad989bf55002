/*
 * Lets JavaScript fetch, once, the referrer of the last activity passed to setReferrer. The value
 * lives in the companion, so it is shared across module instances.
 */
package com.common

import android.app.Activity
import android.net.Uri

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class ReferrerStoreModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String {
    return "ReferrerStoreModule"
  }

  @ReactMethod
  fun getReferrer(promise: Promise) {
    // Reading and clearing together mean a second call resolves with null until setReferrer stores
    // a new value.
    val referrer = newReferrer
    newReferrer = null
    promise.resolve(referrer)
  }

  companion object {
    // Stores only the latest value; each read consumes it.
    private var newReferrer: String? = null

    fun setReferrer(activity: Activity?) {
      // A null activity keeps any stored value, while an activity without a referrer clears it.
      if (activity == null) return
      val referrer: Uri? = activity.referrer
      newReferrer = referrer?.toString()
    }
  }
}
