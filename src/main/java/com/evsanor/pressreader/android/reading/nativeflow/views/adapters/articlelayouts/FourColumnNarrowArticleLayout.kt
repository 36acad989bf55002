/*
 * Defines the four-column layout that the factory registers for viewports no wider than they are
 * tall. Its companion register adds an instance to an orientation's layout list only when the
 * viewport width reaches a size threshold. Each instance lists the blocks that ArticleLayout may
 * choose from. The order of the blocks list sets the first order in which they are tried.
 * UpToFourArticles is consulted only for leftovers, and only when universal layouts are allowed.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts

import android.content.Context
import android.graphics.Point

import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.fourColumn.EightArticlesWithImages
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.fourColumn.FiveArticlesThreeWithImagesTwoSide
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.fourColumn.FourArticlesNoImages
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.fourColumn.FourArticlesTwoWithImagesTwoNoImages
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.fourColumn.FourArticlesTwoWithImagesTwoNoImagesLongTitles
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.fourColumn.FourArticlesWithImages
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.fourColumn.SixArticlesNoImages
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.fourColumn.ThreeArticlesCenterImageTwoSide
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.fourColumn.ThreeArticlesCenterImageTwoSideOneRow
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.fourColumn.ThreeArticlesNoImage
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.fourColumn.ThreeArticlesNoImage2SideWithImage
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.fourColumn.ThreeArticlesNoImageOneSideWithImage
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.fourColumn.ThreeArticlesNoImages2Column
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.fourColumn.ThreeArticlesOneImage2Column2Side
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.fourColumn.ThreeArticlesOneImage2Side
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.fourColumn.UpToFourArticles

class FourColumnNarrowArticleLayout(val context: Context) : ArticleLayout() {
    companion object {
        fun register(queue: MutableList<ArticleLayout>, context: Context, viewPort: Point) {
            // The width is compared with GlobalConfiguration.getDimensionSize(1080). Below that
            // value nothing is added, and the factory relies on the three- and two-column layouts
            // for this orientation.
            if (viewPort.x >= GlobalConfiguration.getDimensionSize(1080))
                queue.add(FourColumnNarrowArticleLayout(context))
        }
    }

    init {
        // Order matters: validate is tried in this order at first, and each block that is used
        // then moves to the back, so the order changes as this instance is reused. Blocks that
        // take a context are constructed with it; the others take none.
        blocks(
                ThreeArticlesOneImage2Side(context),
                FourArticlesWithImages(),
                FourArticlesNoImages(),
                EightArticlesWithImages(),
                FiveArticlesThreeWithImagesTwoSide(),
                FourArticlesTwoWithImagesTwoNoImages(),
                FourArticlesTwoWithImagesTwoNoImagesLongTitles(),
                SixArticlesNoImages(),
                ThreeArticlesCenterImageTwoSide(context),
                ThreeArticlesCenterImageTwoSideOneRow(context),
                ThreeArticlesNoImage(context),
                ThreeArticlesNoImage2SideWithImage(context),
                ThreeArticlesNoImageOneSideWithImage(context),
                ThreeArticlesNoImages2Column(),
                ThreeArticlesOneImage2Column2Side(context)
        )
        // This list is used only when buildLayout is called with universal layouts allowed and the
        // regular blocks accept nothing more.
        universalBlocks(
                UpToFourArticles()
        )
    }
}
