/*
 * Exposed as a (left, bottom) function, it sets the bottom margin of the article content's view
 * pager to the given bottom value.
 */
package com.evsanor.pressreader.android.flow.articles

import com.evsanor.pressreader.android.databinding.FragmentArticleviewBinding
import com.evsanor.pressreader.android.view.utils.setMargin

internal class ArticleFragmentMarginUpdater(
    private val binding: FragmentArticleviewBinding
) : (Int, Int) -> Unit {

    override fun invoke(left: Int, bottom: Int) {
        binding.articleContent.viewPager.setMargin(bottom = bottom)
    }
}
