package com.lanvinix.pressreader.android.presentation.ui.model.issue

/**
 * Represents a category item for information about an issue.
 * @property categoryId Unique identifier for the category.
 * @property name Name of the category.
 * @property type Type of the category.
 */
data class IssueInfoCategoryItem(
    val categoryId: String,
    val name: String,
    val type: String
)
