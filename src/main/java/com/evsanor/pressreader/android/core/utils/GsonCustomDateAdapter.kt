/*
 * A Gson type adapter that reads and writes Date values as strings in a pattern the caller
 * supplies. When the pattern ends in a quoted Z, the formatter switches to UTC.
 */
package com.evsanor.pressreader.android.core.utils

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import timber.log.Timber

class GsonCustomDateAdapter(dateFormatTemplate: String) : TypeAdapter<Date>() {
    private val dateFormat = SimpleDateFormat(dateFormatTemplate, Locale.getDefault()).apply {
        // A literal 'Z' marks the text as UTC, so it is read and written in UTC, not the device zone.
        if (dateFormatTemplate.endsWith("'Z'")) timeZone = TimeZone.getTimeZone("UTC")
    }

    override fun write(writer: JsonWriter?, value: Date?) {
        if (value != null && writer != null) {
            writer.value(dateFormat.format(value))
        }
    }

    override fun read(reader: JsonReader?): Date? {
        try {
            val jsonString = reader?.nextString() ?: return null
            // SimpleDateFormat keeps mutable state, so parses on a shared adapter are serialized
            // on the formatter.
            synchronized(dateFormat) {
                return dateFormat.parse(jsonString)
            }
        } catch (e: Exception) {
            Timber.e(e)
        }

        return null
    }
}
