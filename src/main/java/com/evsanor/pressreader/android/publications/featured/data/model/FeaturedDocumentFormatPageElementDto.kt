/*
 * Converts a page element, made of a url, a type and its areas, between the Gson DTO and the
 * entity. Each area goes to FeaturedDocumentFormatPageElementAreaDto.
 */
package com.evsanor.pressreader.android.publications.featured.data.model

import com.google.gson.annotations.SerializedName

class FeaturedDocumentFormatPageElementDto(
        @SerializedName("url") val url: String,
        @SerializedName("type") val type: String,
        @SerializedName("areas") val areas: List<FeaturedDocumentFormatPageElementAreaDto>?
) {

    /**
     * The entity always gets a list here, because a missing areas array becomes an empty list.
     */
    fun toEntity(): FeaturedContentEntity.Document.Format.Element {
        return FeaturedContentEntity.Document.Format.Element(
                url = url,
                type = type,
                areas = areas?.map {
                    it.toEntity()
                } ?: emptyList()
        )
    }

    companion object {
        /**
         * entity.areas is read without a null check, so a DTO built here always has a list. A null
         * areas value that passed through toEntity comes back as an empty list.
         */
        fun fromEntity(entity: FeaturedContentEntity.Document.Format.Element): FeaturedDocumentFormatPageElementDto {
            return FeaturedDocumentFormatPageElementDto(
                url = entity.url,
                type = entity.type,
                areas = entity.areas.map {
                    FeaturedDocumentFormatPageElementAreaDto.fromEntity(it)
                }
            )
        }
    }
}
