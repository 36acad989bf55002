package com.lanvinix.pressreader.android.data.api.model.publication

import com.google.gson.annotations.SerializedName

/**
 * Publisher information
 */
data class PublicationPublisherDto(
    @SerializedName("id")
    val id: Long,
    @SerializedName("name")
    val name: String?
)
