/*
 * Accepts the flow data when the first six article cards all lack a top image.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.fourColumn

import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block

class SixArticlesNoImages: Block {

    override val type: Int = 409

    override val elementsNeeded: Int = 6

    override fun validate(data: List<FlowBlock>): Boolean {
        val validData = data.filterIsInstance<ArticleCardView>()
        // Only the first six cards are tested, after non-article blocks are removed. A single card
        // with an image among them rejects the whole run.
        return validData.count() >= elementsNeeded &&
                validData.take(elementsNeeded).filter { it.article.topImage == null }.count() == elementsNeeded
    }
}
