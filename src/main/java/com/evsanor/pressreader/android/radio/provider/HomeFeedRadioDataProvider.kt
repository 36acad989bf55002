/*
 * Builds a radio playlist from the article cards already loaded by a feed DataProvider and steps
 * through it one article at a time. Construction flattens the loaded blocks into RadioArticle
 * entries, drops those without a language, picks the starting entry matching articleId and signals
 * readiness on mSubject. Next and previous moves publish ArticleChangedEvent through changeArticle
 * and, near either end of the list, pull more blocks from the provider, appending or prepending
 * them. Section navigation is not supported: the section methods do nothing or return null or 0.
 */
package com.evsanor.pressreader.android.radio.provider

import android.text.TextUtils
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.radio.events.ArticleChangedEvent
import com.evsanor.pressreader.android.radio.events.NextArticle
import com.evsanor.pressreader.android.radio.events.PrevArticle
import com.evsanor.pressreader.android.radio.events.Unknown
import com.evsanor.pressreader.android.radio.model.HomeFeedRadioItem
import com.evsanor.pressreader.android.radio.model.RadioArticle
import com.evsanor.pressreader.android.radio.model.RadioSection
import com.evsanor.pressreader.android.reading.nativeflow.adapters.BookmarksDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.adapters.DataProvider
import com.evsanor.pressreader.android.reading.nativeflow.adapters.TwoWayDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import io.reactivex.Single

class HomeFeedRadioDataProvider(
        private val articleId: String?,
        private val provider: DataProvider,
        private val baseAudioUrl: String?
) : RadioDataProvider() {

    /**
     * Playlist in play order; it grows at the tail from dataNext and at the head from getDataPrev.
     */
    private val articles: MutableList<RadioArticle> = mutableListOf()
    /**
     * Index into articles; it must be shifted whenever entries are inserted before it.
     */
    private var currentPosition = 0

    init {
        mDisposable.add(
                Single.fromCallable {
                    // Bookmark providers contribute only the bookmarked articles themselves,
                    // without their related stories.
                    extractArticles(provider.loadedData, provider !is BookmarksDataProvider)
                }
                        // Keep only articles that have a language set
                        .map { articles ->
                            articles
                                    .filter { !TextUtils.isEmpty(it.article?.languageIso) }
                                    .toList()
                        }
                        .subscribe { list: List<RadioArticle> ->
                            val pos = list
                                    .indexOfFirst { it.article?.radioBaseRegionId == articleId }
                                    .takeIf { it != -1 }
                                    ?: 0

                            // Starts at the article whose radioBaseRegionId equals articleId; if
                            // none matches, for example when articleId is null, playback starts at
                            // index 0.
                            currentPosition = pos
                            articles.addAll(list)
                            // An empty playlist is reported as an error, since getCurrentArticle
                            // and the other index lookups assume at least one entry.
                            if (articles.isEmpty()) {
                                mSubject.onError(RuntimeException("Empty provider!"))
                            }
                            mSubject.onNext(HomeFeedRadioItem())
                        }
        )
    }

    override fun saveState() {
    }

    /**
     * Keeps only ArticleCardView blocks; with withRelatedStories each article is followed directly
     * by its mRelatedArticles, so a card with two related stories yields three entries in that
     * order.
     */
    private fun extractArticles(flowObjects: List<FlowBlock>, withRelatedStories: Boolean) : List<RadioArticle> =
            flowObjects
                    .filterIsInstance<ArticleCardView>()
                    .map { it.article }
                    .flatMap {
                        if (withRelatedStories) {
                            mutableListOf(it)
                                    .apply { it.mRelatedArticles?.let { relatedArticles -> addAll(relatedArticles) } }
                        }
                        else listOf(it)
                    }
                    .map { RadioArticle(baseAudioUrl, it) }

    /**
     * Throws if the playlist is empty.
     */
    override fun getCurrentArticle() = articles[currentPosition]

    /**
     * Target language is fixed to English, whatever the article's own language.
     */
    override fun getLanguage() = "en"

    override fun getOriginalLanguage() = getCurrentArticle().article?.originalLanguageIso ?: ""

    override fun isUseTts() = ServiceLocator.getInstance().userSettings.isLocalTTsEngine

    override fun gotoSection(sectionID: Int) {
    }

    override fun getCurrentSection() = 0

    override fun getSections(): List<RadioSection>? = null

    override fun getSectionArticles(sectionIndex: Int): List<RadioArticle>? = null

    /**
     * With five entries this is true only at index 4.
     */
    override fun isLastArticle() = currentPosition == articles.size - 1

    override fun isFirstArticle() = currentPosition == 0

    override fun playNextSection() {
    }

    override fun playPrevSection() {
    }

    override fun getCurrentArticleKey() = getCurrentArticle().key

    override fun isLimitedAccess(currentFrameDuration: Int, currentArticleId: String?) = false

    override fun playCurrentArticle() {
        changeArticle(ArticleChangedEvent(articles[currentPosition], Unknown))
    }

    override fun playNextArticle(manual: Boolean) {
        // Automatic advances (manual false) first ask beforeNextArticleListener, which can stop
        // the move; user-triggered advances skip that check.
        if (!manual && !beforeNextArticleListener.shouldPlayNextArticle(articles[currentPosition])) return
        // Already at the last entry, so there is nothing to advance to.
        if (currentPosition >= articles.size - 1) return
        changeArticle(ArticleChangedEvent(articles[++currentPosition], NextArticle))
        // Prefetch once the new position is within the last two entries: with ten entries,
        // reaching index 8 loads the next page and appends it to the tail.
        if (currentPosition >= articles.size - 2) {
            mDisposable.add(
                provider.dataNext
                    .map { extractArticles(it, provider !is BookmarksDataProvider) }
                    .subscribe { articles.addAll(it) }
            )
        }
    }

    override fun playPrevArticle() {
        if (currentPosition == 0) return
        changeArticle(ArticleChangedEvent(articles[--currentPosition], PrevArticle))
        // Only two-way providers can load earlier pages; loading starts when the position drops to
        // 2 or below.
        if (currentPosition <= 2 && provider is TwoWayDataProvider) {
            mDisposable.add(
                provider.getDataPrev()
                    .map { extractArticles(it, false) }
                    .subscribe {
                        // Prepended pages never include related stories. Shifting currentPosition
                        // by the inserted count keeps it on the same article: at index 1 with four
                        // prepended entries it becomes 5.
                        articles.addAll(0, it)
                        currentPosition += it.size
                    }
            )
        }
    }

    override fun getCurrentArticleIndex() = currentPosition

    override fun playNextArticleIfExists() = playNextArticle(false)

    override fun getEnriches() = articles[currentPosition].article?.enriches

}
