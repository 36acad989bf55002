/*
 * Checks whether a run of flow blocks can fill this two-column layout. It accepts two or more
 * article cards, regardless of images.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.twoColumn

import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block

class TwoArticlesNoImages : Block {

    override val type = 203

    override val elementsNeeded = 2

    override fun validate(data: List<FlowBlock>): Boolean {
        // Only article cards are counted; other block kinds in data are ignored.
        val articles = data.filterIsInstance<ArticleCardView>()

        return articles.size >= elementsNeeded
    }

}
