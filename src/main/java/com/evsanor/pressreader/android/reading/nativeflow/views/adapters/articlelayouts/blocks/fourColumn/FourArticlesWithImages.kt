/*
 * Accepts the flow data only when there are at least four article cards and each of the first four
 * has a top image.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.fourColumn

import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block

class FourArticlesWithImages: Block {

    override val elementsNeeded: Int = 4

    override val type: Int = 403

    override fun validate(data: List<FlowBlock>): Boolean {
        val validData = data.filterIsInstance<ArticleCardView>()
        // The index reads run only after the count check passes, because && stops at the first
        // false. A fifth card without an image makes no difference.
        return validData.count() >= elementsNeeded
                && validData[0].article.topImage != null
                && validData[1].article.topImage != null
                && validData[2].article.topImage != null
                && validData[3].article.topImage != null
    }
}
