/*
 * Accepts the flow data when it holds at least five article cards and the first three have top
 * images; the fourth and fifth cards may lack images.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.fourColumn

import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block

class FiveArticlesThreeWithImagesTwoSide: Block {

    override val elementsNeeded: Int = 5

    override val type: Int = 405

    override fun validate(data: List<FlowBlock>): Boolean {
        val validData =  data.filterIsInstance<ArticleCardView>()
        // The count check runs first and && stops at the first false, so the reads at indexes 0 to
        // 2 happen only when there are five or more cards.
        return validData.count() >= elementsNeeded
                && validData[0].article.topImage != null
                && validData[1].article.topImage != null
                && validData[2].article.topImage != null
    }

}
