/*
 * Builds a one-shot text feed for a single library issue, turning articles into section headers
 * and article cards. getData first uses the layout's display articles; once
 * needToReloadAfterInitialLoading has cleared firstLoading, later calls may apply auto-translation
 * and fetch translated articles in portions instead. loaded marks the feed complete after a build,
 * and reset clears it. Translated articles take their page and issue from the matching layout
 * article.
 */
package com.evsanor.pressreader.android.reading.nativeflow.adapters

import android.text.TextUtils

import com.google.gson.JsonArray
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.core.layout.Issue
import com.evsanor.pressreader.android.core.layout.IssueLayout
import com.evsanor.pressreader.android.core.layout.Page
import com.evsanor.pressreader.android.core.layout.article.LoaderFromJson
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.core.net.ArticleService
import com.evsanor.pressreader.android.core.resources.TranslationLanguages
import com.evsanor.pressreader.android.core.translation.AutoTranslationType
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.blocks.SectionView
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager
import com.evsanor.pressreader.android.rx.RetryWithDelay

import io.reactivex.Observable
import io.reactivex.Single

import java.util.Locale

import javax.inject.Inject
import javax.inject.Named

import timber.log.Timber

class TextViewFeedDataProvider(service: Service?, val libraryItem: MyLibraryItem) : DataProvider(service) {

    @Inject
    @Named("BackgroundLayoutManager")
    lateinit var layoutManager: ArticlePreviewLayoutManager

    private var loaded = false
    /**
     * Resolved on first access and kept afterwards; throws with the issue id when the library item
     * has no layout.
     */
    val issueLayout: IssueLayout by lazy {
        libraryItem.layout ?: throw NullPointerException("Issue layout is null for ${libraryItem.issueId}")
    }
    /**
     * While true, getData ignores mTranslationIso and skips auto-translation.
     */
    private var firstLoading = true
    private var autoTranslationAllowed = false

    init {
        // Auto-translation stays off unless the feature is enabled and neither the item nor its
        // publisher has disabled translation.
        autoTranslationAllowed = ServiceLocator.getInstance().translationController.autoTranslationRepository.isAutoTranslationFeatureEnabled
                && !libraryItem.isTranslationDisabled
                && !libraryItem.isTranslationDisabledByPublisher

        // Injection fills layoutManager, which getData needs for cards without a top image.
        ServiceLocator.getInstance().serviceComponent.inject(this)
    }

    override fun getData(): Observable<List<FlowBlock>> {
        if (!firstLoading) {
            // This can call setTranslation, so it runs before mTranslationIso is checked below.
            setAutoTranslationIfNeeded()
        }

        return (if (!firstLoading && mTranslationIso != null) loadTranslation() else getLocalArticles())
                .flatMapObservable { articles ->
                    if (!firstLoading && mTranslationIso != null) {
                        // Reported only for translated loads, not for the local display articles.
                        ServiceLocator.getInstance().analyticsTracker.PR_Translated_Issue(issueLayout.myLibraryItem.cid, issueLayout.myLibraryItem.issueDateString, mTranslationIso, issueLayout.myLibraryItem.languageIso)
                    }

                    loaded = true
                    var currentSectionName: String? = null
                    val parts = mutableListOf<FlowBlock>()
                    // Cleared at each new section, so a base long article id yields one card per
                    // section run. For example, two parts sharing a base id in one section give
                    // one card, but the same id after a section change gives another card.
                    val processedLongArticles = mutableSetOf<String>()

                    articles.forEach { article ->
                        val originalArticle = getOriginalArticle(article)

                        // Articles with no matching layout article get an empty Page and Issue.
                        val page = originalArticle?.mPage ?: Page()
                        article.mPage = page
                        article.mIssue = originalArticle?.mIssue ?: Issue()

                        // A header is added whenever the section differs from the previous
                        // article's, so a section that reappears later gets a second header.
                        if (!TextUtils.equals(currentSectionName, page.section)) {
                            currentSectionName = page.section
                            parts.add(SectionView(currentSectionName, page.number))
                            processedLongArticles.clear()
                        }

                        val baseLongArticleId = article.baseLongArticleId
                        if (!processedLongArticles.contains(baseLongArticleId)) {
                            // An existing top image is kept; otherwise the layout manager picks
                            // one.
                            if (article.topImage == null) {
                                article.topImage = layoutManager.findBestImage(article)
                            }

                            parts.add(ArticleCardView(article, ArticleCardView.Config(true, true, true, true)))
                            processedLongArticles.add(baseLongArticleId)
                        }
                    }
                    Observable.just(parts as List<FlowBlock>)
                }
    }

