package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Represent book product with current cover
 */
data class BookCover(
        @SerializedName("imageId")
        val imageId: String? = null,

        @SerializedName("contentType")
        val contentType: String? = null
) : Serializable
