package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Represent book product with current content
 */
data class BookContent(
        @SerializedName("contentId")
        val contentId: String? = null,

        @SerializedName("contentType")
        val contentType: String? = null,

        @SerializedName("size")
        val size: Long? = null
) : Serializable
