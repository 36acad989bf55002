/*
 * Holds the category block of an issue info response, bound by Gson to the CategoryId, Name and
 * Type keys, and copies it field for field into IssueInfoCategoryEntity.
 */
package com.lanvinix.pressreader.android.data.api.model.issue

import com.google.gson.annotations.SerializedName
import com.lanvinix.pressreader.android.domain.model.issue.IssueInfoCategoryEntity

/**
 * Category information
 */
data class IssueInfoCategoryDto(
    @SerializedName("CategoryId")
    val categoryId: String,

    @SerializedName("Name")
    val name: String,

    @SerializedName("Type")
    val type: String
) {
    fun toEntity(): IssueInfoCategoryEntity {
        return IssueInfoCategoryEntity(
            categoryId = categoryId,
            name = name,
            type = type
        )
    }
}
