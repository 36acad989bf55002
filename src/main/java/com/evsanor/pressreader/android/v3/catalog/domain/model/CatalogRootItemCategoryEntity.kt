/*
 * A category nested under a root item; it has the same fields as the item, minus a categories
 * list, so nesting ends here.
 */
package com.evsanor.pressreader.android.v3.catalog.domain.model

data class CatalogRootItemCategoryEntity(
    val id: Int,
    val name: String,
    val displayName: String,
    val slug: String,
    val iso: String?,
    val publicationsCount: Int,
    val titlePublicationCid: String?,
    val isCountry: Boolean,
    val displayNameLang: String
)
