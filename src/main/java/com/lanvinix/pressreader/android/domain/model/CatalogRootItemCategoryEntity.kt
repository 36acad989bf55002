/*
 * Holds one root catalog category entry as an immutable value implementing CatalogEntity; only id
 * and rootCategoryType must be supplied, while other fields default to empty strings, zero, false
 * or null.
 */
package com.lanvinix.pressreader.android.domain.model

import com.lanvinix.pressreader.android.domain.model.publication.CatalogEntity

data class CatalogRootItemCategoryEntity(
    val id: Long,
    val rootCategoryType: RootCategoryType,
    val name: String = "",
    val displayName:String = "",
    val slug:String = "",
    val iso:String?=null,
    val publicationsCount: Int = 0,
    val titlePublicationCid: String?=null,
    val isCountry: Boolean = false,
    val displayNameLang: String = "",
    val imageUrl: String?=null
):CatalogEntity
