/*
 * Loads one newspaper issue as a RadioItem for radio playback and moves a section/article cursor
 * through it. The constructor picks one of two repository requests and fills in service and
 * language fields on the result. It can then jump to a requested article or page, sets the
 * notification title and publishes the item through mSubject. Navigation methods change
 * mCurrentSection and mCurrentArticle on the shared issue and report each move with changeArticle
 * and an ArticleChangedEvent naming its direction. Methods without a guard assume the load has
 * already finished.
 */
package com.evsanor.pressreader.android.radio.provider

import android.text.TextUtils
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.radio.events.ArticleChangedEvent
import com.evsanor.pressreader.android.radio.events.NextArticle
import com.evsanor.pressreader.android.radio.events.NextSection
import com.evsanor.pressreader.android.radio.events.NothingToPlay
import com.evsanor.pressreader.android.radio.events.PrevArticle
import com.evsanor.pressreader.android.radio.events.PrevSection
import com.evsanor.pressreader.android.radio.events.Unknown
import com.evsanor.pressreader.android.radio.model.RadioArticle
import com.evsanor.pressreader.android.radio.model.RadioItem
import com.evsanor.pressreader.android.radio.model.RadioPreconditions
import com.evsanor.pressreader.android.radio.model.RadioSection
import com.evsanor.pressreader.android.radio.net.RadioRepository
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Starts loading as soon as it is built. A non-null libraryItem lifts the free-play limit, and it
 * enables the library-based request when the local TTS engine setting is on.
 */
