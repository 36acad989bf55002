/*
 * Holds a top-level catalog entry, which carries the same fields as a category plus an optional
 * list of nested categories, and converts it into the domain item entity.
 */
package com.evsanor.pressreader.android.v3.catalog.data.model

import com.google.gson.annotations.SerializedName
import com.evsanor.pressreader.android.v3.catalog.domain.model.CatalogRootItemEntity

data class CatalogRootItemDto(
    @SerializedName("categories") val categories: List<CatalogRootItemCategoryDto>?,
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("displayName") val displayName: String,
    @SerializedName("slug") val slug: String,
    @SerializedName("iso") val iso: String?,
    @SerializedName("publicationsCount") val publicationsCount: Int,
    @SerializedName("titlePublicationCid") val titlePublicationCid: String?,
    @SerializedName("isCountry") val isCountry: Boolean,
    @SerializedName("displayNameLang") val displayNameLang: String,
) {
    /**
     * Nested categories go through CatalogRootItemCategoryDto.toEntity one by one in their
     * original order; a null list stays null, an empty list stays empty, and all other fields are
     * copied as they are.
     */
    fun toEntity(): CatalogRootItemEntity {
        return CatalogRootItemEntity(
            categories = categories?.map { category -> category.toEntity() },
            id = id,
            name = name,
            displayName = displayName,
            slug = slug,
            iso = iso,
            publicationsCount = publicationsCount,
            titlePublicationCid = titlePublicationCid,
            isCountry = isCountry,
            displayNameLang = displayNameLang,
        )
    }
}
