/*
 * Checks whether a run of flow blocks can fill this two-column layout: four or more article cards,
 * with top images on the first, second and fourth.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.twoColumn

import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block

class FourArticlesOneLargeTwoSmallImages: Block {

    override val type = 205

    override val elementsNeeded = 4

    override fun validate(data: List<FlowBlock>): Boolean {
        // Indexes count only article cards, in order; other blocks are skipped, and cards past the
        // fourth are not inspected.
        val articles = data.filterIsInstance<ArticleCardView>()

        return when {
            articles.size < elementsNeeded -> false
            articles[0].article.topImage == null -> false
            articles[1].article.topImage == null -> false
            // The third card, articles[2], is not checked and may have no image.
            articles[3].article.topImage == null -> false
            else -> true
        }
    }

}
