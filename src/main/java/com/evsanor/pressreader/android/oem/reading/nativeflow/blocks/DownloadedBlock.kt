/*
 * Wraps an OemDownloadedViewViewModel as a flow block. Its ND_TYPE_DOWNLOADED type makes
 * OemHubFlowBlockViewHolderFactory build a DownloadedBlockViewHolder, which hands vmmodel to
 * DownloadedView.bind.
 */
package com.evsanor.pressreader.android.oem.reading.nativeflow.blocks

import com.evsanor.pressreader.android.oem.publications.vm.OemDownloadedViewViewModel
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.oem.reading.nativeflow.vh.OemHubFlowBlockViewHolderFactory

class DownloadedBlock(val vmmodel: OemDownloadedViewViewModel) : FlowBlock {

    /**
     * Taken from hashCode, which this class does not override.
     */
    override val itemId: Long
        get() = this.hashCode().toLong()

    override val type: Int
        get() = OemHubFlowBlockViewHolderFactory.ND_TYPE_DOWNLOADED

    override val token: Nothing?
        get() = null
}
