/*
 * Reports gifted-issue ad events, each with an optional campaign identifier.
 */
package com.evsanor.pressreader.android.core.analytics

interface AdgetAnalyticsTracker {
    fun PR_GiftedIssueAdget(campaignId: String?)
    fun PR_GiftedIssueVideoPlayed(duration: Long, campaignId: String?)
}
