/*
 * Starts the download of a library document item. It first checks that the item is not advice,
 * that network settings allow it and that the smart-flow config is loaded. Under the lock on the
 * inherited job list, it then queues a document job next to the base class's thumbnail and
 * masthead tasks. The job writes to the item's document file, and its completion clears the item's
 * range PDF files.
 */
package com.evsanor.pressreader.android.core.mylibrary.document;

import com.evsanor.pressreader.android.core.NetworkConnectionManager;
import com.evsanor.pressreader.android.core.ThreadPool;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItemDownloader;
import com.evsanor.pressreader.android.reading.nativeflow.model.SmartFlowConfig;

import java.io.File;

import timber.log.Timber;

public class MyLibraryDocumentItemDownloader extends MyLibraryItemDownloader {

    private final MyLibraryDocumentItem mItem;

    /**
     * The job's download target is taken from the item each time it is asked for. Once the job
     * finishes, the partial range PDFs kept by the item are removed.
     */
    private DownloadJob documentJob = new DownloadJob(128, false, 1, 60) {
        @Override
        protected File getFile() {
            return mItem.getDocumentFile();
        }

        @Override
        protected void onComplete() {
            mItem.clearRangePdfFiles();
        }
    };

    public MyLibraryDocumentItemDownloader(MyLibraryDocumentItem item, ThreadPool threadPool) {
        super(item, threadPool);
        mItem = item;
    }

    @Override
    public void start() {
        Timber.tag("DocumentItemDownloader").d("start " + mItem);
        if (mItem.isAdvice()) {
            return;
        }

        // Nothing is queued when the item forbids mobile downloads and the network manager says
        // the download should pause.
        if (!mItem.isAllowMobileInternetDownload() && NetworkConnectionManager.needPauseItemDueNetworkSettings()) {
            return;
        }

        // The download URL below is read from this config, so no document job can be built without
        // it.
        if (SmartFlowConfig.getInstance().getValue() == null) {
            Timber.tag("DocumentItemDownloader").e("smartFlowConfig is null");
            return;
        }

        synchronized (mDownloadJobs) {
            // The thumbnail and masthead tasks start only while state bit 4 is clear.
            if ((getState() & 4) == 0) {
                startThumbnailDownloadTask();
                startMastHeadTask();
            }

            // Each call appends one more URL: the config's download URL followed directly by the
            // content id, with no separator.
            documentJob.mUrls.add(
                            String.format("%s%s",
                                            SmartFlowConfig.getInstance().getValue().getDownloadUrl(),
                                            mItem.getContentId()));

            // With state bit 0x80 clear, the document job is added once; the contains check keeps
            // repeated calls from adding duplicates. With the bit set, the job is stopped and
            // dropped instead.
            if ((getState() & 0x80) == 0) {
                if (!mDownloadJobs.contains(documentJob)) {
                    mDownloadJobs.add(documentJob);
                }
            } else {
                stopAndRemoveJob(documentJob);
            }

            // Every job in the list is started, including jobs queued by earlier calls or by the
            // base class.
            for (DownloadJob downloadJob : mDownloadJobs) {
                downloadJob.start();
            }
        }
    }
}
