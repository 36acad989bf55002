/*
 * Accepts the flow data for this layout only when the first eight article cards all have a top
 * image; other FlowBlock kinds are removed before counting.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.fourColumn

import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block

class EightArticlesWithImages: Block {

    override val type: Int = 408

    override val elementsNeeded: Int = 8

    override fun validate(data: List<FlowBlock>): Boolean {
        val validData = data.filterIsInstance<ArticleCardView>()
        // Cards after the eighth are ignored, so a ninth card without an image does not reject the
        // run.
        return validData.count() >= elementsNeeded &&
                validData.take(elementsNeeded).filter { it.article.topImage != null }.count() == elementsNeeded
    }
}
