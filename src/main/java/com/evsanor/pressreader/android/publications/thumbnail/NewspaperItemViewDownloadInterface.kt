/*
 * Declares a contract for a view that holds an optional MyLibraryGroup and can be told to
 * invalidate its progress.
 */
package com.evsanor.pressreader.android.publications.thumbnail

import com.evsanor.pressreader.android.mylibrary.MyLibraryGroup

interface NewspaperItemViewDownloadInterface {
    fun setMylibraryGroup(library: MyLibraryGroup?)
    fun getMyLibraryGroupItem(): MyLibraryGroup?
    fun invalidateProgress()
}
