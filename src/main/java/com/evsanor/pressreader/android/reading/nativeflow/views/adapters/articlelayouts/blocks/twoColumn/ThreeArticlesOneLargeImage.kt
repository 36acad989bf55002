/*
 * Checks whether a run of flow blocks can fill this two-column layout: three or more article
 * cards, and the first card must have a top image.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.twoColumn

import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block

class ThreeArticlesOneLargeImage : Block {

    override val type = 204

    override val elementsNeeded = 3

    override fun validate(data: List<FlowBlock>): Boolean {
        // Blocks other than article cards are skipped, so "first" means the first card.
        val articles = data.filterIsInstance<ArticleCardView>()

        return when {
            articles.size < elementsNeeded -> false
            // The second and third cards may lack images.
            articles.first().article.topImage == null -> false
            else -> true
        }
    }

}
