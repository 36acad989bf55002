/*
 * Reads video size, title, URL and thumbnail URL from an optional JSON object, trying a
 * capitalized and a lower-case key for each field.
 */
package com.evsanor.pressreader.android.core.layout

import com.google.gson.JsonObject
import com.evsanor.pressreader.android.utils.json.JsonHelper

class ArticleVideo(jsonObject: JsonObject?) {
    val width: Int = JsonHelper.getFromKeys(jsonObject, 0, -1, "Width", "width")
    val height: Int = JsonHelper.getFromKeys(jsonObject, 0, -1, "Height", "height")
    /**
     * The lower-case key tried here is "caption" rather than "title".
     */
    val title: String? = JsonHelper.getFromKeys(jsonObject, null, "Title", "caption")
    val url: String? = JsonHelper.getFromKeys(jsonObject, null, "Url", "url")
    val thumbnailUrl: String? = JsonHelper.getFromKeys(jsonObject, null, "ThumbnailUrl", "thumbnail")
}
