/*
 * Declares a suspending call that reports a screen view with optional issue details, returns an
 * event id or null, and may throw when a token cannot be retrieved.
 */
package com.evsanor.pressreader.android.core.repository

import com.evsanor.pressreader.android.core.net.AuthService
import java.util.Date

/**
 * Repository for page view event
 */

interface PageViewAnalyticsRepository {
    @Throws(AuthService.TokenRetrievalException::class)
    suspend fun sendPageViewEvent(
            screenName: String,
            previousId: String? = null,
            cid: String? = null,
            issueDate: Date? = null,
            categoryName: String? = null,
            issueId: String? = null
    ): String?
}
