/*
 * A book-reading event frame that serializes to a JSON object holding context, content length, the
 * sample flag and an array of inner reading frames. It counts as valid only with one or two inner
 * frames. The start-timestamp and reading-duration setters also push their value into every inner
 * ReadingFrame, so the inner entries carry the outer frame's timing.
 */
package com.evsanor.pressreader.android.core.analytics.readingmap.model.book

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.analytics.readingmap.model.BaseFrame

data class ContentReadEventFrame(
    private val context: String,
    private val contentLength: Long,
    private val isSample: Boolean,
    private val frames: List<ReadingFrame>
) : BaseFrame() {

    override fun serialize(): JsonElement {
        val obj = JsonObject()

        obj.addProperty("context", context)
        obj.addProperty("contentLength", contentLength)
        obj.addProperty("isSample", isSample)

        val jsonFrames = JsonArray()
        frames.forEach {
            jsonFrames.add(it.serialize())
        }
        obj.add("frames", jsonFrames)

        return obj
    }

    /**
     * An empty list, or one with three or more frames, is invalid.
     */
    override fun isValid(): Boolean = frames.size == 2 || frames.size == 1

    override fun setStartTimestamp(startTimestamp: Long) {
        super.setStartTimestamp(startTimestamp)
        frames.forEach { it.timestamp = startTimestamp }
    }

    override fun setReadingDuration(duration: Long) {
        super.setReadingDuration(duration)
        // The reading duration, which excludes pauses, becomes each inner frame's duration field.
        frames.forEach { it.duration = duration }
    }
}
