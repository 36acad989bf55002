/*
 * Pairs a book's bookmarks with an isBookmarked flag, returned together as one value.
 */
package com.evsanor.pressreader.android.core.model

data class AddOrRemoveBookmarkResult(
    val bookmarks: BookBookmarks,
    val isBookmarked : Boolean
)
