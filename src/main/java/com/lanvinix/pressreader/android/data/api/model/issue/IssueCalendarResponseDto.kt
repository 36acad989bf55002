package com.lanvinix.pressreader.android.data.api.model.issue

import com.google.gson.annotations.JsonAdapter
import com.lanvinix.pressreader.android.data.api.serialization.IssueCalendarDeserializer

/**
 * API response for the issue calendar
 * Uses a custom deserializer
 */
@JsonAdapter(IssueCalendarDeserializer::class)
data class IssueCalendarResponseDto(
    val items: List<IssueCalendarItemDto>
)
