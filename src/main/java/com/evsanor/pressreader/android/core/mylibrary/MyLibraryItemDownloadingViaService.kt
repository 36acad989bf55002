/*
 * Implements the transfer hooks by delegating to the shared download service helper and logging
 * each call under a fixed tag; starting is keyed by the item's id, stopping by its message id.
 */
package com.evsanor.pressreader.android.core.mylibrary

import com.evsanor.pressreader.android.di.ServiceLocator
import timber.log.Timber

class MyLibraryItemDownloadingViaService(
    myLibraryItem: MyLibraryItem
) : MyLibraryItemDownloading(myLibraryItem) {
    override fun startDownloadingProcess() {
        Timber.tag(TAG).d("startDownloadingProcess")
        ServiceLocator.getInstance().downloadServiceHelper.startDownloading(myLibraryItem.mId)
    }

    override fun stopDownloadingProcess() {
        Timber.tag(TAG).d("stopDownloadingProcess")
        ServiceLocator.getInstance().downloadServiceHelper.stopDownloading(myLibraryItem.mMessageId)
    }

    companion object {
        private const val TAG = "MyLibraryItemDownloadingViaService"
    }
}
