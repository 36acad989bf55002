/*
 * Contract for reporting issue downloads and opens, page previews and zooms, and article previews
 * and detailed views.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles

import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.core.layout.Issue

interface AnalyticProfileEventTracker {
    fun download(issue: Issue)
    fun issueOpen(issue: Issue)
    fun pagePreview(pageNumber: Int, issue: Issue)
    fun pageZoom(pageNumber: Int, issue: Issue)
    fun articlePreview(article: Article)
    fun articleDetailed(article: Article)
}
