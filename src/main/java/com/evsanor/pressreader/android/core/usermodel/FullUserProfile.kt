/*
 * Holds the publications a user owns, which bindUser replaces from the JSON "ownedPublications"
 * array and then returns the same profile.
 */
package com.evsanor.pressreader.android.core.usermodel

import com.google.gson.JsonElement
import com.evsanor.pressreader.android.utils.json.JsonHelper

class FullUserProfile {
    var ownedPublications: List<String> = listOf()
    private set

    fun bindUser(data: JsonElement) = this.apply {
        ownedPublications = JsonHelper.getAsStringList(JsonHelper.getAsJsonArray(data, "ownedPublications"))
    }
}
