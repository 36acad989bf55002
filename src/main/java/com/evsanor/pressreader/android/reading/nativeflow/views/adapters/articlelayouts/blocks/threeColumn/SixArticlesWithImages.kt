/*
 * Decides whether flow blocks suit block type 313, which needs six article cards and a top image
 * on each of the first six.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.threeColumn

import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block

class SixArticlesWithImages: Block {
    override val type = 313
    override val elementsNeeded = 6
    override fun validate(data: List<FlowBlock>): Boolean {
        // The size test short-circuits before any indexing, so fewer than six cards return false
        // without error. Cards past the sixth are not checked, and each check rebuilds the
        // filtered card list.
        return (data.filterIsInstance<ArticleCardView>().size >= elementsNeeded
                && data.filterIsInstance<ArticleCardView>()[0].article.topImage != null
                && data.filterIsInstance<ArticleCardView>()[1].article.topImage != null
                && data.filterIsInstance<ArticleCardView>()[2].article.topImage != null
                && data.filterIsInstance<ArticleCardView>()[3].article.topImage != null
                && data.filterIsInstance<ArticleCardView>()[4].article.topImage != null
                && data.filterIsInstance<ArticleCardView>()[5].article.topImage != null)

    }
}
