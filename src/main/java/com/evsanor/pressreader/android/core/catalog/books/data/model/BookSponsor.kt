package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

/**
 * The sponsor that pays for a user's access to a book; its name is shown on the book's details.
 */
data class BookSponsor(
    @SerializedName("name") val name: String
)
