/*
 * Checks whether a run of flow blocks can fill this two-column layout: three or more article
 * cards, where the first card has enough text. Images are not checked.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.twoColumn

import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block

class ThreeArticlesNoImages : Block {

    override val type = 210

    override val elementsNeeded = 3

    override fun validate(data: List<FlowBlock>): Boolean {
        val articles = data.filterIsInstance<ArticleCardView>()

        return when {
            articles.size < elementsNeeded -> false
            (articles[0].article.title?.text?.length ?: 0) * 1.5 + (articles[0].article.previewText?.length ?: 0) < 350 -> false
            else -> true
        }
    }

}
