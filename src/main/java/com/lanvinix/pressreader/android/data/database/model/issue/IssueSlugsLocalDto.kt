/*
 * Holds a country and newspaper slug pair and copies both, unchanged, into an IssueSlugsEntity.
 */
package com.lanvinix.pressreader.android.data.database.model.issue

import com.lanvinix.pressreader.android.domain.model.issue.IssueSlugsEntity

data class IssueSlugsLocalDto(
    val country: String,
    val newspaper: String
) {
    fun toEntity(): IssueSlugsEntity = IssueSlugsEntity(
        country = country,
        newspaper = newspaper
    )
}
