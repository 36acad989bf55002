/*
 * Accepts the flow data when the first two article cards have top images and the third and fourth
 * have titles longer than 30 characters.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.fourColumn

import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block

class FourArticlesTwoWithImagesTwoNoImagesLongTitles: Block {
    override val elementsNeeded: Int = 4

    override val type: Int = 407

    override fun validate(data: List<FlowBlock>): Boolean {
        val validData =  data.filterIsInstance<ArticleCardView>()
        // A missing title counts as length 0 and fails. A title of exactly 30 characters also
        // fails, because the test is strictly greater than 30.
        return validData.count() >= elementsNeeded
                && validData[0].article.topImage != null
                && validData[1].article.topImage != null
                && (validData[2].article.title?.text?.length ?: 0) > 30
                && (validData[3].article.title?.text?.length ?: 0) > 30
    }
}
