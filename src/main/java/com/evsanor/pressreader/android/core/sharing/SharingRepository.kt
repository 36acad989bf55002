/*
 * Each link-based share overload first gets a direct link asynchronously from the injected
 * SharingUseCase. On success it builds the share text, opens the system chooser, and records an
 * analytics share event. The article/issue chooser works out a subject and a title-and-date prefix
 * from the issue, then hands off to the plain-text chooser. The page set overload first fetches
 * the page set JSON to learn its issue id. Failures are only logged, and the returned Disposable
 * lets callers cancel the pending link request.
 */
package com.evsanor.pressreader.android.core.sharing

import android.app.Activity
import androidx.core.app.ShareCompat
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.analytics.AnalyticsService
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.core.layout.Issue
import com.evsanor.pressreader.android.core.net.PageSetService
import com.evsanor.pressreader.android.reading.nativeflow.model.PageSet
import com.evsanor.pressreader.android.view.rx.RxProgressDialog
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Shares articles, issues, page sets and plain text through the system chooser
 *
 * @property sharingUseCase - strategy implementation that creates the direct links
 */
@Singleton
class SharingRepository @Inject constructor(
    private val sharingUseCase: SharingUseCase,
    private val newspaperProvider: NewspaperDbAdapter,
    private val analyticsTracker: AnalyticsService
) {

    /**
     * Share [article] by a system chooser
     */
    fun share(activity: Activity, service: Service, article: Article): Disposable =
        createDirectLink(activity, service, article, article.issue)
            .subscribe({ directLink ->
                val shareText = String.format(SHARE_TEMPLATE, article.title?.text ?: "", directLink)
                // The text is the article title (empty if missing), a blank line, then the link.
                // startChooser may also put the issue's title and date in front of it.
                startChooser(
                    activity,
                    article,
                    article.issue,
                    shareText
                )

                // Analytics is sent only after the chooser starts, so a failed link records no
                // share.
                sendAnalyticsShareEvent(article, article.issue)
            }, { Timber.e(it) })

    /**
     * Share [article] by a system chooser. If [article] is null, share [issue]
     */
    fun share(activity: Activity, service: Service, article: Article?, issue: Issue?, shareText: String): Disposable {
        // Unlike the overload above, here the caller supplies the text placed before the link.
        return createDirectLink(activity, service, article, issue)
            .subscribe({ directLink ->
                val shareMessage = String.format(SHARE_TEMPLATE, shareText, directLink)
                startChooser(activity, article, issue, shareMessage)
                sendAnalyticsShareEvent(article, issue)
            }, { Timber.e(it) })
    }

    /**
     * Share a link to [article] or [issue] pages by a system chooser
     */
    fun share(activity: Activity, service: Service, article: Article?, issue: Issue?, pages: Set<Int>?) =
        createDirectLink(activity, service, article, issue, pages = pages)
            .subscribe({ directLink ->
                startChooser(activity, article, issue, directLink)
                // In this overload the chooser text is just the link, without SHARE_TEMPLATE.
                sendAnalyticsShareEvent(article, issue)
            }, { Timber.e(it) })

    /**
     * Share just plain text by a system chooser
     */
    fun share(activity: Activity, title: String?, text: String?) = startChooser(activity, title, text)

    /**
     * Share [pageSet] by a system chooser
     */
    fun share(activity: Activity, pageSet: PageSet): Disposable {
        return PageSetService
                .getPageSet(pageSet.service, pageSet.id)
                .compose(RxProgressDialog<JsonElement>(activity))
                .flatMap {
                    // The link covers only page 0. The "issue" string from the fetched JSON is
                    // paired with the returned link so both reach the subscriber.
                    createDirectLink(activity, pageSet.service, pageSet = pageSet, pages = setOf(0))
                            .map { shortUrl -> it.asJsonObject.get("issue").asString to shortUrl }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (issueId, directLink) ->
                    val issue = Issue.buildFromIssueId(issueId)
                    startChooser(activity, null, issue, directLink)

                    // Page set shares are reported as Issue shares with an empty slug, rather than
                    // going through sendAnalyticsShareEvent.
                    analyticsTracker.PR_Shared(AnalyticsTracker.SharedContent.Issue, "")
                }, {
                    Timber.e(it)
                })
    }


    /**
     * Works out the subject and text prefix from the article or issue, then delegates to the
     * plain-text chooser.
     */
    private fun startChooser(activity: Activity, article: Article?, issue: Issue?, text: String) {
        // An explicitly passed issue wins; otherwise the article's own issue is used.
        val currentIssue = issue ?: article?.issue
        val title = when {
            // The article's title is used for the subject even when an issue is also passed.
            article != null -> article.title?.text ?: ""
            currentIssue != null -> String.format("%s %s", currentIssue.title, SimpleDateFormat("MMM d yyyy", Locale.getDefault()).format(currentIssue.date))
            else -> ""
        }
        // With an issue, the text starts with its title, its date and a blank line, e.g. "Herald
        // <date>\n\n" followed by the passed text. This date uses the date_format_1 pattern, not
        // the subject's "MMM d yyyy".
        val prefix = if (currentIssue != null)
            String.format("%s %s\n\n", currentIssue.title, currentIssue.getDateString(activity.getString(R.string.date_format_1), Locale.getDefault()))
        else
            ""

        startChooser(activity, title, prefix + text)
    }

    /**
     * Builds a text/plain share intent and opens the system chooser. A null text or subject is
     * passed straight to ShareCompat.
     */
    private fun startChooser(activity: Activity, title: String?, text: String?) {
        ShareCompat.IntentBuilder.from(activity)
                .setText(text)
                .setSubject(title)
                .setType("text/plain")
                .setChooserTitle(activity.getString(R.string.system_sharing))
                .startChooser()
    }

    private fun createDirectLink(
        activity: Activity,
        service: Service,
        article: Article? = null,
        issue: Issue? = null,
        pageSet: PageSet? = null,
        pages: Set<Int>? = null
    ): Single<String> {
        // Thin wrapper so the overloads can leave unused parameters at their null defaults and
        // pass the rest by name.
        return sharingUseCase.createDirectLink(activity, service, article, issue, pageSet, pages)
    }

    /**
     * The article takes precedence over the issue; if both are null, no event is sent.
     */
    private fun sendAnalyticsShareEvent(article: Article? = null, issue: Issue? = null) {
        when {
            article != null -> {
                analyticsTracker.PR_Shared(AnalyticsTracker.SharedContent.Article, article.getSlug())
            }
            issue != null -> {
                // Issue shares are tagged with the newspaper slug from the local catalog, falling
                // back to the raw cid when the catalog has no entry.
                val newspaper = newspaperProvider.getNewspaper(issue.cid)

                if (newspaper != null) {
                    analyticsTracker.PR_Shared(AnalyticsTracker.SharedContent.Issue, newspaper.slug)
                } else {
                    analyticsTracker.PR_Shared(AnalyticsTracker.SharedContent.Issue, issue.cid)
                }
            }
        }
    }

    companion object {

        /**
         * First value, blank line, second value; e.g. "Title" and "L" give "Title\n\nL".
         */
        const val SHARE_TEMPLATE = "%s\n\n%s"
    }
}
