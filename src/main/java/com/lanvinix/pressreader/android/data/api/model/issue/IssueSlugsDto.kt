/*
 * Holds an issue's country and newspaper slugs read from JSON, and toEntity copies both strings
 * unchanged into the domain IssueSlugsEntity.
 */
package com.lanvinix.pressreader.android.data.api.model.issue

import com.google.gson.annotations.SerializedName
import com.lanvinix.pressreader.android.domain.model.issue.IssueSlugsEntity

data class IssueSlugsDto(
    @SerializedName("Country") val country: String,
    @SerializedName("Newspaper") val newspaper: String
) {
    fun toEntity() = IssueSlugsEntity(country = country, newspaper = newspaper)
}
