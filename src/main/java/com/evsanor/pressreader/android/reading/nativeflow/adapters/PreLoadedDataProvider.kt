/*
 * Serves a fixed set of articles and flow blocks passed in at construction and never loads more.
 * It always reports being at the end, reset does nothing, and getData emits the current blocks
 * once. updateLoadedArticle swaps a changed article into both lists, matching on mLongArticleId.
 */
package com.evsanor.pressreader.android.reading.nativeflow.adapters

import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock

import io.reactivex.Observable

class PreLoadedDataProvider(articles: List<Article>, data: List<FlowBlock>) : DataProvider(null) {

    override fun isAtEnd() = true

    override fun reset() {
    }

    override fun getData() = Observable.just(mLoadedData)

    override fun getViewType() = ""

    init {
        mLoadedArticles = articles
        mLoadedData = data
    }

    override fun updateLoadedArticle(article: Article) {
        mLoadedArticles = mLoadedArticles.map {
            if (it.mLongArticleId == article.mLongArticleId) article else it
        }
        // Only ArticleCardView blocks survive this step, so any other block type is removed from
        // mLoadedData. The matching card is rebuilt with the single-argument constructor.
        mLoadedData = mLoadedData.filterIsInstance(ArticleCardView::class.java).map {card ->
            if (card.article.mLongArticleId == article.mLongArticleId) {
                ArticleCardView(article)
            } else {
                card
            }
        }
    }

}
