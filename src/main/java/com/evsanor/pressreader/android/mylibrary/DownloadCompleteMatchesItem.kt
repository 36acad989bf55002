/*
 * Predicate that accepts a download-complete event only when its library item has the same cid as
 * the item given at construction.
 */
package com.evsanor.pressreader.android.mylibrary

import com.evsanor.pressreader.android.core.events.BookDownloadComplete
import com.evsanor.pressreader.android.core.mylibrary.book.MyLibraryBookItem

internal class DownloadCompleteMatchesItem constructor(private val item: MyLibraryBookItem) : (BookDownloadComplete) -> Boolean {
    override fun invoke(downloadComplete: BookDownloadComplete): Boolean {
        return downloadComplete.myLibraryItem.cid == item.cid
    }
}
