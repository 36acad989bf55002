/*
 * Converts the featured item type tag between its enum value and its JSON string form for Gson,
 * mapping any unrecognized input to EMPTY.
 */
package com.evsanor.pressreader.android.v3.featured.data.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

object FeaturedContentHotSpotTypeAdapter : JsonSerializer<FeaturedContentDto.FeaturedContentHotSpotType>, JsonDeserializer<FeaturedContentDto.FeaturedContentHotSpotType> {
    /**
     * A null enum value is written as JSON null rather than as a string.
     */
    override fun serialize(src: FeaturedContentDto.FeaturedContentHotSpotType?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return when (src) {
            null -> JsonNull.INSTANCE
            FeaturedContentDto.FeaturedContentHotSpotType.PUBLICATION -> JsonPrimitive("Publication")
            FeaturedContentDto.FeaturedContentHotSpotType.DOCUMENT -> JsonPrimitive("Document")
            // EMPTY is written as a string that matches neither known name, so deserialize turns
            // it back into EMPTY through the else branch.
            FeaturedContentDto.FeaturedContentHotSpotType.EMPTY -> JsonPrimitive("")
        }
    }

    /**
     * Matching is exact and case-sensitive. "Document" gives DOCUMENT, while "document", an
     * unknown name or a null json argument all give EMPTY instead of failing.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): FeaturedContentDto.FeaturedContentHotSpotType =
            json?.asString?.let { type ->
                when (type) {
                    "Publication" -> FeaturedContentDto.FeaturedContentHotSpotType.PUBLICATION
                    "Document" -> FeaturedContentDto.FeaturedContentHotSpotType.DOCUMENT
                    else -> FeaturedContentDto.FeaturedContentHotSpotType.EMPTY
                }
            } ?: FeaturedContentDto.FeaturedContentHotSpotType.EMPTY
}
