/*
 * Converts Date values to and from JSON for Gson. Reading hands the element's string to the
 * project's parse extension and returns null, after logging, if anything throws. Writing emits the
 * date's toString text as a JSON string.
 */
package com.evsanor.pressreader.android.core.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.evsanor.pressreader.android.utils.datetime.parse
import java.lang.reflect.Type
import java.util.Date
import timber.log.Timber

class GsonDateAdapter : JsonDeserializer<Date?>, JsonSerializer<Date?> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Date? {
        return try {
            // A null element short-circuits to null without calling parse.
            json?.asString?.parse()
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    override fun serialize(src: Date?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return JsonPrimitive(src.toString())
    }
}
