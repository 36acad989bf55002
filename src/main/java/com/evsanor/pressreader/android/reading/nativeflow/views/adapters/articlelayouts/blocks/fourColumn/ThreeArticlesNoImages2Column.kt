/*
 * Decides whether the incoming flow blocks suit block type 415: there must be at least three
 * article cards, and the first needs both a long enough title and a long enough preview.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.fourColumn

import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block

class ThreeArticlesNoImages2Column: Block {
    override val type = 415
    override val elementsNeeded = 3
    override fun validate(data: List<FlowBlock>): Boolean {
        // Only article cards are counted, and the size test runs first, so reading index 0 never
        // fails. Because && binds before ||, the first card passes with a title of 30 and a
        // preview of 350, or with a title of 60 and a preview of 150. A null title or preview
        // counts as 0.
        return (data.filterIsInstance<ArticleCardView>().size >= elementsNeeded
                && ((data.filterIsInstance<ArticleCardView>()[0].article.title?.text?.length
                ?: 0) >= 30
                && (data.filterIsInstance<ArticleCardView>()[0].article.previewText?.length
                ?: 0) >= 350
                || (data.filterIsInstance<ArticleCardView>()[0].article.title?.text?.length
                ?: 0) >= 60
                && (data.filterIsInstance<ArticleCardView>()[0].article.previewText?.length
                ?: 0) >= 150))

    }
}
