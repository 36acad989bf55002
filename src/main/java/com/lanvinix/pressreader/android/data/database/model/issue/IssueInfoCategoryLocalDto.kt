/*
 * Holds an issue's category identifier, name and type as strings and converts them to a domain
 * category entity.
 */
package com.lanvinix.pressreader.android.data.database.model.issue

import com.lanvinix.pressreader.android.domain.model.issue.IssueInfoCategoryEntity

data class IssueInfoCategoryLocalDto(
    val categoryId: String,
    val name: String,
    val type: String,
) {
    /**
     * Arguments are passed by name, so reordering the IssueInfoCategoryEntity constructor
     * parameters cannot swap these three strings.
     */
    fun toEntity() = IssueInfoCategoryEntity(
        categoryId = categoryId,
        name = name,
        type = type
    )
}
