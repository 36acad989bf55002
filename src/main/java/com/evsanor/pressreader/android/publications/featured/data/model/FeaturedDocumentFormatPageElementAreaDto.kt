/*
 * Holds one rectangle of a page element as x, y, width and height doubles, and copies it field for
 * field to and from the entity Area.
 */
package com.evsanor.pressreader.android.publications.featured.data.model

import com.google.gson.annotations.SerializedName

/**
 * This is a plain class rather than a data class. Two instances with the same coordinates
 * therefore compare unequal, and Kotlin generates no copy or toString for them.
 */
class FeaturedDocumentFormatPageElementAreaDto(
        @SerializedName("x") val x: Double,
        @SerializedName("y") val y: Double,
        @SerializedName("width") val width: Double,
        @SerializedName("height") val height: Double
) {
    fun toEntity(): FeaturedContentEntity.Document.Format.Area {
        return FeaturedContentEntity.Document.Format.Area(
                x = x,
                y = y,
                width = width,
                height = height
        )
    }

    companion object {
        fun fromEntity(entity: FeaturedContentEntity.Document.Format.Area): FeaturedDocumentFormatPageElementAreaDto {
            return FeaturedDocumentFormatPageElementAreaDto(
                    x = entity.x,
                    y = entity.y,
                    width = entity.width,
                    height = entity.height
            )
        }
    }
}
