/*
 * Lets one Article be played through the radio provider contract as a one-item playlist.
 * Construction wraps the article and the smart-flow audio URL into a single RadioArticle, then
 * immediately emits a SingleArticleRadioItem on mSubject. playCurrentArticle hands that same
 * RadioArticle to changeArticle. Navigation and section calls are no-ops or return fixed answers:
 * index 0, first and last both true, and null section lists.
 */
package com.evsanor.pressreader.android.radio.provider

import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.radio.events.ArticleChangedEvent
import com.evsanor.pressreader.android.radio.events.Unknown
import com.evsanor.pressreader.android.radio.model.RadioArticle
import com.evsanor.pressreader.android.radio.model.RadioSection
import com.evsanor.pressreader.android.reading.nativeflow.model.SmartFlowConfig
import java.util.Locale

class SingleArticleRadioDataProvider(val article: Article) : RadioDataProvider() {

    /**
     * The audio URL is read once, here; it is null when the smart-flow config has no value yet.
     */
    private val currentArticle = RadioArticle(
        SmartFlowConfig.getInstance().value?.radioAudioUrl,
        article
    )

    init {
        // The base-class constructor has already run, so mSubject exists and subscribers get the
        // item as soon as the provider is built.
        mSubject.onNext(SingleArticleRadioItem())
    }

    override fun getEnriches(): JsonElement {
        return article.enriches
    }

    override fun saveState() {}

    override fun playCurrentArticle() {
        changeArticle(ArticleChangedEvent(currentArticle, Unknown))
    }

    override fun playNextSection() {}

    override fun playPrevSection() {}

    // A null manual flag throws (parameter check) instead of being read as false.
    override fun playNextArticle(manual: Boolean) {}

    override fun playPrevArticle() {}

    override fun getCurrentArticle() = currentArticle

    /**
     * With a single article it is both the last and the first, so callers checking either bound
     * stop here.
     */
    override fun isLastArticle() = true

    override fun isFirstArticle() = true

    override fun getCurrentArticleIndex() = 0

    override fun getCurrentSection() = 0

    /**
     * User settings are read on every call, so a TTS engine change applies without rebuilding the
     * provider.
     */
    override fun isUseTts() = ServiceLocator.getInstance().userSettings.isLocalTTsEngine()

    /**
     * The fallback is the two-letter code "en", while getOriginalLanguage falls back to the
     * three-letter "eng"; callers comparing the two must allow for the different formats.
     */
    override fun getLanguage() = currentArticle.article?.mLanguageIso ?: Locale.ENGLISH.language

    override fun getOriginalLanguage() = currentArticle.article?.mOriginalLanguageIso ?: Locale.ENGLISH.getISO3Language()

    override fun gotoSection(sectionID: Int) {}

    /**
     * A single article is never limited, whatever frame duration or id is passed.
     */
    override fun isLimitedAccess(currentFrameDuration: Int, currentArticleId: String?) = false

    override fun getSections(): List<RadioSection>? = null

    override fun getSectionArticles(sectionIndex: Int): List<RadioArticle>? = null

    override fun getCurrentArticleKey(): String? = null

    override fun playNextArticleIfExists() {}

}
