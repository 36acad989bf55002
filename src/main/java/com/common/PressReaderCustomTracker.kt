/*
 * Forwards reading-view analytics callbacks from the reader SDK to JavaScript as device events,
 * with one event name per callback. Each override fetches the shared React context from
 * RNContextHolder and returns without emitting when none has been stored yet. It then builds a
 * throwaway PressReaderEventModule only to reuse its map builders and emitter, and sends the map.
 * Any exception during conversion or emission is swallowed, so a tracking failure never propagates
 * back into the SDK.
 */
package com.common

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableMap
import com.evsanor.sdk.analytics.ReadingViewAnalyticsTracker
import com.evsanor.sdk.analytics.TrackingArticle
import com.evsanor.sdk.analytics.TrackingIssue

class PressReaderCustomTracker : ReadingViewAnalyticsTracker() {

  private val TAG = "CustomTracker"

  override fun trackOpenIssueForReading(issue: TrackingIssue) {
    try {
      // Returning here drops the event; the context is only present after a PressReaderModule has
      // been constructed.
      val reactApplicationContext = RNContextHolder.reactContext ?: return
      val reactModule = PressReaderEventModule(reactApplicationContext)
      val eventData = reactModule.trackingIssueToMap(issue)
      reactModule.sendEventToReactNative("onPressReaderTrackOpenIssueForReading", eventData)
    } catch (e: Exception) {
      // Safe catch, prevent crash
    }
  }

  override fun trackIssuePage(issue: TrackingIssue?, pageNumber: Int) {
    try {
      val reactApplicationContext = RNContextHolder.reactContext ?: return
      val reactModule = PressReaderEventModule(reactApplicationContext)
      // A null issue still yields an event: with pageNumber 5 the payload is just {pageNumber: 5},
      // while a non-null issue gets pageNumber added alongside its issue fields.
      val eventData = issue?.let { reactModule.trackingIssueToMap(it) } ?: Arguments.createMap()
      eventData.putInt("pageNumber", pageNumber)
      reactModule.sendEventToReactNative("onPressReaderTrackIssuePage", eventData)
    } catch (e: Exception) {
      // Safe catch
    }
  }

  override fun trackIssueTextFlow(issue: TrackingIssue) {
    try {
      val reactApplicationContext = RNContextHolder.reactContext ?: return
      val reactModule = PressReaderEventModule(reactApplicationContext)
      val eventData = reactModule.trackingIssueToMap(issue)
      reactModule.sendEventToReactNative("onPressReaderTrackIssueTextFlow", eventData)
    } catch (e: Exception) {
      // Safe catch
    }
  }

  override fun trackArticleView(article: TrackingArticle) {
    try {
      val reactApplicationContext = RNContextHolder.reactContext ?: return
      val reactModule = PressReaderEventModule(reactApplicationContext)
      val eventData = reactModule.trackingArticleToMap(article)
      reactModule.sendEventToReactNative("onPressReaderTrackArticleView", eventData)
    } catch (e: Exception) {
      // Safe catch
    }
  }

  override fun trackTranslated(languageFrom: String, languageTo: String) {
    try {
      // The payload is built before the context check, so with no context the map is created and
      // then discarded.
      val eventData = Arguments.createMap()
      eventData.putString("languageFrom", languageFrom)
      eventData.putString("languageTo", languageTo)
      val reactApplicationContext = RNContextHolder.reactContext ?: return
      val reactModule = PressReaderEventModule(reactApplicationContext)
      reactModule.sendEventToReactNative("onPressReaderTrackTranslated", eventData)
    } catch (e: Exception) {
      // Safe catch
    }
  }

  /**
   * Sends the same issue fields as opening an issue; only the event name tells listeners it came
   * from the listen view.
   */
  override fun trackListenView(issue: TrackingIssue) {
    try {
      val reactApplicationContext = RNContextHolder.reactContext ?: return
      val reactModule = PressReaderEventModule(reactApplicationContext)
      val eventData = reactModule.trackingIssueToMap(issue)
      reactModule.sendEventToReactNative("onPressReaderTrackListenView", eventData)
    } catch (e: Exception) {
      // Safe catch
    }
  }
}
