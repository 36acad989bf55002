/*
 * Checks whether a run of flow blocks can fill this three-column layout: it needs two or more
 * article cards, and the first card must have a top image.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.threeColumn

import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block

class TwoArticlesCenterImage : Block {

    override val type = 310

    override val elementsNeeded = 2

    override fun validate(data: List<FlowBlock>): Boolean {
        val articles = data.filterIsInstance<ArticleCardView>()

        return when {
            // The size check comes first, so the index below never runs past the list.
            articles.size < elementsNeeded -> false
            articles[0].article.topImage == null -> false
            else -> true
        }
    }

}
