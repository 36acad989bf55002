package com.evsanor.pressreader.android.oem

import com.google.gson.JsonElement

/**
 * Callback that accepts a JSON result and deliberately does nothing with it.
 */
object JsonElementIgnorer : (JsonElement) -> Unit {
    override fun invoke(element: JsonElement) = Unit
}
