/*
 * Runs one background auto-delivery pass. It asks the catalog for messages, sorts the catalog
 * items, and starts or resumes every unfinished item the network settings allow. Each item gets a
 * download strategy built here: its start hook hands the item to a DownloadManager and links
 * progress to notifications, and its stop hook halts the manager and puts back the service-based
 * strategy. doWork then blocks, checking once a second until no item is both downloading and
 * unready.
 */
package com.evsanor.pressreader.android.core.autodelivery.manager

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.evsanor.pressreader.android.core.NetworkConnectionManager
import com.evsanor.pressreader.android.core.downloading.DownloadManager
import com.evsanor.pressreader.android.core.downloading.DownloadServiceNotificationHelper
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItemDownloading
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItemDownloadingViaService
import com.evsanor.pressreader.android.core.mylibrary.book.MyLibraryBookItem
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.mylibrary.MessageIdComparator
import com.evsanor.pressreader.android.rx.RxBus

import java.util.Collections

import timber.log.Timber

class DQSyncWorker(
    context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

    private val downloadManager = DownloadManager()

    private val notificationHelper = DownloadServiceNotificationHelper()

    override fun doWork(): Result {

        // The setting may have been turned off after scheduling; returning success ends this
        // period without doing any work.
        if (!isAutoDeliveryEnabled()) {
            return Result.success()
        }

        ServiceLocator.getInstance().myLibraryCatalog.getMessages(true, true)
        val downloads = ServiceLocator.getInstance().myLibraryCatalog.items
        // Sorts the list returned by items in place, so downloads start in MessageIdComparator
        // order.
        Collections.sort(downloads, MessageIdComparator())

        downloads.forEach { item ->
            if (item != null && !item.isReady) {
                // An item is paused and skipped when Wi-Fi only is on, Wi-Fi is down and the item
                // does not allow mobile data. For example, Wi-Fi only set, no Wi-Fi and mobile
                // data not allowed gives a paused item.
                if (!isDownloadAllowed() && !item.isAllowMobileInternetDownload) {
                    item.pauseDownloading()
                    return@forEach
                }
                // Replaced before the item is resumed or started, pairing those calls with this
                // worker's hooks.
                item.myLibraryItemDownloading =
                    getMyLibraryDownloadingViaWorker(
                        applicationContext,
                        item
                    )

                // Auto-paused items are resumed instead of being started again with
                // download(true).
                if (item.isAutoPaused) {
                    item.resumeDownloading()
                    return@forEach
                }
                item.download(true)
            }
        }

        // await till all downloading tasks finish
        var isDownloading = true
        // Keeps the worker running until downloads settle. With an empty list the loop ends after
        // one one-second sleep.
        while (isDownloading) {
            // Ready items, and items that are no longer downloading (for example paused ones),
            // stop holding the loop.
            isDownloading = downloads.any { item ->
                item.isDownloading && !item.isReady
            }
            Thread.sleep(1000)
        }

        return Result.success()
    }

    private fun startItemDownloading(context: Context, item: MyLibraryItem) {

        // Every progress tick refreshes the summary notification, and a rich notification appears
        // for items with a thumbnail. Once the item is ready, a library event is posted and
        // completion is tracked.
        item.setOnDownloadProgressListener {
            notificationHelper.updateDownloadNotification(context)
            if (item.hasThumbnail()) {
                notificationHelper.showRichNotification(context, item)
            }
            if (item.isReady) {
                RxBus.getDefault().postEvent(MyLibraryCatalog.MyLibraryEvent())
                ServiceLocator.getInstance().analyticsTracker.PR_DownloadCompleted(item)
            }
        }
        // If a base dir is set but the data dir is missing, the item is stopped and paused instead
        // of started. With no base dir, or with an existing data dir, it goes to the manager.
        if (item.getBaseDir() != null && !item.getDataDir(true).exists()) {
            if (itemNeedToBeDownloaded(item)) {
                item.stopDownloading()
            }

            // Books are stopped by cid, other items by id.
            if (item is MyLibraryBookItem) {
                downloadManager.stop(item.cid)
            } else {
                downloadManager.stop(item.id)
            }

            //stop downloading process for this item
            item.pauseDownloading()
        } else {
            downloadManager.start(item)
        }
    }

    /**
     * True only when downloads are blocked right now (no network, or Wi-Fi only without Wi-Fi)
     * while the item is still downloading and not ready.
     */
    private fun itemNeedToBeDownloaded(item: MyLibraryItem): Boolean {
        val isActiveDownloading =
            NetworkConnectionManager.isNetworkAvailable() && isDownloadAllowed()
        return !isActiveDownloading && !item.isReady && item.isDownloading
    }

    /**
     * With Wi-Fi only set, downloads are allowed only on Wi-Fi; otherwise this returns true
     * without checking connectivity.
     */
    private fun isDownloadAllowed() =
        if (ServiceLocator.getInstance().userSettings.isWifiOnly) {
            NetworkConnectionManager.isWifiAvailable()
        } else {
            true
        }

    private fun isAutoDeliveryEnabled() =
        ServiceLocator.getInstance().userSettings.isAutoDelivery

    private fun getMyLibraryDownloadingViaWorker(
        context: Context,
        myLibraryItem: MyLibraryItem
    ): MyLibraryItemDownloading {
        return object : MyLibraryItemDownloading(myLibraryItem) {
            override fun startDownloadingProcess() {
                Timber.tag("getMyLibraryDownloadingViaWorker").d("startDownloadingProcess")
                startItemDownloading(context, myLibraryItem)
            }

            override fun stopDownloadingProcess() {
                Timber.tag("getMyLibraryDownloadingViaWorker").d("stopDownloadingProcess")
                if (itemNeedToBeDownloaded(myLibraryItem)) {
                    myLibraryItem.stopDownloading()
                }
                // Here books are stopped by cid and other items by messageId.
                if (myLibraryItem is MyLibraryBookItem) {
                    downloadManager.stop(myLibraryItem.cid)
                } else {
                    downloadManager.stop(myLibraryItem.messageId)
                }
                // After stopping, the item goes back to the service-based strategy and loses its
                // link to this worker.
                myLibraryItem.myLibraryItemDownloading =
                    MyLibraryItemDownloadingViaService(
                        myLibraryItem
                    )
                notificationHelper.updateDownloadNotification(context)
            }
        }
    }
}
