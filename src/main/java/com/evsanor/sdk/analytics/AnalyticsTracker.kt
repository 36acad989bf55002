/*
 * Exposes the core analytics tracker through an SDK-level interface.
 */
package com.evsanor.sdk.analytics

interface AnalyticsTracker {
    val tracker: com.evsanor.pressreader.android.core.analytics.AnalyticsTracker
}
