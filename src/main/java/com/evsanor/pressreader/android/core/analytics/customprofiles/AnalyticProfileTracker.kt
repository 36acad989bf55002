/*
 * Turns reader actions into page-view strings for one analytics profile. On creation it picks a
 * back-end service by profile type and puts the tracker ID into a placeholder map. Each event
 * method calls processIssue with an event key and an optional extra placeholder. processIssue
 * looks up the profile's template for that key, adds issue fields to the same map and passes the
 * formatted string to the service. Nothing is sent when the type has no service or the profile has
 * no template for the key.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles

import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.core.layout.Issue
import com.evsanor.pressreader.android.utils.misc.formatString
import java.text.SimpleDateFormat
import java.util.Locale

class AnalyticProfileTracker(
    private val profile: AnalyticProfile
    ): AnalyticProfileEventTracker {
    /**
     * The map is shared across calls, and each event overwrites only the keys it sets, so earlier
     * values such as {page} or a previous issue's {cid} stay for later events.
     */
    private val stringFormatterMap: MutableMap<String, String> = mutableMapOf()

    private var service: AnalyticProfileService?

    init {
        // Profile type 1 reports to Google Analytics, type 2 to OJD
        service = when(profile.type){
            1 -> {
                GoogleAnalyticServiceImpl(profile)
            }

            2 -> {
                OJDServiceImpl(profile)
            }

            else -> null
        }
        stringFormatterMap[TRACKER_ID_KEY] = profile.trackerID
    }

    override fun download(issue: Issue) {
        return processIssue("issue.download", issue)
    }

    override fun issueOpen(issue: Issue) {
        return processIssue("issue.open", issue)
    }

    override fun pagePreview(pageNumber: Int, issue: Issue){
        return processIssue("pageview.preview", issue, Pair(PAGE_KEY, pageNumber.toString()))
    }

    override fun pageZoom(pageNumber: Int, issue: Issue){
        return processIssue("pageview.zoom", issue, Pair(PAGE_KEY, pageNumber.toString()))
    }

    override fun articlePreview(article: Article){
        return processIssue("article.preview", article.issue, Pair(ARTICLE_ID_KEY, article.longArticleId))
    }

    override fun articleDetailed(article: Article){
        return processIssue("article.detailed", article.issue, Pair(ARTICLE_ID_KEY, article.longArticleId))
    }

    private fun processIssue(key: String,  issue: Issue?, mapPair: Pair<String, String>? = null){
        val service = this.service ?: return
        val event = profile.getEvent(key) ?: return
        fillIssueInfo(issue)
        mapPair?.let {stringFormatterMap[it.first] = it.second }
        service.pageView(formatString(event, stringFormatterMap))
    }

    private fun fillIssueInfo(issue: Issue?){
        issue?:return
        stringFormatterMap["{cid}"] = issue.cid
        // Formats the date as a four-digit year followed by a two-digit month and day, and
        // Locale.US keeps the digits ASCII.
        stringFormatterMap["{date}"] = SimpleDateFormat("yyyyMMdd", Locale.US).format(issue.date)
    }

    fun version(): Long{
        return profile.version
    }

    companion object{
        private const val TRACKER_ID_KEY = "{trackerId}"
        private const val ARTICLE_ID_KEY = "{articleId}"
        private const val PAGE_KEY = "{page}"
    }
}
