/*
 * Converts thumbnail width, height and imageId between this Gson-serialized DTO and
 * FeaturedContentEntity.Document.Thumbnail in both directions, passing null values through
 * unchanged.
 */
package com.evsanor.pressreader.android.publications.featured.data.model

import com.google.gson.annotations.SerializedName

data class FeaturedDocumentThumbnailDto(
    @SerializedName("width") val width: Int?,
    @SerializedName("height") val height: Int?,
    @SerializedName("imageId") val imageId: String?
) {
    fun toEntity() =
        FeaturedContentEntity.Document.Thumbnail(width, height, imageId)


    companion object {
        fun fromEntity(entity: FeaturedContentEntity.Document.Thumbnail) =
            FeaturedDocumentThumbnailDto(entity.width, entity.height, entity.imageId)
    }
}
