/*
 * Accepts the flow data when the first two article cards have top images and the third and fourth
 * have enough text, scored by title and preview length.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.fourColumn

import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block

class FourArticlesTwoWithImagesTwoNoImages: Block {

    override val elementsNeeded: Int = 4

    override val type: Int = 406

    override fun validate(data: List<FlowBlock>): Boolean {
        val validData =  data.filterIsInstance<ArticleCardView>()
        // Each text card scores title length times 1.5 plus preview length, and a missing title or
        // preview counts as 0. A 100-character title and a 100-character preview give 150 + 100 =
        // 250, which just passes. The images on cards 3 and 4 are not checked.
        return validData.count() >= elementsNeeded
                && validData[0].article.topImage != null
                && validData[1].article.topImage != null
                && ((validData[2].article.title?.text?.length ?: 0) * 1.5) +  (validData[2].article.previewText?.length ?: 0) >= 250
                && ((validData[3].article.title?.text?.length ?: 0) * 1.5) +  (validData[3].article.previewText?.length ?: 0) >= 250
    }
}
