/*
 * Accepts the flow data when there are at least three article cards and the first has a top image
 * and enough text, scored as title length times 1.5 plus preview length.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.fourColumn

import android.content.Context
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block

class ThreeArticlesCenterImageTwoSide(val context: Context): Block {

    override val type: Int = 410

    override val elementsNeeded: Int = 3

    override fun validate(data: List<FlowBlock>): Boolean {
        val validData = data.filterIsInstance<ArticleCardView>()
        // The threshold is 350. For example, a 100-character title scores 150, so it needs a
        // preview of at least 200 characters. The second and third cards are not checked.
        return validData.count() >= elementsNeeded
                && validData[0].article.topImage != null
                && ((validData[0].article.title?.text?.length ?: 0) * 1.5) +  (validData[0].article.previewText?.length ?: 0) >= 350
    }
}
