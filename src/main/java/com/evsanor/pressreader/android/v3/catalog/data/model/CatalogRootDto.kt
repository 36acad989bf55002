/*
 * Holds the catalog root response as read by Gson through the @SerializedName keys and turns it
 * into the domain entity by converting each item in order; the meta block is not carried into the
 * entity.
 */
package com.evsanor.pressreader.android.v3.catalog.data.model

import com.google.gson.annotations.SerializedName
import com.evsanor.pressreader.android.publications.common.data.model.MetaDto
import com.evsanor.pressreader.android.v3.catalog.domain.model.CatalogRootEntity

data class CatalogRootDto(
    @SerializedName("items") val items: List<CatalogRootItemDto>,
    @SerializedName("meta") val meta: MetaDto,
) {
    fun toEntity(): CatalogRootEntity {
        return CatalogRootEntity(
            items = items.map { item -> item.toEntity() },
        )
    }
}
