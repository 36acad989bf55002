/*
 * Immutable domain record that groups an issue with its category, publication, subscription terms
 * and slugs; only sponsor defaults to null, so every other field must be given.
 */
package com.lanvinix.pressreader.android.domain.model.issue

data class IssueInfoEntity(
    val category: IssueInfoCategoryEntity,
    val sponsor: IssueSponsorEntity? = null,
    val isMyNewspaper: Boolean,
    val issue: IssueEntity,
    val maxBackIssues: Int,
    val pagesCount: Int,
    val newspaper: IssueNewspaperEntity,
    val subscriptionsInfo: IssueSubscriptionEntity,
    val slugs: IssueSlugsEntity,
    val thumbnailUrl: String?
)
