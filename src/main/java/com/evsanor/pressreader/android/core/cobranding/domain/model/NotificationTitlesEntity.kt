/*
 * Domain notification titles, in which broughtBy and sponsorBy are non-null and the other five
 * texts may be null.
 */
package com.evsanor.pressreader.android.core.cobranding.domain.model

data class NotificationTitlesEntity(
    val broughtBy: String,
    val complimentaryAccess: String?,
    val featuredCarouselTitle: String?,
    val sponsorBy: String,
    val welcomeMessageTitle: String?,
    val welcomeMessageBody: String?,
    val complimentaryAccessRemainingTime: String?,
)
