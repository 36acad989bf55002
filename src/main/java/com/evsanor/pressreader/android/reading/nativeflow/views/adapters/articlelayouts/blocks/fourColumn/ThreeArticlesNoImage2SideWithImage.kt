/*
 * Accepts the flow data when the first article card has no top image but long text, and the next
 * two cards both have top images.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.fourColumn

import android.content.Context
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block

class ThreeArticlesNoImage2SideWithImage(val context: Context): Block {

    override val type: Int = 413

    override val elementsNeeded: Int = 3

    override fun validate(data: List<FlowBlock>): Boolean {
        val validData = data.filterIsInstance<ArticleCardView>()
        // The lead card needs a title of at least 90 characters and a preview of at least 250,
        // each checked on its own. A missing title or preview counts as 0 and fails.
        return validData.count() >= elementsNeeded
                && validData[0].article.topImage == null
                && validData[1].article.topImage != null
                && validData[2].article.topImage != null
                && (validData[0].article.title?.text?.length ?: 0) >= 90
                && (validData[0].article.previewText?.length ?: 0) >= 250
    }
}
