/*
 * Search filter entry that names one contributor by numeric id and role string.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model.search

import com.google.gson.annotations.SerializedName

data class BookSearchContributorRequest(
    @SerializedName("id")
    val id: Int,
    @SerializedName("role")
    val role: String
)
