/*
 * Gson model pairing the content key and user key of a license.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

data class Encryption(@SerializedName("content_key") val contentKey: ContentKey, @SerializedName("user_key") val userKey: UserKey)
