/*
 * Snapshot of a publication's most recent issue, held in PublicationEntity.latestIssue, where id,
 * cid and key are always present.
 */
package com.lanvinix.pressreader.android.domain.model.publication

import java.util.Date

data class PublicationLatestIssueEntity(
    val id: Long,
    val cid: String,
    val key: String,
    val issueDate: Date?,
    val version: Int?,
    val pageHeight: Int?,
    val pageWidth: Int?
)
