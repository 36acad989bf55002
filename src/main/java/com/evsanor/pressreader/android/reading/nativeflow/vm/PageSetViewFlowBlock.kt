/*
 * Flow entry for a possibly null FlowBlock that adds nothing to ViewFlowBlock.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vm

import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock

class PageSetViewFlowBlock(
    data: FlowBlock?
) : ViewFlowBlock(data) {
}
