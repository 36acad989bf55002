/*
 * Exposes methods that open the reader's Main activity and track whether it is idle, showing or
 * being force-closed. presentReader initialises the SDK with the custom tracker and registers an
 * application-wide lifecycle callback. When Main is created, that callback moves the state to
 * PRESENTING and emits an opened event. When Main is destroyed while finishing, the callback
 * unregisters itself and, 1000 ms later, emits a closed event whose isForce flag says whether a
 * dismiss method had set FORCING_DISMISS, then resets the state to IDLE.
 */
package com.common

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.PressReaderOem
import com.evsanor.sdk.analytics.ReadingViewAnalyticsTracker

class PressReaderModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

  enum class SDKState {
    IDLE, PRESENTING, FORCING_DISMISS
  }

  override fun getName(): String {
    return "PressReaderModule"
  }

  var currentState: SDKState = SDKState.IDLE
  val rc: ReactApplicationContext
  private var lifecycleCallback: Application.ActivityLifecycleCallbacks? = null

  /**
   * Publishing the context here is what lets PressReaderCustomTracker emit events; before this
   * module exists, trackers drop everything.
   */
  init {
    RNContextHolder.reactContext = reactContext
    this.rc = reactContext
  }

  @ReactMethod
  @Throws(Exception::class)
  fun presentReader() {

    val activity: Activity? = rc.currentActivity

    val trackers: MutableList<ReadingViewAnalyticsTracker> = mutableListOf()
    trackers.add(PressReaderCustomTracker())

    // Without a current activity nothing is initialised or started, and no JavaScript event
    // follows.
    if (activity != null) {
      PressReaderOem.init(
        app = activity.application,
        params = PressReaderOem.Params(trackers)
      )

      lifecycleCallback = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityDestroyed(destroyedActivity: Activity) {
          // The exact class match skips every other activity, and isFinishing skips destroys
          // caused by configuration changes.
          if (destroyedActivity.javaClass === Main::class.java && destroyedActivity.isFinishing) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this)
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
              // This is read before the reset below: FORCING_DISMISS gives isForce true, while
              // PRESENTING gives false.
              val isForceDismiss = currentState==SDKState.FORCING_DISMISS
              currentState = SDKState.IDLE
              val params = Arguments.createMap().apply {
                putBoolean("isForce", isForceDismiss)
              }
              rc.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit("onPressReaderEpaperClosed", params)
            }, 1000)
          }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
          if (activity.javaClass === Main::class.java) {
            currentState = SDKState.PRESENTING
            rc.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
              .emit("onPressReaderEpaperOpened", null)
          }
        }

        // Other lifecycle callback methods
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
      }

      activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallback)
    }

    activity?.let {
      it.startActivity(Intent(it, Main::class.java))
    };
  }

  @ReactMethod
  fun dismissReader() {
    // This only marks the next close as forced; it does not finish the reader, and it has no
    // effect unless the reader is showing.
    if (currentState == SDKState.PRESENTING) {
      currentState = SDKState.FORCING_DISMISS
    }
  }

  @ReactMethod
  fun dismissReaderAndCleanActivity() {
    if (currentState != SDKState.PRESENTING) return

    currentState = SDKState.FORCING_DISMISS
    
    var activity: Activity? = currentActivity
    if (activity != null) {
      try {
        val launchIntent = activity.packageManager.getLaunchIntentForPackage(activity.packageName)
        if (launchIntent != null) {
          // CLEAR_TOP with SINGLE_TOP brings the app's launch activity forward and finishes
          // activities above it in the same task, which can close the reader and trigger the
          // forced close event.
          launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
          activity.startActivity(launchIntent)
        }
      } catch (e: Exception) {
        // Restoring PRESENTING keeps a later normal close from being reported as forced.
        currentState = SDKState.PRESENTING
        e.printStackTrace()
      }
    }
  }

}
