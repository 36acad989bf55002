/*
 * Decides whether flow blocks suit block type 404: there must be three or more article cards, and
 * the first needs a top image and enough weighted text.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.fourColumn

import android.content.Context
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block

class ThreeArticlesOneImage2Column2Side(val context: Context): Block {
    override val type = 404
    override val elementsNeeded = 3
    override fun validate(data: List<FlowBlock>): Boolean {
        // Title length is multiplied by 1.5 and added to preview length, with nulls counting as 0.
        // For example, a 100-character title with a 200-character preview gives 350 and passes.
        return (data.filterIsInstance<ArticleCardView>().size >= elementsNeeded
                && data.filterIsInstance<ArticleCardView>()[0].article.topImage != null
                && (data.filterIsInstance<ArticleCardView>()[0].article.title?.text?.length
                ?: 0) * 1.5 + (data.filterIsInstance<ArticleCardView>()[0].article.previewText?.length
            ?: 0) >= 350)
    }
}
