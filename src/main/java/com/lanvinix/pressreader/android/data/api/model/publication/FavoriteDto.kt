/*
 * Gson fills this favorite record from the JSON keys CID, Title and Slug, and toEntity converts it
 * for the domain layer.
 */
package com.lanvinix.pressreader.android.data.api.model.publication

import com.google.gson.annotations.SerializedName
import com.lanvinix.pressreader.android.domain.model.favorite.FavoriteEntity

data class FavoriteDto (
    @SerializedName("CID")
    val cid: String,
    @SerializedName("Title")
    val title: String,

    @SerializedName("Slug")
    val slug: String
) {
    /**
     * Map a FavoriteDto to a FavoriteEntity
     */
    fun toEntity(): FavoriteEntity {
        // Only cid reaches the entity, so title and slug are dropped.
        return FavoriteEntity(cid)
    }
}
