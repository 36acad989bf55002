/*
 * Holds an issue's stored prices and access flags; toEntity copies all four fields unchanged into
 * an IssueSubscriptionEntity, so absent prices stay null.
 */
package com.lanvinix.pressreader.android.data.database.model.issue

import com.lanvinix.pressreader.android.domain.model.issue.IssueSubscriptionEntity

data class IssueSubscriptionLocalDto(
    val basicPrice: String?,
    val isFreeContent: Boolean,
    val requiredAuthenticatedUser: Boolean,
    val singleIssuePrice: String?
) {
    fun toEntity(): IssueSubscriptionEntity = IssueSubscriptionEntity(
        basicPrice = basicPrice,
        isFreeContent = isFreeContent,
        requiredAuthenticatedUser = requiredAuthenticatedUser,
        singleIssuePrice = singleIssuePrice
    )
}
