/*
 * Wraps a single cid string and converts it one-to-one into the database-layer favorite DTO.
 */
package com.lanvinix.pressreader.android.domain.model.favorite

import com.lanvinix.pressreader.android.data.database.model.publication.FavoriteLocalDto

data class FavoriteEntity(
    val cid: String
) {
    fun toLocalDto() = FavoriteLocalDto(
        cid = cid
    )
}
