/*
 * Describes a book series and the book's number within it, decoded by Gson; number is kept as a
 * String, and the class is Serializable so it can be put in a Bundle.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class BookSeries(
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("subtitle")
    val subtitle: String? = null,
    @SerializedName("number")
    val number: String? = null,
) : Serializable
