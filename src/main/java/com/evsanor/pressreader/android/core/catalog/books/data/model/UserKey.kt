/*
 * Maps the single JSON key_check string onto keyCheck.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

data class UserKey(
    @SerializedName("key_check")
    val keyCheck: String
)
