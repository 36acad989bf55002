/*
 * A section header that adds a publication's title, cid, latest issue date and whether its
 * publication list is empty, reporting the publication-header type.
 */
package com.evsanor.pressreader.android.reading.nativeflow.blocks

import java.util.Date

class PublicationHeaderBlock(
    type: SectionHeaderBlock.SectionType,
    val title: String,
    val cid: String,
    val latestIssueDate: Date,
    val isPublicationsListEmpty: Boolean
) : SectionHeaderBlock(type) {
    override val type: Int
        get() = FlowBlock.TYPE_PUBLICATION_SECTION_HEADER
}
