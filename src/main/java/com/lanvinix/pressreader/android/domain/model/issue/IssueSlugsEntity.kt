/*
 * Holds the country and newspaper slugs as non-null strings, and toLocalDto copies both unchanged
 * into the database model.
 */
package com.lanvinix.pressreader.android.domain.model.issue

import com.lanvinix.pressreader.android.data.database.model.issue.IssueSlugsLocalDto

data class IssueSlugsEntity(
    val country: String,
    val newspaper: String
) {
    fun toLocalDto(): IssueSlugsLocalDto {
        return IssueSlugsLocalDto(
            country = country,
            newspaper = newspaper
        )
    }
}
