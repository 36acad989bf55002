/*
 * Wraps one highlight color, given as a hex color code string.
 */
package com.evsanor.pressreader.android.publications.books.model

data class HighlightColor(
    val hexColorCode: String
)
