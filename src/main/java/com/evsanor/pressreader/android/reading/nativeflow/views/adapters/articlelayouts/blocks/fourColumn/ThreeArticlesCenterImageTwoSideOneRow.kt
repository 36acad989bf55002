/*
 * Accepts the flow data when there are at least three article cards and the first one has a top
 * image. No text length is checked, unlike ThreeArticlesCenterImageTwoSide.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.fourColumn

import android.content.Context
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block

class ThreeArticlesCenterImageTwoSideOneRow(val context: Context): Block {

    override val type: Int = 411

    override val elementsNeeded: Int = 3

    override fun validate(data: List<FlowBlock>): Boolean {
        val validData = data.filterIsInstance<ArticleCardView>()
        // The second and third cards pass whether or not they have images.
        return validData.count() >= elementsNeeded
                && validData[0].article.topImage != null
    }
}
