/*
 * A titled section flow block with a page number defaulting to 0; subclasses such as the home-feed
 * view override its type.
 */
package com.evsanor.pressreader.android.reading.nativeflow.blocks

open class SectionView(val title: String, val pageNumber: Int = 0) : FlowBlock {

    override val type: Int
        get() = FlowBlock.TYPE_SECTION

    override val itemId: Long
        get() = this.hashCode().toLong()

    override val token: String?
        get() = null
}
