/*
 * Gson fills this followed-publication record from the JSON keys CID, Title and Alert, and
 * toEntity copies all three values unchanged into a FollowPublicationEntity.
 */
package com.lanvinix.pressreader.android.data.api.model.publication

import com.google.gson.annotations.SerializedName
import com.lanvinix.pressreader.android.domain.model.publication.FollowPublicationEntity

/**
 * The JSON keys are capitalised, so SerializedName ties each property to its key.
 */
data class FollowPublicationDto(
    @SerializedName("CID")
    val cid: String,

    @SerializedName("Title")
    val title: String,

    @SerializedName("Alert")
    val alert: Boolean
) {
    /**
     * Map a [FollowPublicationDto] to a [FollowPublicationEntity]
     *
     * @return FollowPublicationEntity
     */
    fun toEntity(): FollowPublicationEntity =
        FollowPublicationEntity(
            cid = cid,
            title = title,
            alert = alert
        )

}
