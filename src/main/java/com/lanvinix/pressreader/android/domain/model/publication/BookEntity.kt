/*
 * Holds one book's id, name, author and an image URL that may be null, as a catalog entry.
 */
package com.lanvinix.pressreader.android.domain.model.publication

class BookEntity(
    val id: Int,
    val name: String,
    val author: String,
    val imageUrl: String?
) : CatalogEntity
