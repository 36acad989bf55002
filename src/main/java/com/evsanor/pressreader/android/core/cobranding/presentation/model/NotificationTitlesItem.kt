/*
 * Carries the notification and welcome title strings for the presentation layer, made either from
 * the domain entity or as a blank placeholder when no entity is at hand.
 */
package com.evsanor.pressreader.android.core.cobranding.presentation.model

import com.evsanor.pressreader.android.core.cobranding.domain.model.NotificationTitlesEntity

data class NotificationTitlesItem(
    val broughtBy: String,
    val complimentaryAccess: String?,
    val featuredCarouselTitle: String?,
    val sponsorBy: String,
    val welcomeMessageTitle: String?,
    val welcomeMessageBody: String?,
    val complimentaryAccessRemainingTime: String?,
) {
    companion object {
        /**
         * Copies each field one to one with no defaulting, so a nullable field here stays null
         * whenever the entity's field is null.
         */
        fun fromEntity(entity: NotificationTitlesEntity): NotificationTitlesItem {
            return NotificationTitlesItem(
                broughtBy = entity.broughtBy,
                complimentaryAccess = entity.complimentaryAccess,
                featuredCarouselTitle = entity.featuredCarouselTitle,
                sponsorBy = entity.sponsorBy,
                welcomeMessageTitle = entity.welcomeMessageTitle,
                welcomeMessageBody = entity.welcomeMessageBody,
                complimentaryAccessRemainingTime = entity.complimentaryAccessRemainingTime,
            )
        }

        /**
         * Unlike fromEntity, sets every field, the nullable ones included, to an empty string
         * rather than null, so code reading this placeholder never meets a null value.
         */
        fun empty(): NotificationTitlesItem {
            return NotificationTitlesItem(
                broughtBy = "",
                complimentaryAccess = "",
                featuredCarouselTitle = "",
                sponsorBy = "",
                welcomeMessageTitle = "",
                welcomeMessageBody = "",
                complimentaryAccessRemainingTime = "",
            )
        }
    }
}
