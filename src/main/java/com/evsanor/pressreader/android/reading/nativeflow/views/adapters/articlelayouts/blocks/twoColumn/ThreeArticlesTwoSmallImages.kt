/*
 * Checks whether a run of flow blocks can fill this two-column layout: three or more article
 * cards, top images on the second and third, and enough room next to the first. The space values
 * come from the titleSpace and descriptionSpace extensions.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.twoColumn

import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.descriptionSpace
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.blocks.titleSpace
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block

class ThreeArticlesTwoSmallImages : Block {

    override val type = 206

    override val elementsNeeded = 3

    override fun validate(data: List<FlowBlock>): Boolean {
        val articles = data.filterIsInstance<ArticleCardView>()
        return when {
            articles.size < elementsNeeded -> false
            // Only cards two and three need images; the first card is judged by space alone.
            articles[1].article.topImage == null -> false
            articles[2].article.topImage == null -> false
            (articles[1].titleSpace() + articles[2].titleSpace()) * 2 >= articles[0].titleSpace() + articles[0].descriptionSpace() -> true
            else -> false
        }
    }

}
