/*
 * Holds a list of interests as an interests-section flow block; its id is the instance's identity
 * hash and it has no token.
 */
package com.evsanor.pressreader.android.reading.nativeflow.blocks

import com.evsanor.pressreader.android.core.onboarding.model.Interest

class InterestsBlock(val interests: List<Interest>) : FlowBlock {

    override val type: Int
        get() = FlowBlock.TYPE_INTERESTS_SECTION

    override val itemId: Long
        get() = this.hashCode().toLong()

    override val token: Nothing?
        get() = null
}
