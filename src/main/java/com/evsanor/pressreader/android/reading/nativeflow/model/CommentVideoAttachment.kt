/*
 * Adds video fields to comment attachment parsing, reading them in extraParse from the attachment
 * JSON.
 */
package com.evsanor.pressreader.android.reading.nativeflow.model

import com.google.gson.JsonObject
import com.evsanor.pressreader.android.utils.json.JsonHelper

class CommentVideoAttachment : CommentAttachment() {
    var videoType: Int = 0
        private set
    var videoId: String? = null
        private set
    var videoUrl: String? = null
        private set

    override fun extraParse(jsonObject: JsonObject) {
        if (jsonObject.has("VideoId") || jsonObject.has("videoId")) {
            // Key casing follows VideoId: the capitalised keys are read when it is present,
            // otherwise the lower-case ones. If neither id key exists, the fields keep 0 and null.
            val prefix: String = if (jsonObject.has("VideoId")) "V" else "v"
            videoType = JsonHelper.getAsInt(jsonObject, "${prefix}ideoMetaType")
            videoId = JsonHelper.getAsString(jsonObject, "${prefix}ideoId")
            videoUrl = JsonHelper.getAsString(jsonObject, "${prefix}ideoUrl")
        }
    }

}
