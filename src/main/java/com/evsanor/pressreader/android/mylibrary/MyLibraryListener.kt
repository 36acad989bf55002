/*
 * Callbacks for registering a group's download-state view and reporting an item's pause change,
 * optionally allowing its download to stop.
 */
package com.evsanor.pressreader.android.mylibrary

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.publications.thumbnail.NewspaperItemViewDownloadInterface

interface MyLibraryListener {
    fun addDownloadState(item: MyLibraryGroup, view: NewspaperItemViewDownloadInterface)
    fun pauseChange(item: MyLibraryItem, allowStopDownloading: Boolean)
}
