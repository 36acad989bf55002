/*
 * Turns a JSON error body into an exception. Three StatusText values map to
 * IssueBuyingRequiredException, any other StatusText becomes a RuntimeException message, and a
 * body without one becomes its whole JSON text.
 */
package com.evsanor.pressreader.android.core.net.exception

import com.google.gson.JsonElement

class JsonExceptionFactory {

    fun create(data: JsonElement): Exception {
        val jsonObject = data.asJsonObject
        return if (jsonObject.get("StatusText") != null) {
            when (jsonObject.get("StatusText").asString) {
                "IssueBuyingRequired", "SubscriptionRequired", "SubscriptionNotValid" -> IssueBuyingRequiredException()
                else -> RuntimeException(jsonObject.get("StatusText").asString)
            }
        } else {
            RuntimeException(data.toString())
        }
    }

}
