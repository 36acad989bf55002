/*
 * A header block tagged with a section kind; here it reports the generic section type, an
 * identity-hash id and no token, and subclasses override the type.
 */
package com.evsanor.pressreader.android.reading.nativeflow.blocks

open class SectionHeaderBlock(val sectionType: SectionType) : FlowBlock {

    override val type: Int
        get() = FlowBlock.TYPE_SECTION

    override val itemId: Long
        get() = this.hashCode().toLong()

    override val token: Nothing?
        get() = null

    /**
     * Subclasses such as the interests and publication headers pass one of these kinds through
     * their constructors.
     */
    enum class SectionType {
        NEWSPAPER,
        RSS,
        DOWNLOADED,
        BOOKMARKS,
        HEADER,
        INTERESTS,
        SEARCH_PUBLICATIONS,
        SEARCH_INTERESTS,
        SEARCH_STORIES,
        SEARCH_BOOKS,
    }
}
