/*
 * Declares no members, so every AnalyticsTracker method it has comes from the interface's default
 * bodies.
 */
package com.evsanor.pressreader.android.core.analytics

class FakeAnalyticsTracker: AnalyticsTracker
