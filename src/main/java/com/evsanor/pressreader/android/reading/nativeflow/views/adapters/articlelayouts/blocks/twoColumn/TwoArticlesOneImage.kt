/*
 * Checks whether a run of flow blocks can fill this two-column layout: two or more article cards,
 * with a top image on the second card.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.twoColumn

import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block

class TwoArticlesOneImage : Block {

    override val type = 209

    override val elementsNeeded = 2

    override fun validate(data: List<FlowBlock>): Boolean {
        // The indexes below refer to article cards only, in their original order.
        val articles = data.filterIsInstance<ArticleCardView>()

        return when {
            articles.size < elementsNeeded -> false
            // The first card is not checked and may have no image.
            articles[1].article.topImage == null -> false
            else -> true
        }
    }

}
