/*
 * Marks a search that found nothing, with a fixed itemId of 0 and no token.
 */
package com.evsanor.pressreader.android.reading.nativeflow.blocks

class EmptyResultView : FlowBlock {
    override val type: Int
        get() = FlowBlock.TYPE_SEARCH_NOTHING

    override val itemId: Long
        get() = 0

    override val token: String?
        get() = null
}
