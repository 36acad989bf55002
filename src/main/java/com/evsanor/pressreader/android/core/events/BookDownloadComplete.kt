/*
 * Data-class event wrapping a MyLibraryItem, with equality following the item's equals.
 */
package com.evsanor.pressreader.android.core.events

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem

data class BookDownloadComplete(val myLibraryItem: MyLibraryItem)
