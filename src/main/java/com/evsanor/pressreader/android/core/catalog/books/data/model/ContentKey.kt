/*
 * Gson model of a content key, read from encrypted_value.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

data class ContentKey(@SerializedName("encrypted_value") val encryptedValue: String)
