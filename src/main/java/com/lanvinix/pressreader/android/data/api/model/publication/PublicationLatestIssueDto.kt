/*
 * Holds a publication's newest issue, filled by Gson from its latestIssue object; issueDate stays
 * an unparsed string, while version and firstPage may be absent.
 */
package com.lanvinix.pressreader.android.data.api.model.publication

import com.google.gson.annotations.SerializedName

data class PublicationLatestIssueDto(
    @SerializedName("id") val id: Long,
    @SerializedName("cid") val cid: String,
    @SerializedName("key") val key: String,
    @SerializedName("issueDate") val issueDate: String?,
    @SerializedName("version") val version: Int?,
    @SerializedName("firstPage") val firstPage: LatestIssueFirstPageDto?
)
