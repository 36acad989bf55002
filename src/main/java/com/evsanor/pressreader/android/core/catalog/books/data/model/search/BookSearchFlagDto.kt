/*
 * Search flags that Gson serializes by each constant's exact lowercase name.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model.search

enum class BookSearchFlagDto {
    featured,
    newreleases,
    justadded
}
