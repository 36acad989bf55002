/*
 * Converts one document format between its Gson form and the entity: content type, id, length and
 * pages. Pages are handed on to FeaturedDocumentFormatPageDto.
 */
package com.evsanor.pressreader.android.publications.featured.data.model

import com.google.gson.annotations.SerializedName

data class FeaturedDocumentFormatDto(
        @SerializedName("contentType") val contentType: String?,
        @SerializedName("contentId") val contentId: String?,
        @SerializedName("contentLength") val contentLength: Int?,
        @SerializedName("pages") val pages: List<FeaturedDocumentFormatPageDto>?
) {
    /**
     * A null pages list stays null; otherwise each page is converted in order.
     */
    fun toEntity(): FeaturedContentEntity.Document.Format {
        return FeaturedContentEntity.Document.Format(
                contentType = contentType,
                contentId = contentId,
                contentLength = contentLength,
                pages = pages?.map { it.toEntity() }
        )
    }

    companion object {
        /**
         * Null pages are filtered out first, so the DTO list can be shorter than the entity's.
         */
        fun fromEntity(entity: FeaturedContentEntity.Document.Format): FeaturedDocumentFormatDto {
            return FeaturedDocumentFormatDto(
                contentType = entity.contentType,
                contentId = entity.contentId,
                contentLength = entity.contentLength,
                pages = entity.pages?.filterNotNull()?.map(FeaturedDocumentFormatPageDto.Companion::fromEntity)
            )
        }
    }
}
