/*
 * Holds the notification title strings read by Gson, each matched to its JSON key as a nullable
 * property, and turns them into the domain NotificationTitlesEntity through toEntity.
 */
package com.evsanor.pressreader.android.core.cobranding.data.model

import com.google.gson.annotations.SerializedName
import com.evsanor.pressreader.android.core.cobranding.domain.model.NotificationTitlesEntity

data class NotificationTitlesDto(
    @SerializedName("BroughtBy") val broughtBy: String?,
    @SerializedName("ComplimentaryAccess") val complimentaryAccess: String?,
    @SerializedName("FeaturedCarouselTitle") val featuredCarouselTitle: String?,
    @SerializedName("SponsoredBy") val sponsorBy: String?,
    @SerializedName("WelcomeMessageTitle") val welcomeMessageTitle: String?,
    @SerializedName("WelcomeMessageBody") val welcomeMessageBody: String?,
    @SerializedName("ComplimentaryAccessRemainingTime") val complimentaryAccessRemainingTime: String?
) {
    /**
     * Every field except featuredCarouselTitle turns null into an empty string. A missing
     * WelcomeMessageBody therefore becomes "", while a missing FeaturedCarouselTitle stays null in
     * the entity.
     */
    fun toEntity(): NotificationTitlesEntity =
        NotificationTitlesEntity(
            broughtBy = broughtBy.orEmpty(),
            complimentaryAccess = complimentaryAccess.orEmpty(),
            featuredCarouselTitle = featuredCarouselTitle,
            sponsorBy = sponsorBy.orEmpty(),
            welcomeMessageTitle = welcomeMessageTitle.orEmpty(),
            welcomeMessageBody = welcomeMessageBody.orEmpty(),
            complimentaryAccessRemainingTime = complimentaryAccessRemainingTime.orEmpty(),
        )
}
