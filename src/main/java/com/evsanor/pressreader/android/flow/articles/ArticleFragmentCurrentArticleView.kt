/*
 * Reads the fragment's currentArticleView on every call and returns null whenever the fragment
 * holds none.
 */
package com.evsanor.pressreader.android.flow.articles

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView

internal class ArticleFragmentCurrentArticleView(
    private val fragment: ArticleFragment
) : () -> ArticleDetailsView? {

    override fun invoke(): ArticleDetailsView? {
        return fragment.currentArticleView
    }
}
