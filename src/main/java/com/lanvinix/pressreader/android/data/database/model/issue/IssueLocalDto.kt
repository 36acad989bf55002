/*
 * Stores an issue with its date as an optional millisecond Long and converts it to a domain
 * IssueEntity carrying a java.util.Date.
 */
package com.lanvinix.pressreader.android.data.database.model.issue

import com.lanvinix.pressreader.android.domain.model.issue.IssueEntity

import java.util.Date

data class IssueLocalDto(
    val id: Long,
    val version: Int,
    val cid: String,
    val key: String,
    val dateDisplayName: String,
    val date: Long?,
    val profileId: Long
) {
    /**
     * Arguments are positional, so their order must match the IssueEntity constructor.
     */
    fun toEntity() = IssueEntity(
        id,
        version,
        cid,
        key,
        dateDisplayName,
        if (date != null) Date(date) else null,
        profileId
    )
}
