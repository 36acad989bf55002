/*
 * Turns SDK issue and article objects into React Native maps and emits named events on the
 * JavaScript device event emitter.
 */
package com.common

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.evsanor.sdk.analytics.TrackingArticle
import com.evsanor.sdk.analytics.TrackingIssue

class PressReaderEventModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String {
    return "PressReaderEventModule"
  }

  /**
   * Listeners subscribe on the JavaScript side by eventName; the emitter is looked up again on
   * every call.
   */
  fun sendEventToReactNative(eventName: String, params: WritableMap) {
    val emitter = reactApplicationContext
      .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
    emitter.emit(eventName, params)
  }

  fun trackingArticleToMap(article: TrackingArticle): WritableMap {
    val map = Arguments.createMap()
    // The date's time value is sent as a double because bridge maps have no long setter; when date
    // is null the key is omitted rather than set to null.
    article.date?.let { date -> map.putDouble("date", date.time.toDouble()) }
    map.putString("headline", article.headline)
    map.putString("slug", article.sourceSlug)
    return map
  }

  /**
   * Issues and articles both write their slug under the key slug, so listeners read it the same
   * way for either.
   */
  fun trackingIssueToMap(issue: TrackingIssue): WritableMap {
    val map = Arguments.createMap()
    map.putString("analyticsName", issue.analyticsName)
    map.putString("cid", issue.cid)
    issue.latestIssueDate?.let { date -> map.putDouble("date", date.time.toDouble()) }
    map.putString("slug", issue.slug)
    map.putString("title", issue.title)
    return map
  }
}
