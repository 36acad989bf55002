/*
 * Holds a stored newspaper's locale, display and language fields, and converts them into the
 * domain IssueNewspaperEntity.
 */
package com.lanvinix.pressreader.android.data.database.model.issue

import com.lanvinix.pressreader.android.data.database.model.common.MastheadLocalDto
import com.lanvinix.pressreader.android.domain.model.issue.IssueNewspaperEntity

data class IssueNewspaperLocalDto(
    val culture: String,
    val enableSmart: Boolean,
    val imageBackgroundColor: String?,
    val isoLanguage: String?,
    val name: String?,
    val masthead: MastheadLocalDto
) {
    /**
     * Copies each field unchanged, so null colour, language and name stay null; only masthead is
     * converted by its own toEntity and passed as mastheads.
     */
    fun toEntity(): IssueNewspaperEntity =
        IssueNewspaperEntity(
            culture = culture,
            enableSmart = enableSmart,
            imageBackgroundColor = imageBackgroundColor,
            isoLanguage = isoLanguage,
            name = name,
            mastheads = masthead.toEntity()
        )
}
