/*
 * Compares nullable ints, giving false whenever either side is null.
 */
package com.evsanor.pressreader.android.core.utils

fun Int?.isGreaterThan(other: Int?): Boolean {
    return this != null && other != null && this > other
}
