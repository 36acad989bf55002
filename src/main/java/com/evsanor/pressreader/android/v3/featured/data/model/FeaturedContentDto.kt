/*
 * Gson model for featured items. Each subclass fixes its own type tag, and toEntity maps a parsed
 * item to the matching domain entity.
 */
package com.evsanor.pressreader.android.v3.featured.data.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContentEntity
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedDocumentDto

@JsonAdapter(FeaturedContentTypeAdapter::class)
sealed class FeaturedContentDto(
        @SerializedName("type")
        val type: FeaturedContentHotSpotType
) {

    /**
     * The class-level adapter, not these SerializedName values, governs how Gson reads and writes
     * this enum.
     */
    @JsonAdapter(FeaturedContentHotSpotTypeAdapter::class)
    enum class FeaturedContentHotSpotType {
        @SerializedName("Publication")
        PUBLICATION,
        @SerializedName("Document")
        DOCUMENT,
        /**
         * Fallback value for any tag the adapter does not recognize.
         */
        EMPTY
    }

    data class Publication(
            @SerializedName("id")
            val id: String?,
            @SerializedName("data")
            val data: FeaturedPublicationDto
    ) : FeaturedContentDto(FeaturedContentHotSpotType.PUBLICATION)

    data class Document(
            @SerializedName("id")
            val id: String?,
            @SerializedName("data")
            val data: FeaturedDocumentDto
    ) : FeaturedContentDto(FeaturedContentHotSpotType.DOCUMENT)

    class Empty: FeaturedContentDto(FeaturedContentHotSpotType.EMPTY)

    /**
     * The when is exhaustive over the sealed class, so any new subclass needs its own branch here.
     * Publication and Document delegate to their payload's own toEntity.
     */
    fun toEntity(): FeaturedContentEntity =
            when (this) {
                is Publication -> data.toEntity()
                is Document -> data.toEntity()
                is Empty -> FeaturedContentEntity.Empty
            }
}
