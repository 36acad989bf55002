/*
 * Gson model wrapping a list of book ids under the key ids.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

data class BooksId(@SerializedName("ids") val ids: List<String>)
