/*
 * Carries one issue as read from the API, with each property bound by Gson to a capitalized JSON
 * key, and maps it to the domain IssueEntity.
 */
package com.lanvinix.pressreader.android.data.api.model.issue

import com.google.gson.annotations.SerializedName
import com.lanvinix.pressreader.android.domain.model.issue.IssueEntity
import com.evsanor.pressreader.android.utils.extensions.parseIssueDateTime

/**
 * Issue data from API
 */
data class IssueDto(
    @SerializedName("IssueId")
    val id: Long,

    @SerializedName("IssueVersion")
    val version: Int,

    @SerializedName("CID")
    val cid: String,

    @SerializedName("Issue")
    val key: String,

    @SerializedName("IssueDateDisplayName")
    val dateDisplayName: String,

    @SerializedName("IssueDate")
    val date: String,

    @SerializedName("ProfileId")
    val profileId: Long
) {
    /**
     * Copies every field across as is, except the date, the only field converted: its raw API
     * string becomes the entity's value through parseIssueDateTime.
     */
    fun toEntity(): IssueEntity {
        return IssueEntity(
            id = id,
            version = version,
            cid = cid,
            key = key,
            dateDisplayName = dateDisplayName,
            date = parseIssueDateTime(date),
            profileId = profileId
        )
    }
}
