/*
 * Chooses composite article layouts for a flow list, for portrait and landscape at once. The
 * constructor fills one list of candidate ArticleLayouts per orientation, from the viewport and
 * then from its swapped copy. buildLayout walks the flow items and hands each run of type 2 items
 * (with type 9 items allowed inside the run) to a per-orientation builder. That builder takes
 * layouts round-robin using the iterators map, adds only the current orientation's blocks to the
 * result, and caches both orientations on a following section-continue item. When a saved list of
 * block types is given, restoreLayout replays it first.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts

import android.content.Context
import android.graphics.Point

import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.CompositeArticlesBlock
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.blocks.HomefeedSectionContinue
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block
import com.evsanor.pressreader.android.reading.nativeflow.vm.CompositeArticlesViewBlock
import com.evsanor.pressreader.android.reading.nativeflow.vm.ViewFlowBlock

import java.util.LinkedList

class ArticleLayoutFactory(val context: Context, viewPort: Point, val orientation: Int) {

    private val layouts = mapOf(
        PORTRAIT to ArrayList<ArticleLayout>(),
        LANDSCAPE to ArrayList()
    )

    /**
     * Holds the index of the next layout to use for each orientation. It wraps to 0 after the last
     * layout, so successive article runs cycle through the registered layouts.
     */
    private val iterators = mutableMapOf(
            PORTRAIT to 0,
            LANDSCAPE to 0
    )

    init {
        val horizontalLayouts = layouts[LANDSCAPE]!!
        val verticalLayouts = layouts[PORTRAIT]!!

        // A viewport wider than tall fills the landscape list. For example, a 1080x1920 viewport
        // registers into the portrait list here, and after the swap below, as 1920x1080, into the
        // landscape list.
        if (viewPort.x > viewPort.y) {
            FourColumnWideArticleLayout.register(horizontalLayouts, context, viewPort)
            ThreeColumnArticleLayout.register(horizontalLayouts, context, viewPort)
            TwoColumnArticleLayout.register(horizontalLayouts, context, viewPort)
        } else {
            FourColumnNarrowArticleLayout.register(verticalLayouts, context, viewPort)
            ThreeColumnArticleLayout.register(verticalLayouts, context, viewPort)
            TwoColumnArticleLayout.register(verticalLayouts, context, viewPort)
        }

        // This check runs after the first pass only, so the exception means that no layout class
        // accepted the viewport as given.
        if (horizontalLayouts.isEmpty() && verticalLayouts.isEmpty())
            throw RuntimeException("No valid layout for current screen")

        // Point.set changes the caller's Point itself, so the caller sees its width and height
        // swapped after construction.
        viewPort.set(viewPort.y, viewPort.x)
        if (viewPort.x > viewPort.y) {
            FourColumnWideArticleLayout.register(horizontalLayouts, context, viewPort)
            ThreeColumnArticleLayout.register(horizontalLayouts, context, viewPort)
            TwoColumnArticleLayout.register(horizontalLayouts, context, viewPort)
        } else {
            FourColumnNarrowArticleLayout.register(verticalLayouts, context, viewPort)
            ThreeColumnArticleLayout.register(verticalLayouts, context, viewPort)
            TwoColumnArticleLayout.register(verticalLayouts, context, viewPort)
        }

    }

    fun buildLayout(data: List<FlowBlock>, unusedData: MutableList<FlowBlock>, defaultLayout: List<Int>?, allowUniversalLayouts: Boolean): List<ViewFlowBlock> {
        val result = ArrayList<ViewFlowBlock>()

        var i = 0
        while (i < data.size) {

            // Type 2 items are grouped into runs. Every type other than 2 and 9 is passed through
            // as one plain view block.
            when (data[i].type) {
                2 -> {
                    // The end is exclusive: it is the index of the first item after the run of
                    // type 2 and type 9 items.
                    val articleBlocks = findEndOfArticleBlock(data, i)
                    // A section-continue item directly after the run receives the cached layouts
                    // for that run.
                    val continueSection = if (data.size > articleBlocks && data[articleBlocks] is HomefeedSectionContinue) {
                        data[articleBlocks] as HomefeedSectionContinue
                    } else null

                    // Restoring advances i past the articles it placed, so only the rest of the
                    // run is laid out afresh below. For example, for a run 0..6 where the saved
                    // layout consumes 4, i becomes 4 and items 4 and 5 go to the round-robin
                    // builders.
                    if (!defaultLayout.isNullOrEmpty()) {
                        i += restoreLayout(result, data.subList(i, articleBlocks), defaultLayout)
                    }

                    if (i < articleBlocks) {
                        val articles = data
                                .subList(i, articleBlocks)
                                .filter { it.type == 2 }
                        // calculate layouts for both orientations
                        buildLayout(result, PORTRAIT, articles, unusedData, continueSection, allowUniversalLayouts)
                        buildLayout(result, LANDSCAPE, articles, unusedData, continueSection, allowUniversalLayouts)
                        i = articleBlocks
                    }
                    // continue skips the increment at the bottom, because i already points past
                    // the run; when restoring consumed the whole run, i already equals the end.
                    continue
                }
                9 -> {
                    // blocks of this type add nothing to the result
                }
                else -> result.add(ViewFlowBlock(data[i]))
            }
            i++
        }

        return result
    }

    /**
     * Builds one layout for the given orientation with that orientation's current layout, then
     * advances its round-robin index.
     */
    private fun buildLayout(result: MutableList<ViewFlowBlock>, currentOrientation: Int, data: List<FlowBlock>,
                            unusedData: MutableList<FlowBlock>, continueSection: HomefeedSectionContinue?,
                            allowUniversalLayouts: Boolean) {
        iterators[currentOrientation]?.let { currentIndex ->

            // if layout for current orientation exists
            layouts[currentOrientation]?.let { layoutQueue ->

                val usedData = ArrayList<FlowBlock>()
                // build the layout using the current layout of the queue
                val currentLayout = layoutQueue[currentIndex].buildLayout(data, usedData, allowUniversalLayouts)

                if (currentOrientation == orientation) {
                    // only the current orientation goes to the result, the other one is built for caching
                    result.addAll(currentLayout)
                    // Items the layout could not place are reported to the caller only for the
                    // orientation being shown.
                    unusedData.addAll(usedData)
                }

                // Both orientations are cached on the section, including the one that is not added
                // to the result.
                continueSection?.homeFeedSection?.cacheLayout(currentOrientation, currentLayout)

                iterators[currentOrientation] = currentIndex + 1

                //begin round-robin queue
                if (iterators[currentOrientation] == layoutQueue.size) {
                    iterators[currentOrientation] = 0
                }
            }
        }
    }

    /**
     * Returns how many articles were consumed; when a saved type is unknown or no longer
     * validates, it returns the count consumed so far.
     */
    private fun restoreLayout(result: MutableList<ViewFlowBlock>, data: List<FlowBlock>, defaultLayout: List<Int>): Int {
        val dataCopy = LinkedList(data)
        val copySize = dataCopy.size
        val elements = ArrayList<ViewFlowBlock>()
        var layoutPointer = 0
        // Each saved type is looked up across all layouts of the current orientation and must
        // validate against the articles still remaining.
        for (layoutType in defaultLayout) {
            val layoutItemList = ArrayList<ArticleCardView>()

            //Build layout based on article count in element blocks
            val layout = layouts[orientation]
                    ?.let {
                        findLayoutByType(it, layoutType)
                    }?.takeIf { it.validate(dataCopy) } ?: run {
                        //something went wrong, building fallback layout, serve to the user some layout anyway
                        result.addAll(elements)
                        // The already restored elements are kept and an empty build advances the
                        // round-robin index; the remaining data is laid out by the caller.
                        buildLayout(result, orientation, ArrayList(), dataCopy, null, false)
                        // Elements restored before the failure are already in the result, so the
                        // returned count matches the articles they hold.
                        return layoutPointer
                    }

            // This stops early when the data runs out, so the last composite block can hold fewer
            // articles than its block needs.
            while (layoutItemList.size < layout.elementsNeeded && dataCopy.isNotEmpty()) {
                (dataCopy.pop() as ArticleCardView?)?.let {
                    layoutItemList.add(it)
                    layoutPointer++
                }
            }
            elements.add(CompositeArticlesViewBlock(CompositeArticlesBlock(
                    layoutType,
                    layoutItemList)))
        }
        result.addAll(elements)
        return layoutPointer
    }

    /**
     * Returns the first match in registration order, so a type present in several layouts resolves
     * to the earliest registered one.
     */
    private fun findLayoutByType(articleLayouts: List<ArticleLayout>, type: Int): Block? {
        for (layout in articleLayouts) {
            layout.findBlockByType(type)?.let {
                return it
            }
        }
        return null
    }

    /**
     * For example, types [2, 9, 2, 5] scanned from start 0 give 3.
     */
    private fun findEndOfArticleBlock(data: List<FlowBlock>, start: Int): Int {
        var end = start
        while (end < data.size && (data[end].type == 2 ||
                        data[end].type == 9)) {
            end++
            //keep moving pointer to the next element
        }
        return end
    }

    companion object {
        /**
         * These are the keys of layouts and iterators; the constructor's orientation is compared
         * against them to decide which result is shown.
         */
        private const val PORTRAIT = 1
        private const val LANDSCAPE = 2
    }
}
