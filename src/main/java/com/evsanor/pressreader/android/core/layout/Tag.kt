/*
 * Holds a tag's id, display name and weight, writes them into an org.json object and builds them
 * back from a Gson object.
 */
package com.evsanor.pressreader.android.core.layout

import com.google.gson.JsonObject
import com.evsanor.pressreader.android.utils.json.JsonHelper
import org.json.JSONObject

data class Tag(val id: Int, val name: String, val weight: Double) {

    fun toJson(json: JSONObject) {
        json.put("id", id)
        json.put("displayName", name)
        json.put("weight", weight)
    }

    companion object {
        fun parse(json: JsonObject): Tag? {
            val id = JsonHelper.getFromKeys(json, 0, 0, "id", "Id")
            val displayName = JsonHelper.getFromKeys(json, null, "displayName", "DisplayName")
            val weight = JsonHelper.getFromKeys(json, 0.0, 0.0, "weight", "Weight")
            // Only a nonzero id with a display name yields a tag; otherwise parse returns null.
            return if (id != 0 && displayName != null) {
                Tag(id, displayName!!, weight)
            } else null
        }
    }
}
