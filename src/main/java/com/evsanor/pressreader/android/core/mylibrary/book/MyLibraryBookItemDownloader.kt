/*
 * Downloads a book item's content as a single job whose URLs come from the item's license URLs and
 * whose target is the item's bookFile; on completion it posts a BookDownloadComplete event on the
 * RxBus.
 */
package com.evsanor.pressreader.android.core.mylibrary.book

import com.evsanor.pressreader.android.core.ThreadPool
import com.evsanor.pressreader.android.core.events.BookDownloadComplete
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItemDownloader
import com.evsanor.pressreader.android.rx.RxBus
import java.io.File

class MyLibraryBookItemDownloader(item: MyLibraryItem, threadPool: ThreadPool) :
    MyLibraryItemDownloader(item, threadPool) {

    private val bookJob: DownloadJob = object : DownloadJob(128, true, 10, 60) {
        override fun getFile(): File {
            return (mItem as MyLibraryBookItem).bookFile
        }

        override fun onComplete() {
            RxBus.getDefault().postEvent(BookDownloadComplete(mItem))
        }
    }

    /**
     * Holding the job list's lock, this refreshes the URLs on every call, queues the job at most
     * once or stops and removes it, then starts every job in the list, including any added
     * elsewhere.
     */
    override fun start() {
        synchronized(mDownloadJobs) {
            bookJob.mUrls.clear()
            for (url in mItem.licenseUrls) {
                bookJob.mUrls.add(url)
            }

            // Queue the book job only while its state bit (128) is not yet set
            if (state and 0x80 == 0) {
                if (!mDownloadJobs.contains(bookJob))
                    mDownloadJobs.add(bookJob)
            } else
                stopAndRemoveJob(bookJob)

            for (job in mDownloadJobs) {
                job.start()
            }
        }
    }
}
