/*
 * Domain issue record mapped to its database form by toLocalDto, which copies every field one to
 * one.
 */
package com.lanvinix.pressreader.android.domain.model.issue

import com.lanvinix.pressreader.android.data.database.model.issue.IssueLocalDto
import java.util.Date

data class IssueEntity(
    val id: Long,
    val version: Int,
    val cid: String,
    val key: String,
    val dateDisplayName: String,
    val date: Date?,
    val profileId: Long,
) {
    fun toLocalDto(): IssueLocalDto {
        // The date is stored as epoch milliseconds via Date.time, and a null date stays null.
        return IssueLocalDto(
            id = this.id,
            version = this.version,
            cid = this.cid,
            key = this.key,
            dateDisplayName = this.dateDisplayName,
            date = this.date?.time,
            profileId = this.profileId
        )
    }
}
