/*
 * Models search-suggestion rows: the story, history and trending section headers are singleton
 * titles, and their entries are data items that carry a name, so one list can mix headers and
 * items and branch on type.
 */
package com.evsanor.pressreader.android.core.catalog

import com.google.gson.JsonObject

sealed class Suggestion {
    open class SuggestionTitle : Suggestion()
    open class SuggestionItem(open val name: String) : Suggestion()

    object StorySuggestionTitle : SuggestionTitle()
    data class StorySuggestionItem(override val name: String) : SuggestionItem(name)

    object HistoryTitle : SuggestionTitle()
    data class HistoryItem(override val name: String) : SuggestionItem(name)

    object TrendingTitle : SuggestionTitle()
    data class TrendingItem(override val name: String) : SuggestionItem(name) {
        constructor(jsonData: JsonObject) : this(jsonData["name"].asString)
    }
}
