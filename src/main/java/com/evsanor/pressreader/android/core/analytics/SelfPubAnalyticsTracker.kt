/*
 * Reports taps on sponsored PDFs by list position and title; both methods default to doing
 * nothing.
 */
package com.evsanor.pressreader.android.core.analytics

import android.app.Activity

interface SelfPubAnalyticsTracker {
    fun PR_SponsorPDF_tap_WelcomeMessage(listPosition: Int, title: String) {}
    fun PR_SponsorPDF_tap_Carousel(activity: Activity, listPosition: Int, title: String) {}
}
