/*
 * Wraps publication data as a publication-section flow block; its id is the instance's identity
 * hash and it carries no token.
 */
package com.evsanor.pressreader.android.reading.nativeflow.blocks

import com.evsanor.pressreader.android.home.model.PublicationData

class PublicationBlock(val data: PublicationData) : FlowBlock {
    override val type: Int
        get() = FlowBlock.TYPE_PUBLICATION_SECTION

    override val itemId: Long
        get() = this.hashCode().toLong()

    override val token: Nothing?
        get() = null
}
