/*
 * Checks whether a run of flow blocks can fill this two-column layout with one article card. The
 * first card must have a top image and a rate of at least 3.0.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.twoColumn

import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block

class SingleArticle : Block {

    override val type = 202

    override val elementsNeeded = 1

    override fun validate(data: List<FlowBlock>): Boolean {
        // Only the first article card is examined; any later cards or other blocks do not affect
        // the result.
        val articles = data.filterIsInstance<ArticleCardView>()

        return when {
            articles.size < elementsNeeded -> false
            articles.first().article.topImage == null -> false
            // The comparison is strict, so a rate of exactly 3.0 passes and 2.9 fails.
            articles.first().article.rate < 3.0 -> false
            else -> true
        }
    }

}
