/*
 * Checks whether a run of flow blocks can fill this two-column layout: two or more article cards,
 * each of the first two having a top image.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.twoColumn

import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block

class TwoArticlesWithImages : Block {

    override val type = 201

    override val elementsNeeded = 2

    override fun validate(data: List<FlowBlock>): Boolean {
        // Non-card blocks are removed first, so a card that comes after another block type still
        // counts as articles[0] or articles[1].
        val articles = data.filterIsInstance<ArticleCardView>()

        return when {
            // Checking the size first keeps the index lookups below in range.
            articles.size < elementsNeeded -> false
            articles[0].article.topImage == null -> false
            articles[1].article.topImage == null -> false
            else -> true
        }
    }

}
