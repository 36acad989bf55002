/*
 * Wraps the list of publication items found under the JSON key items.
 */
package com.lanvinix.pressreader.android.data.api.model.publication

import com.google.gson.annotations.SerializedName

data class PublicationsResponseDto(
    @SerializedName("items")
    val items: List<PublicationItemDto>
)
