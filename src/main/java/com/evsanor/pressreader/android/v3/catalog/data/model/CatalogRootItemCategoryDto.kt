/*
 * Holds one nested category from the catalog JSON, with each key bound by @SerializedName, and
 * copies it field for field into the domain category entity.
 */
package com.evsanor.pressreader.android.v3.catalog.data.model

import com.google.gson.annotations.SerializedName
import com.evsanor.pressreader.android.v3.catalog.domain.model.CatalogRootItemCategoryEntity

data class CatalogRootItemCategoryDto(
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
     * Copies each field unchanged, so the entity mirrors this DTO one to one; a field added here
     * must also be added to the entity constructor.
     */
    fun toEntity(): CatalogRootItemCategoryEntity {
        return CatalogRootItemCategoryEntity(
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
