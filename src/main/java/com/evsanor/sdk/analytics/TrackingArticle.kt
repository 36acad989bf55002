/*
 * Article data passed to trackArticleView; all three fields are nullable.
 */
package com.evsanor.sdk.analytics

import java.util.Date

data class TrackingArticle(
    val sourceSlug: String?,
    val headline: String?,
    val date: Date?
)
