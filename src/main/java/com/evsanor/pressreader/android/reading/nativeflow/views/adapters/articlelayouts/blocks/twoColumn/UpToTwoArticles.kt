/*
 * Declares a layout block of type 211 that reports needing two elements, yet validates any list
 * containing at least one ArticleCardView, so a single article passes.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.twoColumn

import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block

class UpToTwoArticles : Block {
    override val elementsNeeded: Int = 2
    override val type = 211
    override fun validate(data: List<FlowBlock>) = data.filterIsInstance<ArticleCardView>().size >= 1
}
