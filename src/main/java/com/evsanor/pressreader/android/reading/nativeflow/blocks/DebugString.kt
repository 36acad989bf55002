/*
 * Wraps a plain string as a flow block whose type sits just below Int.MAX_VALUE, with no token.
 */
package com.evsanor.pressreader.android.reading.nativeflow.blocks

class DebugString(val string: String) : FlowBlock {
    override val type: Int
        get() = Int.MAX_VALUE - 1

    override val itemId: Long
        get() = this.hashCode().toLong()

    override val token: String?
        get() = null
}
