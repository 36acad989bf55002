/*
 * Accepts the flow data once it holds four or more article cards, whatever their images or text.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.fourColumn

import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block

class FourArticlesNoImages: Block {

    override val type: Int = 402

    override val elementsNeeded: Int = 4

    override fun validate(data: List<FlowBlock>): Boolean {
        // Other FlowBlock kinds are dropped before counting, so three cards plus any number of
        // other blocks fail.
        return  data.filterIsInstance<ArticleCardView>().count() >= elementsNeeded
    }
}
