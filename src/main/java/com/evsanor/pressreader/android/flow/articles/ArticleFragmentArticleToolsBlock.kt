/*
 * Supplies the articleToolsBlock view from the binding's article content, reading it from the
 * binding on every call instead of holding the view itself.
 */
package com.evsanor.pressreader.android.flow.articles

import com.evsanor.pressreader.android.databinding.FragmentArticleviewBinding
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock

internal class ArticleFragmentArticleToolsBlock(
    private val binding: FragmentArticleviewBinding
) : () -> ArticleToolsBlock {

    override fun invoke(): ArticleToolsBlock {
        return binding.articleContent.articleToolsBlock
    }
}