    override fun onDataReady(data: List<FlowBlock>): Observable<List<FlowBlock>> = Observable.just(data)

    private fun getLocalArticles(): Single<List<Article>> = Single.fromCallable {
        issueLayout.displayArticles
    }

    override fun isAtEnd() = loaded

    override fun reset() {
        loaded = false
    }

    override fun getViewType(): String = ""

    private fun loadTranslation(): Single<List<Article>> {
        // Translations are requested in portions of 40 articles
        val loaders = (0 until issueLayout.articleLongKeys.size step 40)
                .map { offset ->
                    ArticleService.getTranslatedArticlesV2(ServiceLocator.getInstance().serviceManager.getByNameOrDefault(issueLayout.myLibraryItem.serviceName),
                            issueLayout.getLongKeysPortion(offset),
                            1,
                            mTranslationIso)
                            .retryWhen(RetryWithDelay(5, 2000))
                }
        // zip waits for every portion and concatenates the results in portion order; one failing
        // portion fails the whole load.
        return Single.zip(loaders) { resultsFromParts ->
            resultsFromParts
                    .fold(mutableListOf<Article>()) { allParts, articleResults ->
                        (articleResults as JsonArray).forEach { translatedArticle ->
                            try {
                                // Images and comment data are copied from the layout article with
                                // the same id.
                                val newArticle = LoaderFromJson.parse(translatedArticle.asJsonObject)
                                val oldArticle = issueLayout.getArticle(newArticle.longArticleId)
                                newArticle.images = oldArticle.images
                                newArticle.mCommentsCount = oldArticle.mCommentsCount
                                newArticle.comments = oldArticle.comments
                                allParts.add(newArticle)
                            } catch (e: RuntimeException) {
                                Timber.e(e)
                                // On a parse error, the untranslated layout article named by the
                                // JSON ArticleId field is used instead.
                                allParts.add(issueLayout.getArticle(translatedArticle.asJsonObject["ArticleId"].asString))
                            }
                        }
                        allParts
                    }
        }
    }

    /**
     * Uses the locale display name of languageIso, or libraryItem.language when no ISO code is
     * set.
     */
    val originalLanguage get() = TranslationLanguages.Translation(
            libraryItem.languageIso,
            (libraryItem.languageIso?.let {
                Locale(it).displayName
            } ?: libraryItem.language))

    /**
     * Null when no translation is set or its ISO code is empty.
     */
    val translationLanguage get() = mTranslationIso?.takeIf { it.isNotEmpty() }?.let {
        TranslationLanguages.Translation(it, Locale(it).displayName)
    }

    fun allowAutoTranslation(translate: TranslationLanguages.Translation, allowed: Boolean) {
        // The flag changes only when the given language is not the current translation, compared
        // by Translation equality.
        if (translationLanguage != translate) {
            autoTranslationAllowed = allowed
        }
    }

    fun needToReloadAfterInitialLoading(): Boolean {
        // Returns true on the first call only; every later call returns false.
        val needToReload = firstLoading
        firstLoading = false
        return needToReload
    }

    private fun setAutoTranslationIfNeeded() {
        if (!autoTranslationAllowed) {
            return
        }

        // A null result from the repository leaves the current translation unchanged.
        ServiceLocator.getInstance().translationController.autoTranslationRepository.getAutoTranslation(originalLanguage.name2ISO, AutoTranslationType.TEXT_VIEW, this)?.run {
            setTranslation(name2ISO)
        }
    }

    /**
     * Linear search of the display articles, run once for each article in getData.
     */
    private fun getOriginalArticle(translated: Article) = issueLayout.displayArticles.firstOrNull { it.mLongArticleId == translated.mLongArticleId }
}
