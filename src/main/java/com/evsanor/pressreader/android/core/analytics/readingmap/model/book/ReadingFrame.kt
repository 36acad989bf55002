/*
 * A timed reading entry whose serialize writes the timestamp, the duration and a fragments array
 * in list order. Timestamp and duration are mutable so the enclosing frame's setters can overwrite
 * them.
 */
package com.evsanor.pressreader.android.core.analytics.readingmap.model.book

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * The defaults of 0 remain until the enclosing frame assigns its timing.
 */
class ReadingFrame(
        var timestamp: Long = 0,
        var duration: Long = 0,
        private val fragments: List<ReadingFragment>
) {

    fun serialize(): JsonElement {
        val obj = JsonObject()

        obj.addProperty("timestamp", timestamp)
        obj.addProperty("duration", duration)

        val jsonFragments = JsonArray()
        fragments.forEach {
            jsonFragments.add(it.serialize())
        }
        obj.add("fragments", jsonFragments)

        return obj
    }
}
