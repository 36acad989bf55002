/*
 * Flow entry with no data block, using fixed type -2 and item id -2.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vm

open class Loading : ViewFlowBlock(null) {
    override val type: Int?
        get() = -2
    override val itemId: Long?
        get() = -2L
}
