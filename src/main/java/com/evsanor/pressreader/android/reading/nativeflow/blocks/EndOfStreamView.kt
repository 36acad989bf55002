/*
 * Marks the end of the stream, with a fixed itemId of 6 and no token.
 */
package com.evsanor.pressreader.android.reading.nativeflow.blocks

class EndOfStreamView : FlowBlock {
    override val type: Int
        get() = FlowBlock.TYPE_END_OF_STREAM

    override val itemId: Long
        get() = 6

    override val token: String?
        get() = null
}
