/*
 * Checks whether a run of flow blocks can fill this two-column layout with one article card. The
 * first card needs a top image and a rate of at least 3.0, the same test as SingleArticle.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.twoColumn

import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block

class SingleArticleRightImage : Block {

    override val type = 208

    override val elementsNeeded = 1

    override fun validate(data: List<FlowBlock>): Boolean {
        val articles = data.filterIsInstance<ArticleCardView>()

        return when {
            // An empty input or one with no article cards fails here, before first() could throw.
            articles.size < elementsNeeded -> false
            articles.first().article.topImage == null -> false
            // A rate of 3.0 is accepted; anything below it is rejected.
            articles.first().article.rate < 3.0 -> false
            else -> true
        }
    }

}
