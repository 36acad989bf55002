/*
 * Builds a three-column layout from thirteen block instances plus one UpToThreeArticles block
 * passed on its own, and its companion adds the layout to a caller's list when the viewport is
 * wide enough. All setup happens in the init block at construction, which hands the instances to
 * the ArticleLayout base through blocks and universalBlocks. None of these blocks takes the
 * Context; the layout only keeps it as a property.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts

import android.content.Context
import android.graphics.Point

import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.threeColumn.FiveArticlesNoImages
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.threeColumn.FourArticlesTwoImages
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.threeColumn.OneArticleOneImage
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.threeColumn.SixArticlesWithImages
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.threeColumn.ThreeArticlesNoImages
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.threeColumn.ThreeArticlesNoImagesOneNoText
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.threeColumn.ThreeArticlesOneImage
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.threeColumn.ThreeArticlesTwoImages
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.threeColumn.ThreeArticlesWithImages
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.threeColumn.TwoArticlesCenterImage
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.threeColumn.TwoArticlesLeftImage
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.threeColumn.TwoArticlesNoImages
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.threeColumn.TwoArticlesRightImage
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.threeColumn.UpToThreeArticles

class ThreeColumnArticleLayout(val context: Context) : ArticleLayout() {

    init {
        // Each construction creates new block objects, which are passed to blocks in this order.
        blocks(
                OneArticleOneImage(),
                TwoArticlesCenterImage(),
                TwoArticlesLeftImage(),
                TwoArticlesNoImages(),
                TwoArticlesRightImage(),
                ThreeArticlesWithImages(),
                ThreeArticlesNoImages(),
                ThreeArticlesNoImagesOneNoText(),
                ThreeArticlesOneImage(),
                ThreeArticlesTwoImages(),
                FourArticlesTwoImages(),
                FiveArticlesNoImages(),
                SixArticlesWithImages()
        )

        // This block is handed over in its own call, apart from the thirteen blocks above.
        universalBlocks(UpToThreeArticles())
    }

    companion object {
        fun register(queue: MutableList<ArticleLayout>, context: Context, viewPort: Point) {
            // The lower bound is inclusive. A width equal to getDimensionSize(800) passes here and
            // also passes TwoColumnArticleLayout's upper bound, so if both registrations run, the
            // queue gets both layouts for that width.
            if (viewPort.x >= GlobalConfiguration.getDimensionSize(800)) {
                // Each passing call appends a fresh instance, and duplicates are not filtered out.
                queue.add(ThreeColumnArticleLayout(context))
            }
        }
    }

}
