/*
 * Holds hub categories and an optional image URL as a categories-section flow block with no token.
 */
package com.evsanor.pressreader.android.reading.nativeflow.blocks

import com.evsanor.pressreader.android.publications.model.HubItem

class CategoriesBlock(val data: List<HubItem.Category>, val imageUrl: String?) : FlowBlock{
    override val type: Int
        get() = FlowBlock.TYPE_CATEGORIES_SECTION
    /**
     * The id follows this instance's identity hash, not its contents.
     */
    override val itemId: Long
        get() = this.hashCode().toLong()
    override val token: Nothing?
        get() = null
}
