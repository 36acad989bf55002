/*
 * Carries two nullable masthead image values and copies them unchanged into a domain
 * MastheadEntity through toEntity.
 */
package com.lanvinix.pressreader.android.data.database.model.common

import com.lanvinix.pressreader.android.domain.model.common.MastheadEntity

data class MastheadLocalDto(
    val colorImage: String?,
    val whiteImage: String?
) {
    fun toEntity() = MastheadEntity(colorImage, whiteImage)
}
