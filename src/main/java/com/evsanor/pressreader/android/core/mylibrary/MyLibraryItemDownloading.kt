/*
 * Drives a library item's download lifecycle through bit flags in the item's shared state and
 * saves each change through the database adapter, while subclasses supply the actual transfer
 * start and stop. download either asks the item to pause when Wi-Fi-only rules forbid mobile data
 * or sets the downloading bit, then calls the start hook. Pausing sets pause bits, saves, then
 * stops; resuming clears them, saves, then forces a new download.
 */
package com.evsanor.pressreader.android.core.mylibrary

import com.evsanor.pressreader.android.core.NetworkConnectionManager
import com.evsanor.pressreader.android.core.downloading.PauseAutoDownloadEvent
import com.evsanor.pressreader.android.core.mylibrary.trx.MyLibraryItemDbAdapter
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.rx.RxBus

abstract class MyLibraryItemDownloading(protected val myLibraryItem: MyLibraryItem) {
    fun download(forceDownload: Boolean) {
        // && binds tighter than ||, so a paused or already-downloading item is always skipped, and
        // force only lets a ready item download again.
        if (myLibraryItem.isPaused || myLibraryItem.isDownloading || myLibraryItem.isReady && !forceDownload)
            return

        if (!myLibraryItem.mIsAllowMobileInternetDownload
            && !NetworkConnectionManager.isWifiAvailable()
            && ServiceLocator.getInstance().userSettings.isWifiOnly
        ) {
            myLibraryItem.pauseDownloading()
        } else {
            // bit 0x2 marks the item as downloading
            myLibraryItem.mState.set(myLibraryItem.state or 2)
        }
        startDownloadingProcess()
    }

    fun stopDownloading() {
        if (!myLibraryItem.isDownloading)
            return

        myLibraryItem.removeOnDownloadProgressListener()
        // Clears only the 0x2 bit and leaves pause flags intact, e.g. state 0x1102 becomes 0x1100.
        myLibraryItem.mState.set(myLibraryItem.state and 2.inv())
        MyLibraryItemDbAdapter.updateState(myLibraryItem.mId, myLibraryItem.state)
        stopDownloadingProcess()
    }

    abstract fun startDownloadingProcess()

    abstract fun stopDownloadingProcess()

    fun pauseDownloading(autoPause: Boolean) {
        // 0x100 marks a pause, 0x1000 marks it as automatic
        if (autoPause) {
            myLibraryItem.mState.set(myLibraryItem.state or 0x1100)
        } else {
            // A manual pause sets 0x100 and clears the automatic bit, e.g. 0x1002 becomes 0x102.
            myLibraryItem.mState.set(
                (myLibraryItem.state or 0x100) and 0x1000.inv()
            )
        }

        // the auto-pause event is posted only while the item still asks for it, then the flag is cleared
        if (autoPause && myLibraryItem.mNeedToShowAutoDeliveryPaused) {
            RxBus.getDefault().postEvent(PauseAutoDownloadEvent(myLibraryItem))
            myLibraryItem.mNeedToShowAutoDeliveryPaused = false
        }

        MyLibraryItemDbAdapter.updateState(myLibraryItem.mId, myLibraryItem.state)
        // State is saved first; stopDownloading returns early without calling the stop hook if the
        // item no longer reports downloading.
        stopDownloading()
    }

    fun resumeDownloading() {
        // Clears both pause bits, e.g. 0x1100 becomes 0, then forces download so a ready item is
        // fetched again.
        myLibraryItem.mState.set(
            myLibraryItem.state and 0x1100.inv()
        )
        MyLibraryItemDbAdapter.updateState(myLibraryItem.mId, myLibraryItem.state)
        download(true)
    }
}
