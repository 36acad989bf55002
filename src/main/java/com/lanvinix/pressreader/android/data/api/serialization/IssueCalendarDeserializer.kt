/*
 * Turns a nested issue-calendar JSON object into a flat list of calendar items for Gson. Gson
 * calls deserialize, which walks the Years object level by level, from year to month to day. For
 * each day it reads the day's flags and version and builds its date with getDate from the three
 * keys. A null input gives an empty list, and a failing day entry is logged and skipped so the
 * other days still load.
 */
package com.lanvinix.pressreader.android.data.api.serialization

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.lanvinix.pressreader.android.data.api.model.issue.IssueCalendarItemDto
import com.lanvinix.pressreader.android.data.api.model.issue.IssueCalendarResponseDto
import timber.log.Timber
import java.lang.reflect.Type
import java.util.Calendar
import java.util.Date

object IssueCalendarDeserializer : JsonDeserializer<IssueCalendarResponseDto> {
    /**
     * Top-level key; under it, year keys hold month objects, and month keys hold day objects.
     */
    private const val ISSUE_YEARS_KEY: String = "Years"

    /**
     * Optional per-day fields; a missing key falls back to 0, or to an empty version string.
     */
    private const val ISSUE_VERSION_KEY: String = "V"
    private const val ISSUE_PAID_KEY: String = "P"
    private const val ISSUE_DISABLE_KEY: String = "Dis"

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): IssueCalendarResponseDto {
        val jo: JsonObject? = json?.asJsonObject

        // Validate.
        if (jo == null) {
            return IssueCalendarResponseDto(emptyList())
        }

        // Create issue list to return.
        val items: MutableList<IssueCalendarItemDto> = mutableListOf()

        // Iterate over and deserialize all issues.
        val years = jo.getAsJsonObject(ISSUE_YEARS_KEY)
        for (year in years.keySet()) {
            val months = years.getAsJsonObject(year)
            for (month in months.keySet()) {
                val days = months.getAsJsonObject(month)
                for (day in days.keySet()) {
                    try {
                        // Extract issue data.
                        val issueData = days.getAsJsonObject(day)
                        val isDisabled = if (issueData.has(ISSUE_DISABLE_KEY)) issueData.get(ISSUE_DISABLE_KEY).asInt else 0
                        val isPaid = if (issueData.has(ISSUE_PAID_KEY)) issueData.get(ISSUE_PAID_KEY).asInt else 0
                        val version = if (issueData.has(ISSUE_VERSION_KEY)) issueData.get(ISSUE_VERSION_KEY).asString else ""
                        // Year, month and day keys are numeric strings; a non-numeric key throws
                        // here, and the catch below skips only that day.
                        val issueDate = getDate(year.toInt(), month.toInt(), day.toInt())

                        // Add to list.
                        items.add(IssueCalendarItemDto(isDisabled, isPaid, version, issueDate))
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                }
            }
        }

        // Return result.
        return IssueCalendarResponseDto(items)
    }

    private fun getDate(year: Int, month: Int, day: Int): Date {
        val cal = Calendar.getInstance()
        // Calendar months are zero-based, so month key 3 becomes index 2 (March); the time of day
        // keeps the moment of the call.
        cal.set(year, month - 1, day)
        return cal.time
    }
}
