/*
 * Holds a book search reply parsed by Gson from JSON keys "meta" and "groups".
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model.search

import com.google.gson.annotations.SerializedName

/**
 * Both fields are nullable and default to null, so a reply missing either key leaves it null.
 */
data class BookSearchResponse(@SerializedName("meta") val meta: BookSearchMetaResponse? = null,
                              @SerializedName("groups") val groups: List<BookSearchGroupsResponse>? = null)
