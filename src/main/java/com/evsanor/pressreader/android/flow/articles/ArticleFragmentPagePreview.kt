/*
 * Returns the pagePreview view from the binding's article content on each call, giving listeners a
 * non-null preview supplier.
 */
package com.evsanor.pressreader.android.flow.articles

import com.evsanor.pressreader.android.databinding.FragmentArticleviewBinding
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview

internal class ArticleFragmentPagePreview(
    private val binding: FragmentArticleviewBinding
) : () -> AnimatedPagePreview {

    override fun invoke(): AnimatedPagePreview {
        return binding.articleContent.pagePreview
    }
}
