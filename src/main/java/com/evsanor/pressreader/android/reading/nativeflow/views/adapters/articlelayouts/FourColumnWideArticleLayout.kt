/*
 * Builds a layout for wide viewports from fourteen four-column block instances plus one
 * UpToFourArticles block passed on its own, and its companion decides whether the layout joins a
 * caller's list. All setup happens at construction: the init block hands the instances to the
 * ArticleLayout base through blocks and universalBlocks, so each new layout carries fresh block
 * objects. The only shared input is the Context, which the layout keeps as a property and forwards
 * to the seven blocks whose constructors take it.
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
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.fourColumn.ThreeArticlesOneImage2Column2Side
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.fourColumn.ThreeArticlesOneImage2Side
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.fourColumn.UpToFourArticles

class FourColumnWideArticleLayout(val context: Context) : ArticleLayout() {

    init {
        // The blocks are passed to blocks in this order; seven of them take the Context and seven
        // take no arguments.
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
                ThreeArticlesOneImage2Column2Side(context)
        )


        // This block is handed over in its own call, apart from the fourteen blocks above.
        universalBlocks(UpToFourArticles())
    }

    companion object {
        fun register(queue: MutableList<ArticleLayout>, context: Context, viewPort: Point) {
            // Only the viewport width is checked, and the bound is inclusive. For example, if
            // getDimensionSize(1080) returned 1620, a 1600-wide viewport would add nothing while a
            // 1620-wide one would add the layout. Any width passing this test also passes
            // ThreeColumnArticleLayout's test whenever getDimensionSize(800) is not larger than
            // getDimensionSize(1080).
            if (viewPort.x >= GlobalConfiguration.getDimensionSize(1080)) {
                // Nothing checks the queue for an existing entry, so each passing call appends
                // another new instance.
                queue.add(FourColumnWideArticleLayout(context))
            }
        }
    }
}
