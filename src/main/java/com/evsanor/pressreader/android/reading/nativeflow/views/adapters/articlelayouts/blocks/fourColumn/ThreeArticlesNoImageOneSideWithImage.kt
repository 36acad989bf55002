/*
 * Accepts the flow data when the first two article cards have no top image and long previews, and
 * the third card has a top image.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.fourColumn

import android.content.Context
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block

class ThreeArticlesNoImageOneSideWithImage(val context: Context): Block {

    override val type: Int = 414

    override val elementsNeeded: Int = 3

    override fun validate(data: List<FlowBlock>): Boolean {
        val validData = data.filterIsInstance<ArticleCardView>()
        // Both text cards need previews of at least 350 characters, but only the first also needs
        // a title of 60 or more. Missing text counts as 0, so a card without a preview is
        // rejected.
        return validData.count() >= elementsNeeded
                && validData[0].article.topImage == null
                && (validData[0].article.title?.text?.length ?: 0) >= 60
                && (validData[0].article.previewText?.length ?: 0) >= 350
                && validData[1].article.topImage == null
                && (validData[1].article.previewText?.length ?: 0) >= 350
                && validData[2].article.topImage != null
    }

}
