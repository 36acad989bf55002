/*
 * Decides whether flow blocks suit block type 401. It requires three article cards, and the first
 * must have a top image, a title of at least 45 characters and a preview of at least 300.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.fourColumn

import android.content.Context
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block

class ThreeArticlesOneImage2Side(val context: Context): Block {
    override val type = 401
    override val elementsNeeded = 3
    override fun validate(data: List<FlowBlock>): Boolean {
        // Each length is tested on its own, so a long preview cannot make up for a short title. A
        // missing title or preview counts as 0 and fails.
        return (data.filterIsInstance<ArticleCardView>().size >= elementsNeeded
                && data.filterIsInstance<ArticleCardView>()[0].article.topImage != null
                && (data.filterIsInstance<ArticleCardView>()[0].article.title?.text?.length
                ?: 0) >= 45
                && (data.filterIsInstance<ArticleCardView>()[0].article.previewText?.length
                ?: 0) >= 300
                )
    }
}
