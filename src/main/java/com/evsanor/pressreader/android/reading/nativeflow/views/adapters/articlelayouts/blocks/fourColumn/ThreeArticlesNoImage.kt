/*
 * Accepts the flow data once it holds three or more article cards; images and text length are not
 * checked.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.fourColumn

import android.content.Context
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block

class ThreeArticlesNoImage(val context: Context): Block {

    override val type: Int = 412

    override val elementsNeeded: Int = 3

    override fun validate(data: List<FlowBlock>): Boolean {
        // Blocks that are not ArticleCardView are dropped before counting and do not count toward
        // the three.
        return data.filterIsInstance<ArticleCardView>().count() >= elementsNeeded
    }
}
