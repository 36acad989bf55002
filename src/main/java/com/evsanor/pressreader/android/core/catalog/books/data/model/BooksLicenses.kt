/*
 * Gson model wrapping the active licenses list under the key items.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

data class BooksLicenses(@SerializedName("items") val items: List<BookActiveLicense>)
