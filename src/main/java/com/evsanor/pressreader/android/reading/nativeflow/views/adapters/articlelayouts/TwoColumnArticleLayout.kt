/*
 * Builds a two-column layout from ten block instances plus one UpToTwoArticles block passed on its
 * own, and its companion adds it to a caller's list only for viewport widths inside a closed
 * range. Setup happens in the init block at construction through the ArticleLayout base's blocks
 * and universalBlocks calls. The Context is kept as a property but is given to no block.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts

import android.content.Context
import android.graphics.Point

import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.twoColumn.FourArticlesOneLargeTwoSmallImages
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.twoColumn.FourArticlesThreeSmallImages
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.twoColumn.SingleArticle
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.twoColumn.SingleArticleRightImage
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.twoColumn.ThreeArticlesNoImages
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.twoColumn.ThreeArticlesOneLargeImage
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.twoColumn.ThreeArticlesTwoSmallImages
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.twoColumn.TwoArticlesNoImages
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.twoColumn.TwoArticlesOneImage
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.twoColumn.TwoArticlesWithImages
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.twoColumn.UpToTwoArticles

class TwoColumnArticleLayout(val context: Context) : ArticleLayout() {

    init {
        // New block objects are created for each layout and passed to blocks in this order.
        blocks(
                FourArticlesThreeSmallImages(),
                FourArticlesOneLargeTwoSmallImages(),
                SingleArticle(),
                SingleArticleRightImage(),
                ThreeArticlesNoImages(),
                ThreeArticlesOneLargeImage(),
                ThreeArticlesTwoSmallImages(),
                TwoArticlesNoImages(),
                TwoArticlesOneImage(),
                TwoArticlesWithImages()
        )

        // This block is passed separately from the ten blocks above.
        universalBlocks(UpToTwoArticles())
    }

    companion object {
        /**
         * Both ends of the range are inclusive. For example, if getDimensionSize(0) returned 0 and
         * getDimensionSize(800) returned 1200, widths 0 through 1200 would qualify, and at exactly
         * 1200 ThreeColumnArticleLayout's check would also pass.
         */
        fun register(queue: MutableList<ArticleLayout>, context: Context, viewPort: Point) {
            //register if device width inside two column width range
            if (GlobalConfiguration.getDimensionSize(0) <= viewPort.x && viewPort.x <= GlobalConfiguration.getDimensionSize(800)) {
                // There is no check for an existing entry, so repeated calls append repeated
                // instances.
                queue.add(TwoColumnArticleLayout(context))
            }
        }
    }
}
