/*
 * Models an onboarding interest (a tag with id and display name) that is built from a server JSON
 * object and compared by id alone. Its image URL is resolved lazily from the shared smart-flow
 * config.
 */
package com.evsanor.pressreader.android.core.onboarding.model

import com.google.gson.JsonObject
import com.evsanor.pressreader.android.reading.nativeflow.model.SmartFlowConfig
import com.evsanor.pressreader.android.utils.json.JsonHelper
import io.reactivex.Single

data class Interest(
    val id: Int,
    val name: String,
    val description: String? = null,
    val imageId: String? = null
) {
    companion object {
        /**
         * Returns null unless the id is positive and a display name is present. For example,
         * {"id":0,"displayName":"News"} is rejected, while {"id":7,"displayName":"News"} yields an
         * Interest with a null description and image.
         */
        fun parse(json: JsonObject): Interest? {
            val id = JsonHelper.get(json, "id", -1)
            val name = JsonHelper.get(json, "displayName", null)

            if(id > 0 && name != null) {
                val dsc = JsonHelper.get(json, "description", null)
                val imageId = JsonHelper.get(json, "imageId", null)
                return Interest(id, name, dsc, imageId)
            }
            return null;
        }
    }

    /**
     * Emits only the first config value; if the config stream completes without one, the Single
     * errors instead of waiting.
     */
    fun getImageUrl(width: Int): Single<String> {
        return SmartFlowConfig.getInstance()
            .firstOrError()
            .map {
                return@map "${it.downloadUrl}${imageId}?encoding=png&width=${width}"
            }
    }

    fun hasDescription(): Boolean {
        return !description.isNullOrEmpty()
    }

    /**
     * Equality and hash use only the id, so two parsed copies with different names or descriptions
     * still match in lists and sets.
     */
    override fun equals(other: Any?): Boolean {
        return other != null && other is Interest && id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

}
