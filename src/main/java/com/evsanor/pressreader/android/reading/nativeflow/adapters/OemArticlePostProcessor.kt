/*
 * Adjusts each article after loading. When the language resource string is non-empty, it fills in
 * missing language codes from it. When areBookmarks is set and the configuration hides the
 * bookmark section, it clears the article's collection names. The configuration flag is read once,
 * in init, so a later change does not reach an instance that already exists.
 */
package com.evsanor.pressreader.android.reading.nativeflow.adapters

import android.content.Context
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.di.ServiceLocator

class OemArticlePostProcessor(val context: Context) : ArticlePostProcessor {

    private val defaultArticleLanguage = context.resources.getString(R.string.force_tts_language)
    private val showBookmarkSection: Boolean

    var areBookmarks: Boolean = false

    override fun process(article: Article) {

        // An empty resource string turns the language default off, and existing codes are never
        // overwritten.
        if (defaultArticleLanguage.isNotEmpty()) {
            if (article.languageIso.isNullOrEmpty()) {
                article.languageIso = defaultArticleLanguage
                article.originalLanguageIso = defaultArticleLanguage
            }
        }
        if (areBookmarks && !showBookmarkSection) {
            article.mCollectionNames?.clear()
        }
    }

    init {
        showBookmarkSection = appConfiguration().readingSettings.showBookmarkSection
    }

    private fun appConfiguration(): AppConfiguration {
        return ServiceLocator.getInstance().appConfiguration
    }
}
