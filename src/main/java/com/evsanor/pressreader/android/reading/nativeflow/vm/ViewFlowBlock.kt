/*
 * Base flow entry that reads type and item id from an optional FlowBlock, giving null without one;
 * spanSize defaults to 2.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vm

import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock

open class ViewFlowBlock(val data: FlowBlock?) {

    open val type: Int?
        get() = data?.type
    open val itemId: Long?
        get() = data?.itemId
    open var spanSize = 2

}
