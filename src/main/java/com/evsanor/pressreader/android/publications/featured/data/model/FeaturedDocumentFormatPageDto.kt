/*
 * Converts one page of a format between the Gson DTO and the entity. A page holds its number,
 * integer width and height, an optional image id and its elements, and each element goes to
 * FeaturedDocumentFormatPageElementDto.
 */
package com.evsanor.pressreader.android.publications.featured.data.model

import com.google.gson.annotations.SerializedName

data class FeaturedDocumentFormatPageDto(
        @SerializedName("pageNumber") val pageNumber: Int,
        @SerializedName("width") val width: Int,
        @SerializedName("height") val height: Int,
        @SerializedName("imageId") val imageId: String?,
        @SerializedName("elements") val elements: List<FeaturedDocumentFormatPageElementDto>?
) {

    /**
     * Number and size are copied unchanged; a null element list stays null.
     */
    fun toEntity(): FeaturedContentEntity.Document.Format.Page {
        return FeaturedContentEntity.Document.Format.Page(
                pageNumber = pageNumber,
                width = width,
                height = height,
                imageId = imageId,
                elements = elements?.map { it.toEntity() }
        )
    }

    companion object {
        /**
         * Unlike formats and pages, elements are mapped with no filterNotNull step, so each entry
         * goes straight to the element converter.
         */
        fun fromEntity(entity: FeaturedContentEntity.Document.Format.Page): FeaturedDocumentFormatPageDto {
            return FeaturedDocumentFormatPageDto(
                pageNumber = entity.pageNumber,
                width = entity.width,
                height = entity.height,
                imageId = entity.imageId,
                elements = entity.elements?.map(FeaturedDocumentFormatPageElementDto.Companion::fromEntity)
            )
        }
    }
}
