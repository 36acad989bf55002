/*
 * Holds one catalog category record as plain values, where iso, titlePublicationCid, imageUrl and
 * categoryType may be null and nothing maps it to a domain type.
 */
package com.lanvinix.pressreader.android.data.database.model

data class CatalogRootItemCategoryLocalDto(
    val id: Long,
    val name: String,
    val displayName: String,
    val slug: String,
    val iso: String?,
    val publicationsCount: Int,
    val titlePublicationCid: String?,
    val isCountry: Boolean,
    val displayNameLang: String,
    val imageUrl: String?,
    val categoryType: String?,
)
