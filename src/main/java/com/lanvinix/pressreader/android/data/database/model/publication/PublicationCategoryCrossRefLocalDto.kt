/*
 * Pairs one publication id with one category id as a cross-reference.
 */
package com.lanvinix.pressreader.android.data.database.model.publication

data class PublicationCategoryCrossRefLocalDto(
    val publicationId: Long,
    val categoryId: Long
)
