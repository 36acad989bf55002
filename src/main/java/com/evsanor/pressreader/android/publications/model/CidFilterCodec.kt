/*
 * Maps CidFilter to and from a single JSON string for Gson. The literals "all" and "main" stand
 * for the two object cases, and any other string is taken as a cid.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

object CidFilterCodec : JsonSerializer<CidFilter>, JsonDeserializer<CidFilter> {

    override fun serialize(src: CidFilter?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return when (src) {
            is CidFilter.All -> JsonPrimitive("all")
            is CidFilter.Main -> JsonPrimitive("main")
            is CidFilter.Cid -> JsonPrimitive(src.cid)
            else -> JsonNull.INSTANCE
        }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): CidFilter {
        return when (val cid = json?.asString) {
            "all" -> CidFilter.All
            "main" -> CidFilter.Main
            // A null element maps to Main, so deserialize never returns null. A Cid whose value is
            // "all" or "main" is read back as All or Main, not as a Cid.
            null -> CidFilter.Main
            else -> CidFilter.Cid(cid)
        }
    }
}
