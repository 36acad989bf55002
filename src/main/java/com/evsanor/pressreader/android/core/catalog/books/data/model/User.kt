/*
 * The context field maps to a JSON key spelled as a full URI, not a plain field name.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName("id")
    val id: String,
    @SerializedName("https://www.pressreader.com/lcp/user/context")
    val context: String?
)
