/*
 * Wraps an anonymous onboarding-finished banner block in a ViewFlowBlock, and that inner block
 * uses its own type value as its itemId.
 */
package com.evsanor.pressreader.android.reading.nativeflow.blocks

import com.evsanor.pressreader.android.reading.nativeflow.vm.ViewFlowBlock

class OnboardingFinishedView : ViewFlowBlock(object : FlowBlock {
    override val type: Int
        get() = FlowBlock.TYPE_ONBOARDING_FINISHED_BANNER

    override val itemId: Long
        get() = type.toLong()

    override val token: String?
        get() = null
}) {
    // Both values are read through the nullable data, so they come back null when data is null.
    override val type: Int?
        get() = data?.type
    override val itemId: Long?
        get() = data?.itemId
}