class IssueRadioDataProvider(
    private val libraryItem: MyLibraryItem?,
    private val workService: Service?,
    repository: RadioRepository,
    private val language: String?,
    private val cid: String?,
    private val issueDate: Date?,
    private val radioPreconditions: RadioPreconditions?
) : RadioDataProvider() {

    /**
     * Set by the success callback to the loaded item, or by the error callback to
     * RadioItem.create(). Because it is lateinit, reading it before either callback runs throws.
     */
    private lateinit var issue: RadioItem

    /**
     * Becomes true only on success, so after a failed load issue is set but this flag stays false.
     */
    private val isInitialized = AtomicBoolean(false)

    init {
        // The library-item request is used only when isUseTts() holds; otherwise the issue is
        // fetched by cid and issueDate.
        val single = if (isUseTts()) {
            repository.getNewspaperRadio(item = libraryItem, service = workService)
        } else {
            repository.getNewspaperRadio(
                cid = cid,
                issueDate = issueDate,
                service = workService
            )
        }.run {
            mDisposable.add(
                subscribe({
                    it.service = this@IssueRadioDataProvider.workService
                    it.language = libraryItem?.language

                    // The language ISO of the newspaper found by the library item's cid wins, and
                    // the library item's language is the fallback.
                    val layout =
                        ServiceLocator.getInstance().newspaperProvider.getNewspaper(libraryItem?.cid
                            ?: "")?.languageIso
                    it.languageIso = layout ?: libraryItem?.language

                    issue = it
                    isInitialized.set(true)

                    // A non-empty jumpToArticle takes priority; jumpToPage is used only when it is
                    // positive and no article was given.
                    if (this@IssueRadioDataProvider.radioPreconditions != null) {
                        if (!TextUtils.isEmpty(this@IssueRadioDataProvider.radioPreconditions!!.jumpToArticle)) {
                            setCurrentArticle()
                        } else if (this@IssueRadioDataProvider.radioPreconditions!!.jumpToPage > 0) {
                            setCurrentPage()
                        }
                    }


                    // Without a library item, the title comes from the newspaper looked up by the
                    // constructor's cid.
                    if (libraryItem == null) {
                        val title =
                            ServiceLocator.getInstance().newspaperProvider.getNewspaper(cid)?.title
                        initNotificationTitle(it, title, issueDate)
                    } else
                        initNotificationTitle(
                            it,
                            this@IssueRadioDataProvider.libraryItem?.title,
                            issueDate
                        )

                    // Subscribers receive the item only after its position and notification title
                    // have been applied.
                    mSubject.onNext(it)
                }, {
                    // Storing an empty item means later reads of issue do not throw as
                    // uninitialized, while the error is still passed on to subscribers.
                    issue = RadioItem.create()
                    mSubject.onError(it)
                })
            )
        }
    }

    override fun isUseTts(): Boolean {
        return ServiceLocator.getInstance().userSettings.isLocalTTsEngine && libraryItem != null
    }

    override fun getSectionArticles(sectionIndex: Int): List<RadioArticle>? {
        return issue.getSection(sectionIndex)?.articles
    }

    /**
     * Library items and articles listed in mLicenseOpenedArticles are never limited. Other
     * articles are limited once the frame duration exceeds freePlayDuration, e.g. 31 against a
     * limit of 30.
     */
    override fun isLimitedAccess(currentFrameDuration: Int, currentArticleId: String): Boolean {
        return if (issue.mLicenseOpenedArticles.contains(currentArticleId) || libraryItem != null) {
            false
        } else {
            currentFrameDuration > issue.freePlayDuration
        }
    }

    override fun playCurrentArticle() {
        changeArticle(ArticleChangedEvent(issue.currentArticle, Unknown))
    }

    override fun playNextArticle(manual: Boolean) {
        if (isInitialized.get()) {
            // getArticlesCount is used as the index of the section's last article. With a count of
            // 3, article 3 of section 1 moves to article 0 of section 2; otherwise the article
            // index simply increases by one.
            if (!RadioItem.isLastArticle(issue)) {
                // try to switch to the next section
                issue.mCurrentArticle =
                    if (issue.mCurrentArticle == issue.getArticlesCount(issue.mCurrentSection)) {
                        issue.mCurrentSection += 1
                        0
                    } else issue.mCurrentArticle + 1

                changeArticle(ArticleChangedEvent(issue.currentArticle, NextArticle))
            }
        }
    }


    override fun gotoSection(sectionID: Int) {
        // check if we have already on the specific section
        if (!(sectionID == issue.mCurrentSection && issue.mCurrentArticle == 0)) {
            val isNextSection = sectionID > issue.mCurrentSection
            issue.mCurrentArticle = 0
            issue.mCurrentSection = sectionID
            changeArticle(
                ArticleChangedEvent(
                    issue.currentArticle, if (isNextSection) NextSection else PrevSection
                )
            )
        }
    }

    override fun saveState() {
        // Checks only the lateinit state, so the empty item created on error is saved as well.
        if (this::issue.isInitialized)
            issue.saveCurrentState()
    }

    /**
     * Returns an empty string when there is no library item, no layout, or no layout article
     * matching the current longId.
     */
    override fun getOriginalLanguage() =
        libraryItem?.layout?.getArticle(currentArticle.longId)?.originalLanguageIso ?: ""

    override fun isFirstArticle(): Boolean {
        return issue.mCurrentArticle == 0 && issue.mCurrentSection == 0
    }

    override fun getCurrentArticle(): RadioArticle {
        return issue.currentArticle
    }

    override fun isLastArticle(): Boolean {
        return issue.isLastArticle
    }

    override fun playNextSection() {
        if (this::issue.isInitialized) {
            // getSectionsCount is used as the last section index, so advancing stops once that
            // section is reached.
            if (issue.mCurrentSection != issue.getSectionsCount()) {
                issue.mCurrentArticle = 0
                issue.mCurrentSection += 1
                changeArticle(ArticleChangedEvent(issue.currentArticle, NextSection))
            }
        }
    }

    override fun getCurrentArticleKey(): String {
        return issue.getArticle(issue.mCurrentSection, issue.mCurrentArticle).key
    }

    override fun getLanguage(): String {
        // A language passed to the constructor wins. Otherwise it uses the loaded issue's
        // languageIso, or an empty string before a successful load.
        return language ?: if (isInitialized.get()) issue.languageIso ?: "" else ""
    }

    override fun getSections(): List<RadioSection>? {
        return if (isInitialized.get()) issue.mSections else null
    }

    override fun playPrevArticle() {
        if (this::issue.isInitialized) {
            //we are not at the very beginning, so do a check for section index
            if (!(issue.mCurrentSection == 0 && issue.mCurrentArticle == 0)) {
                //try and switch to the previous section
                issue.mCurrentArticle =
                    if (issue.mCurrentArticle == 0) {
                        issue.mCurrentSection -= 1
                        issue.getArticlesCount(issue.mCurrentSection)
                    } else issue.mCurrentArticle - 1


                changeArticle(ArticleChangedEvent(issue.currentArticle, PrevArticle))
            }
        }

    }

    override fun getCurrentArticleIndex() = issue.mCurrentArticle

    override fun getCurrentSection() = issue.mCurrentSection

    /**
     * Does nothing before a successful load or at section 0; otherwise it moves to article 0 of
     * the previous section.
     */
    override fun playPrevSection() {
        if (!isInitialized.get()) return
        if (issue.mCurrentSection == 0) return
        issue.mCurrentArticle = 0
        issue.mCurrentSection -= 1
        changeArticle(ArticleChangedEvent(issue.currentArticle, PrevSection))
    }

    override fun playNextArticleIfExists() {
        // At the last article, the current article is sent again with NothingToPlay instead of
        // advancing. Otherwise the automatic path of playNextArticle runs, which still needs a
        // successful load.
        if (issue.isLastArticle) {
            changeArticle(
                ArticleChangedEvent(
                    issue.currentArticle,
                    NothingToPlay
                )
            )
        } else {
            playNextArticle(false)
        }
    }

    private fun setCurrentPage() {
        radioPreconditions?.apply {
            val pageOrdinal = jumpToPage
            // Both bounds add one because counts are used as last indices, so every section and
            // article index is scanned. The first article whose page equals jumpToPage becomes
            // current, and return leaves the whole method. Without a match, the position stays as
            // loaded.
            val totalSections = issue.getSectionsCount() + 1
            for (s in 0 until totalSections) {
                val totalArticles = issue.getArticlesCount(s) + 1
                for (a in 0 until totalArticles) {
                    val article = issue.getArticle(s, a)
                    if (article != null && article.page == pageOrdinal) {
                        issue.mCurrentSection = s
                        issue.mCurrentArticle = a
                        return
                    }
                }
            }
        }

    }

    private fun setCurrentArticle() {
        radioPreconditions?.apply {
            val articleHash = jumpToArticle
            if (articleHash != null) {
                val totalSections = issue.getSectionsCount() + 1
                for (s in 0 until totalSections) {
                    val totalArticles = issue.getArticlesCount(s) + 1
                    for (a in 0 until totalArticles) {
                        val article = issue.getArticle(s, a)
                        // The requested value is compared, ignoring case, with regionId, key,
                        // longId and id. The first article in section-then-article order that
                        // matches any of them becomes current.
                        if (articleHash.equals(article?.regionId, true) ||
                            articleHash.equals(article?.key, true) ||
                            articleHash.equals(article?.longId, true) ||
                            articleHash.equals(article?.id, true)
                        ) {
                            issue.mCurrentSection = s
                            issue.mCurrentArticle = a
                            return
                        }

                    }
                }
            }
        }
    }

    private fun initNotificationTitle(
        result: RadioItem?,
        title: String?,
        issueDate: Date? = null
    ) {
        result?.initNotificationTitle(title, issueDate)
    }

    /**
     * This provider never supplies enrichment data.
     */
    override fun getEnriches() = null

}
