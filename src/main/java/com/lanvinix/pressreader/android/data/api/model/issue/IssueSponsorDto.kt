/*
 * Reads an issue's sponsor name, logo URL and brought-by text from JSON, all nullable, and
 * toEntity copies them unchanged, nulls included, into IssueSponsorEntity.
 */
package com.lanvinix.pressreader.android.data.api.model.issue

import com.google.gson.annotations.SerializedName
import com.lanvinix.pressreader.android.domain.model.issue.IssueSponsorEntity

data class IssueSponsorDto(
    @SerializedName("Name") val name: String?,
    @SerializedName("LogoUrl") val logoUrl: String?,
    @SerializedName("BroughtBy") val broughtBy: String?
) {
    fun toEntity() = IssueSponsorEntity(name = name, logoUrl = logoUrl, broughtBy = broughtBy)
}
