/*
 * Converts FeaturedContentDto variants to and from JSON as a tagged object whose "type" names the
 * variant, "id" carries the identifier and "data" holds the variant's payload. Both directions use
 * one private Gson instance for the tag and payloads and ignore the supplied contexts. Publication
 * and Document round-trip through the same shape. Empty is written as an empty string, and any
 * input that is not a JSON object reads back as Empty.
 */
package com.evsanor.pressreader.android.v3.featured.data.model

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedDocumentDto
import com.evsanor.pressreader.android.v3.featured.data.model.FeaturedContentDto.FeaturedContentHotSpotType
import java.lang.reflect.Type

object FeaturedContentTypeAdapter : JsonSerializer<FeaturedContentDto>,
    JsonDeserializer<FeaturedContentDto> {

    /**
     * Plain Gson with nothing registered, used for the enum tag and both payload types.
     */
    private val gson: Gson = GsonBuilder().create()

    override fun serialize(
        src: FeaturedContentDto?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        return when (src) {
            is FeaturedContentDto.Publication -> {
                JsonObject().apply {
                    addProperty("type", "Publication")
                    addProperty("id", src.id)
                    add("data", gson.toJsonTree(src.data))

                }
            }

            is FeaturedContentDto.Document -> {
                JsonObject().apply {
                    addProperty("type", "Document")
                    addProperty("id", src.id)
                    add("data", gson.toJsonTree(src.data))
                }
            }

            is FeaturedContentDto.Empty -> {
                // Empty has no fields to write, so it becomes the primitive "", which deserialize
                // returns to Empty because it is not an object.
                JsonPrimitive("")
            }

            null -> JsonNull.INSTANCE
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): FeaturedContentDto {
        // A null element or one that is not a JSON object (Empty is written as "") short-cuts to
        // Empty.
        val jsonObject = json?.takeIf { it.isJsonObject }?.asJsonObject ?: return FeaturedContentDto.Empty()
        // Gson maps the tag onto the enum. A missing "type" or an unrecognised value yields null,
        // which the when below treats as Empty.
        val type = gson.fromJson(jsonObject.get("type"), FeaturedContentHotSpotType::class.java)
        // Read before the branch, so every object, even one whose tag resolves to Empty, needs an
        // "id" member or this call throws.
        val id = jsonObject.get("id").asString
        return when (type) {
            FeaturedContentHotSpotType.PUBLICATION -> {
                FeaturedContentDto.Publication(
                    id, gson.fromJson(jsonObject.get("data"), FeaturedPublicationDto::class.java)
                )
            }

            FeaturedContentHotSpotType.DOCUMENT -> {
                FeaturedContentDto.Document(
                    id, gson.fromJson(jsonObject.get("data"), FeaturedDocumentDto::class.java)
                )
            }

            // Null covers an absent or unknown tag, so such items become Empty instead of failing.
            FeaturedContentHotSpotType.EMPTY, null -> {
                FeaturedContentDto.Empty()
            }
        }
    }

}
