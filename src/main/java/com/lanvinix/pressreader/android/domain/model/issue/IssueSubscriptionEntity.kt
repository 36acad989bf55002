/*
 * Access terms for an issue: both prices are nullable strings rather than numbers, alongside the
 * free-content and sign-in flags.
 */
package com.lanvinix.pressreader.android.domain.model.issue

import com.lanvinix.pressreader.android.data.database.model.issue.IssueSubscriptionLocalDto

data class IssueSubscriptionEntity(
    val basicPrice: String?,
    val isFreeContent: Boolean,
    val requiredAuthenticatedUser: Boolean,
    val singleIssuePrice: String?
) {
    /**
     * Maps to the database model field by field, so each price keeps its null or text value with
     * no parsing.
     */
    fun toLocalDto(): IssueSubscriptionLocalDto {
        return IssueSubscriptionLocalDto(
            basicPrice = basicPrice,
            isFreeContent = isFreeContent,
            requiredAuthenticatedUser = requiredAuthenticatedUser,
            singleIssuePrice = singleIssuePrice
        )
    }
}
