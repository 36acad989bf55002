/*
 * A section header that adds a title and description and reports the interests-header type instead
 * of the generic section type.
 */
package com.evsanor.pressreader.android.reading.nativeflow.blocks

class InterestsHeaderBlock(
    type: SectionHeaderBlock.SectionType,
    val title: String,
    val description: String
) : SectionHeaderBlock(type) {
    override val type: Int
        get() = FlowBlock.TYPE_INTERESTS_SECTION_HEADER
}
