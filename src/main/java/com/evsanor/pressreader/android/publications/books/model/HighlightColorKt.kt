/*
 * Defines a fixed list of five highlight colors, each as a hex code, which Java sees under the
 * class name HighlightColorKt.
 */
@file:JvmName("HighlightColorKt")

package com.evsanor.pressreader.android.publications.books.model

val highlightColors = listOf(
    HighlightColor(hexColorCode = "#FCCB4D"),
    HighlightColor(hexColorCode = "#A0EA9F"),
    HighlightColor(hexColorCode = "#66C2FF"),
    HighlightColor(hexColorCode = "#EB99FF"),
    HighlightColor(hexColorCode = "#FF7FD3")
)
