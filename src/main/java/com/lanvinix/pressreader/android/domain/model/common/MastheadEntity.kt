/*
 * Holds a masthead's two optional image strings and copies both, nulls included, into the matching
 * database-layer DTO.
 */
package com.lanvinix.pressreader.android.domain.model.common

import com.lanvinix.pressreader.android.data.database.model.common.MastheadLocalDto

data class MastheadEntity(
    val colorImage: String?,
    val whiteImage: String?
) {
    fun toLocalDto() = MastheadLocalDto(
        colorImage = colorImage,
        whiteImage = whiteImage
    )
}
