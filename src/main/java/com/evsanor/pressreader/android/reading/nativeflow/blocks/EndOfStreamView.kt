package com.evsanor.pressreader.android.reading.nativeflow.blocks

class EndOfStreamView : FlowBlock {
    override val type: Int
        get() = 6

    /**
     * Fixed id matching the type, so the end marker keeps one id.
     */
    override val itemId: Long
        get() = 6

    override val token: String?
        get() = null
}
