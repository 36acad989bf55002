/*
 * Marks where a read fragment lies in a book file and converts it to a JSON object. All five
 * properties are always written.
 */
package com.evsanor.pressreader.android.core.analytics.readingmap.model.book

import com.google.gson.JsonElement
import com.google.gson.JsonObject

data class ReadingFragment(
    val filename: String,
    val fragmentStartOffset: Int?,
    val fragmentEndOffset: Int?,
    val absoluteStartOffset: Int?,
    val absoluteEndOffset: Int?
) {

    fun serialize(): JsonElement {
        val obj = JsonObject()

        obj.addProperty("filename", filename)
        // A null offset is written as 0, so it looks the same as a real zero offset.
        obj.addProperty("fragmentStartOffset", fragmentStartOffset ?: 0)
        obj.addProperty("fragmentEndOffset", fragmentEndOffset ?: 0)
        obj.addProperty("absoluteStartOffset", absoluteStartOffset ?: 0)
        obj.addProperty("absoluteEndOffset", absoluteEndOffset ?: 0)

        return obj
    }
}
