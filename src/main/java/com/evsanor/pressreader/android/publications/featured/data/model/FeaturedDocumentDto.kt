/*
 * Converts a featured document between its Gson-mapped JSON form and
 * FeaturedContentEntity.Document, in both directions. Each direction hands the nested thumbnail
 * and formats to their own DTO converters, which then recurse into pages, elements and areas. A
 * null thumbnail or formats list stays null in both directions.
 */
package com.evsanor.pressreader.android.publications.featured.data.model

import com.google.gson.annotations.SerializedName

data class FeaturedDocumentDto(
        @SerializedName("id") val id: Any,
        @SerializedName("title") val title: String,
        @SerializedName("language") val language: String?,
        @SerializedName("readingDirection") val readingDirection: String?,
        @SerializedName("ownerId") val ownerId: Int?,
        @SerializedName("thumbnail") val thumbnail: FeaturedDocumentThumbnailDto?,
        @SerializedName("formats") val formats: List<FeaturedDocumentFormatDto>?
) {
    /**
     * Copies the scalar fields unchanged, including the untyped id, and converts each format in
     * list order.
     */
    fun toEntity(): FeaturedContentEntity.Document {
        return FeaturedContentEntity.Document(
                id = id,
                title = title,
                language = language,
                readingDirection = readingDirection,
                ownerId = ownerId,
                thumbnail = thumbnail?.toEntity(),
                formats = formats?.map { it.toEntity() }
        )
    }

    companion object {
        /**
         * Null entries in entity.formats are dropped before mapping, so an entity list [a, null,
         * b] produces a DTO with two formats.
         */
        fun fromEntity(entity: FeaturedContentEntity.Document): FeaturedDocumentDto {
            return FeaturedDocumentDto(
                id = entity.id,
                title = entity.title,
                language = entity.language,
                readingDirection = entity.readingDirection,
                ownerId = entity.ownerId,
                thumbnail = entity.thumbnail?.let(FeaturedDocumentThumbnailDto.Companion::fromEntity),
                formats = entity.formats
                    ?.filterNotNull()
                    ?.map(FeaturedDocumentFormatDto.Companion::fromEntity)
            )
        }
    }
}
