package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.blocks

import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock

/**
 * Layout rule for a group of flow items: a view type tag, how many items it consumes, and a check
 * that the leading items fit it.
 */
interface Block {

    /**
     * define the tag for the layout of this block
     * */
    val type: Int

    /**
     * num of elements needed to fill the block view
     * */
    val elementsNeeded: Int

    /**
     * method to validate the data, that it could be represented in this block
     * */
    fun validate(data: List<FlowBlock>): Boolean
}
