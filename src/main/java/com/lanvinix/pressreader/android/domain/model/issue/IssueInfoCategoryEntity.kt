package com.lanvinix.pressreader.android.domain.model.issue

import com.lanvinix.pressreader.android.data.database.model.issue.IssueInfoCategoryLocalDto

/**
 * Категория с информацией о выпуске.
 * @param categoryId Идентификатор категории.
 * @param name Название категории.
 * @param type Тип категории.
 */
data class IssueInfoCategoryEntity(
    val categoryId: String,
    val name: String,
    val type: String,
) {
    /**
     * Field-for-field copy into the database model; no value is transformed or validated.
     */
    fun toLocalDto(): IssueInfoCategoryLocalDto {
        return IssueInfoCategoryLocalDto(
            categoryId = this.categoryId,
            name = this.name,
            type = this.type
        )
    }
}
