/*
 * Describes a book publisher decoded from JSON by Gson; it is Serializable, so it can travel in an
 * Intent extra or Bundle.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class BookPublisher(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("description")
    val description: String? = null,
) : Serializable
