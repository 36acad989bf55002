/*
 * Reads a typed value from a Bundle and removes its key once a non-null value is read, so the
 * value is consumed.
 */
package com.evsanor.pressreader.android.utils.misc

import android.os.Bundle
import android.os.Parcelable

internal inline fun <reified T : Any> Bundle.pop(key: String): T? {
    // The type is matched exactly, so a Parcelable subtype falls through to the untyped get. The
    // numeric and Boolean getters return 0 or false for a missing key, so those branches never
    // yield null.
    val result = when (T::class) {
        Int::class -> getInt(key)
        Long::class -> getLong(key)
        Float::class -> getFloat(key)
        Double::class -> getDouble(key)
        String::class -> getString(key)
        Boolean::class -> getBoolean(key)
        Parcelable::class -> getParcelable<Parcelable>(key)
        Array<String>::class -> getStringArray(key)
        else -> get(key)
    }

    if (result != null) {
        remove(key)
    }

    return result as T?
}
