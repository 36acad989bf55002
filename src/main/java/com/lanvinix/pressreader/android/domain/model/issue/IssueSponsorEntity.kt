/*
 * Sponsor details for an issue, where every part is nullable.
 */
package com.lanvinix.pressreader.android.domain.model.issue

data class IssueSponsorEntity(
    val name: String?,
    val logoUrl: String?,
    val broughtBy: String?
)
