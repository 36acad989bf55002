/*
 * Keeps a pretty-printed JSON rendering of an element as a flow block of type Int.MAX_VALUE, one
 * above DebugString's type.
 */
package com.evsanor.pressreader.android.reading.nativeflow.blocks

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement

class DebugUnknown(jsonElement: JsonElement) : FlowBlock {
    /**
     * Serialized once at construction with Gson, so later reads reuse the same string.
     */
    val json = GsonBuilder().setPrettyPrinting().create().toJson(jsonElement)

    override val type: Int
        get() = Int.MAX_VALUE

    override val itemId: Long
        get() = this.hashCode().toLong()

    override val token: String?
        get() = null
}
