package com.evsanor.pressreader.android.reading.nativeflow.blocks

open class SectionView(val title: String, val pageNumber: Int = 0) : FlowBlock {

    /**
     * Same type as SectionHeaderBlock, so both go through the same view path.
     */
    override val type: Int
        get() = 1

    override val itemId: Long
        get() = this.hashCode().toLong()

    override val token: String?
        get() = null
}
