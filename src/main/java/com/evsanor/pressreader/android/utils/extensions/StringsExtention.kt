/*
 * String helpers: an empty constant, a blank check, and removal of a substring or a key prefix.
 */
package com.evsanor.pressreader.android.utils.extensions

import kotlin.text.substringAfter

val String.Companion.EMPTY: String
    get() = ""

/**
 * Returns false for null, empty or whitespace-only text.
 */
fun CharSequence?.isNotNullNorEmpty(): Boolean {
    return !isNullOrBlank()
}

/**
 * Example: "a-b-c".removeLast("-") gives "a-bc"; with no match the text is returned as is.
 */
fun CharSequence.removeLast(oldValue: String): String {
    val index = this.lastIndexOf(oldValue)
    if (index == -1) return this.toString()
    val prefix = this.subSequence(0, index).toString()
    val suffix = this.subSequence(index + oldValue.length, this.length).toString()
    return prefix + suffix
}

/**
 * Removes StringHub prefix from input key
 */
fun String.removeStringHubPrefix(): String =
    if (contains("PR.Android.")) this.substringAfter("PR.Android.")
    else this
