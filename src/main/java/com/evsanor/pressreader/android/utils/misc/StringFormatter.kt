/*
 * Replaces each key's literal text in the pattern with its value: "{n} items" with {n} to 3 gives
 * "3 items".
 */
package com.evsanor.pressreader.android.utils.misc

fun formatString(pattern: String, values: Map<String, String>): String {
    var result = pattern
    // A later key can also match text that an earlier replacement inserted.
    values.forEach { (key, value) -> result = result.replace(key, value) }
    return result
}
