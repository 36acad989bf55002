/*
 * A top-level catalog entry whose optional categories list holds its children; null differs from
 * an empty list, so callers check both.
 */
package com.evsanor.pressreader.android.v3.catalog.domain.model

data class CatalogRootItemEntity(
    val categories: List<CatalogRootItemCategoryEntity>?,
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
