/*
 * Holds the latest-issue record nested inside a stored publication.
 */
package com.lanvinix.pressreader.android.data.database.model.publication

/**
 * Only id, cid and key are required, and every other property may be null.
 */
data class PublicationLatestIssueLocalDto(
    val id: Long,
    val cid: String,
    val key: String,
    val issueDate: Long?,
    val version: Int?,
    val pageHeight: Int?,
    val pageWidth: Int?,
)
