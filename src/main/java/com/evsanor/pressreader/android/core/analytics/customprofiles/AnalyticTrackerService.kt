/*
 * Sends reader analytics events, such as downloads, issue opens, page previews and zooms and
 * article views, to analytics profile trackers supplied by a shared ProfileManager. Each event
 * method gets an Observable of trackers, subscribes to it, calls the matching event on every
 * tracker it emits and logs any error through Timber. Article events look up trackers by the
 * article's own profiles, or else by its issue.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles

import android.content.Context

import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.core.layout.Issue

import io.reactivex.Observable
import io.reactivex.Single

import javax.inject.Inject
import javax.inject.Singleton

import timber.log.Timber

@Singleton
class AnalyticTrackerService @Inject constructor(context: Context) : AnalyticProfileEventTracker,
    AnalyticProfileEventTrackerService {
    /**
     * Built once from the injected context, so every configuration query and event in this
     * singleton goes through the same manager.
     */
    private val manager = ProfileManager(context)

    override fun getConfiguration(): Single<List<AnalyticProfile>> {
        return manager.getProfiles()
    }

    override fun getConfiguration(issue: Issue?): Single<List<AnalyticProfile>> {
        return manager.getProfiles(issue)
    }

    override fun getProfileTracker(issue: Issue?): Observable<AnalyticProfileTracker> {
        return manager.getProfileTrackerForCid(issue)
    }

    override fun download(issue: Issue) {
        // The subscription is started and not kept, so the event is sent in the background, and an
        // empty stream sends nothing without raising an error.
        getProfileTracker(issue).subscribe({ tracker -> tracker.download(issue) },
                                           Timber::e)
    }

    override fun issueOpen(issue: Issue) {
        getProfileTracker(issue).subscribe({ tracker -> tracker.issueOpen(issue) },
                                           Timber::e)
    }

    override fun pagePreview(pageNumber: Int, issue: Issue) {
        getProfileTracker(issue).subscribe({ tracker -> tracker.pagePreview(pageNumber, issue) },
                                           Timber::e)
    }

    override fun pageZoom(pageNumber: Int, issue: Issue) {
        getProfileTracker(issue).subscribe({ tracker -> tracker.pageZoom(pageNumber, issue) },
                                           Timber::e)
    }

    override fun articlePreview(article: Article) {
        getProfileTracker(article)
            .subscribe({ tracker -> tracker.articlePreview(article) }, Timber::e)
    }

    override fun articleDetailed(article: Article) {
        getProfileTracker(article)
            .subscribe({ tracker -> tracker.articleDetailed(article) }, Timber::e)
    }


    // Prefers the article's own profiles, then falls back to the issue's trackers
    private fun getProfileTracker(article: Article): Observable<AnalyticProfileTracker> {
        val issue = article.issue
        val analyticProfiles = article.getAnalyticProfiles()

        // A non-null profile list is used even when empty, so the issue is not consulted and may
        // yield no trackers.
        if (analyticProfiles != null) {
            return manager.getProfileTracker(analyticProfiles)
        }

        // An issue without a library item, or a missing issue, falls through, so the event is not
        // tracked.
        if (issue != null && issue.getMyLibraryItem() != null) {
            return getProfileTracker(issue)
        }

        // Completes without emitting, so the article event methods call no tracker.
        return Observable.empty()
    }

}
