/*
 * Holds two ordered queues of article blocks and turns a list of flow items into composite view
 * blocks. buildLayout repeatedly asks iterateBlocks for the first block whose validate accepts the
 * remaining data. That block's elementsNeeded articles are picked into a composite block.
 * Supported blocks are tried first, and universal ones only afterwards and only when allowed. Each
 * chosen block is moved to the back of its queue, so the order rotates across calls and the
 * instance keeps that state.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts

import com.evsanor.pressreader.android.reading.nativeflow.blocks.CompositeArticlesBlock
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.blocks.pickArticles
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks.Block
import com.evsanor.pressreader.android.reading.nativeflow.vm.CompositeArticlesViewBlock
import com.evsanor.pressreader.android.reading.nativeflow.vm.ViewFlowBlock

import java.util.LinkedList

import timber.log.Timber

open class ArticleLayout {

    private val supportedBlocks = LinkedList<Block>()
    private val universalBlocks = LinkedList<Block>()

    /**
     * Blocks are appended, so repeated calls add to the queue instead of replacing it.
     */
    fun blocks(vararg blocks: Block) {
        for (item in blocks) {
            supportedBlocks.add(item)
        }
    }

    fun universalBlocks(vararg blocks: Block) {
        for (item in blocks) {
            universalBlocks.add(item)
        }
    }

    /**
     * Searches only the supported blocks, so a universal block's type is never found here.
     */
    fun findBlockByType(type: Int): Block? =
            supportedBlocks.firstOrNull { it.type == type }


    fun buildLayout(data: List<FlowBlock>, unusedData: MutableList<FlowBlock>,
                    allowUniversalLayouts: Boolean): List<ViewFlowBlock> {
        val result = ArrayList<ViewFlowBlock>()
        val dataCopy = LinkedList(data)

        // The body is empty because iterateBlocks does the work. The loop ends when the data is
        // used up or no supported block accepts what remains.
        while (dataCopy.isNotEmpty() && iterateBlocks(supportedBlocks, dataCopy, result)) {
        }

        // fall back to the universal blocks for what is left
        while (allowUniversalLayouts && dataCopy.isNotEmpty() && iterateBlocks(universalBlocks, dataCopy, result)) {
        }

        // Leftover items are appended to the caller's list rather than dropped, so the caller can
        // see what was not placed.
        if (dataCopy.isNotEmpty()) {
            unusedData.addAll(dataCopy)
            Timber.tag("ArticleLayout").e("Some articles left and were not added to result, count: ${dataCopy.size}")
        }
        return result
    }

    /**
     * Uses at most one block per call. The method returns right after moving the block, so the
     * loop's iterator is not advanced past that change to the list.
     */
    private fun iterateBlocks(blocks: LinkedList<Block>, data: LinkedList<FlowBlock>, result: MutableList<ViewFlowBlock>): Boolean {
        for (block in blocks) {
            if (block.validate(data)) {
                result.add(CompositeArticlesViewBlock(CompositeArticlesBlock(block.type,
                        data.pickArticles(block.elementsNeeded))))
                // move the used block to the end of the queue
                blocks.remove(block)
                blocks.add(block)
                return true
            }
        }
        return false
    }
}
