/*
 * Checks whether a run of flow blocks can fill this three-column layout: two or more article
 * cards, a top image on the second card, and a long first card.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.threeColumn

import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block

class TwoArticlesRightImage : Block {

    override val type = 308

    override val elementsNeeded = 2

    override fun validate(data: List<FlowBlock>): Boolean {
        val articles = data.filterIsInstance<ArticleCardView>()

        return when {
            articles.size < elementsNeeded -> false
            // The image is checked on the second card; the first card may have none.
            articles[1].article.topImage == null -> false
            (articles[0].article.title?.text?.length ?: 0) * 1.5 + (articles[0].article.previewText?.length ?: 0) >= 450 -> true
            else -> false
        }
    }

}
