/*
 * Adapts the shared ArticleDetailsViewListenerImpl to this fragment: requests for an article,
 * similar articles or a section open through the fragment's pageController with its dialogRouter.
 * Translation results refresh the badge and the listener's article, and push loaded articles to
 * the view model's provider.
 */
package com.evsanor.pressreader.android.flow.articles

import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsViewListenerImpl
import com.evsanor.pressreader.android.reading.nativeflow.adapters.DataProvider
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock

/**
 * The current view, tools block and page preview come in as functions, so they are read at call
 * time rather than when this listener is built.
 */
internal class ArticleFragmentDetailsListener(
    private val fragment: ArticleFragment,
    currentArticleView: () -> ArticleDetailsView?,
    articleToolsBlock: () -> ArticleToolsBlock,
    provider: DataProvider,
    pagePreview: () -> AnimatedPagePreview?
) : ArticleDetailsViewListenerImpl(
    fragment, currentArticleView, articleToolsBlock, provider, pagePreview
) {

    override fun showArticle(article: Article) {
        fragment.pageController.openSingleArticle(fragment.dialogRouter, article, null)
    }

    override fun showSimilar(article: Article) {
        fragment.pageController.openArticleSimilarArticles(fragment.dialogRouter, article)
    }

    override fun showSection(section: HomeFeedSection) {
        fragment.pageController.openArticleCategory(fragment.dialogRouter, section)
    }

    /**
     * The badge is updated for every resource state, whatever its outcome.
     */
    override fun showTranslationBadge(resource: Resource<Boolean>, article: Article) {
        fragment.setTranslationBadge(resource, article)
        setArticle(article)
        // Only a Loaded result reaches the provider; loading or failed states leave its copy
        // unchanged.
        if (resource is Resource.Loaded) {
            fragment.viewModel.provider.updateLoadedArticle(article)
        }
    }
}
