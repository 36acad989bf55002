/*
 * Checks whether a run of flow blocks can fill this two-column layout: four or more article cards,
 * with top images on the first three.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.twoColumn

import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block

class FourArticlesThreeSmallImages : Block {
    override val type = 207
    override val elementsNeeded = 4

    override fun validate(data: List<FlowBlock>): Boolean {
        val articles = data.filterIsInstance<ArticleCardView>()

        return when {
            // This must stay the first branch, because the index lookups after it would throw on
            // fewer than four cards.
            articles.size < elementsNeeded -> false
            articles[0].article.topImage == null -> false
            articles[1].article.topImage == null -> false
            // The fourth card's image is not checked.
            articles[2].article.topImage == null -> false
            else -> true
        }
    }
}
