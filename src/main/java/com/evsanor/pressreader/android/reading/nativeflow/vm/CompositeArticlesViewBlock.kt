/*
 * Wraps a CompositeArticlesBlock as a flow entry, taking its type and item id through
 * ViewFlowBlock.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vm

import com.evsanor.pressreader.android.reading.nativeflow.blocks.CompositeArticlesBlock

class CompositeArticlesViewBlock(
    block: CompositeArticlesBlock
) : ViewFlowBlock(block)
