/*
 * Holds an issue's publication details in domain form and converts them to the database model,
 * with the masthead converted by its own toLocalDto.
 */
package com.lanvinix.pressreader.android.domain.model.issue

import com.lanvinix.pressreader.android.data.database.model.issue.IssueNewspaperLocalDto
import com.lanvinix.pressreader.android.domain.model.common.MastheadEntity

data class IssueNewspaperEntity(
    val culture: String,
    val enableSmart: Boolean,
    val imageBackgroundColor: String?,
    val isoLanguage: String?,
    val name: String?,
    val mastheads: MastheadEntity
) {
    /**
     * Copies each field one to one, so nullable values stay null; the plural mastheads field fills
     * the local masthead field.
     */
    fun toLocalDto(): IssueNewspaperLocalDto {
        return IssueNewspaperLocalDto(
            culture = culture,
            enableSmart = enableSmart,
            imageBackgroundColor = imageBackgroundColor,
            isoLanguage = isoLanguage,
            name = name,
            masthead = mastheads.toLocalDto()
        )
    }
}
