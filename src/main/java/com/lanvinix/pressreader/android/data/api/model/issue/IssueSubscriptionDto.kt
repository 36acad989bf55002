/*
 * Reads an issue's subscription terms from JSON and turns them into the domain
 * IssueSubscriptionEntity through toEntity, which copies every field unchanged.
 */
package com.lanvinix.pressreader.android.data.api.model.issue

import com.google.gson.annotations.SerializedName
import com.lanvinix.pressreader.android.domain.model.issue.IssueSubscriptionEntity

/**
 * Both prices stay nullable strings exactly as they appear in the JSON, never parsed into numbers
 * here, while the free-content and authentication flags are non-null Booleans.
 */
data class IssueSubscriptionDto(
    @SerializedName("BasicPrice") val basicPrice: String?,
    @SerializedName("IsFreeContent") val isFreeContent: Boolean,
    @SerializedName("RequiredAuthenticatedUser") val requiredAuthenticatedUser: Boolean,
    @SerializedName("SingleIssuePrice") val singleIssuePrice: String?
) {
    fun toEntity() = IssueSubscriptionEntity(
        basicPrice = basicPrice,
        isFreeContent = isFreeContent,
        requiredAuthenticatedUser = requiredAuthenticatedUser,
        singleIssuePrice = singleIssuePrice
    )
}
