/*
 * Supplies PdfDocument instances for one library item: either a single document for the whole
 * issue file, or one document per page range when the issue is only available in chunks. If the
 * full file passes its consistency check it is opened at once. Otherwise, when server download is
 * allowed, the controller listens for download events and sets up the ranges: those already on
 * disk are marked as downloaded, and the rest get download tasks that are queued and run one at a
 * time, each completion starting the next. getDocument opens range files lazily with the page
 * offset set, and the downloaded-page set and range progress answer page queries.
 * stopChunkDownloads and release cancel tasks, free native documents and shut down the pool.
 */
package ep.odyssey;

import com.evsanor.pressreader.android.core.DataStorageHelper;
import com.evsanor.pressreader.android.core.ThreadPool;
import com.evsanor.pressreader.android.core.downloading.DownloadTask;
import com.evsanor.pressreader.android.core.events.DownloadEvent;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.rx.RxBus;
import com.evsanor.pressreader.android.utils.file.FileUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class PdfDocumentController {

    /**
     * Issue page numbers whose range file is on disk. It is filled from download threads, so every
     * access locks the set itself.
     */
    private final HashSet<Integer> mDownloadedPagesHash = new HashSet<>();

    /**
     * Has a key for every range of the item; a value stays null until getDocument opens that
     * range's file. The map is empty before range setup and after stopChunkDownloads.
     */
    private final HashMap<PdfRange, PdfDocument> mRangeDocuments = new HashMap<>();

    private PdfDocument mDoc;
    private ThreadPool mPool;
    /**
     * Ranges waiting to download, in list order. Its capacity equals the range count, so each
     * offer fits. It exists only once the item has ranges.
     */
    private ArrayBlockingQueue<PdfRange> mQueue;
    private final MyLibraryItem mItem;
    private Disposable mDownloadSubscription;

    private int clientNumber;
    private String deviceId;
    private String activationPassword;

    public PdfDocumentController(MyLibraryItem item) {
        this(item, true);
    }

    /**
     * With serverDownload false and an incomplete file, neither a document nor ranges are created;
     * getDocument still rechecks the full file on each call.
     */
    public PdfDocumentController(MyLibraryItem item, boolean serverDownload) {
        mItem = item;

        clientNumber = mItem.getClientNumber();
        deviceId = mItem.getDeviceId();
        activationPassword = mItem.ActivationPassword;

        if (mItem.checkPdfFileConsistency()) {
            this.mDoc = new PdfDocument(item, clientNumber, deviceId, activationPassword);
        } else if (serverDownload) {
            mDownloadSubscription = DownloadEvent.createDownloadEventObs()
                    .observeOn(Schedulers.computation()).subscribe(this::onDownloadComplete);
            initRangeDocuments(item);
        }
    }

    /**
     * Both ends are inclusive: from 3 to 5 adds pages 3, 4 and 5.
     */
    private void addPages(int from, int to) {
        synchronized (mDownloadedPagesHash) {
            for (int i = from; i <= to; i++) {
                mDownloadedPagesHash.add(i);
            }
        }
    }

    /**
     * Calling this again clears the map first. The single-thread executor's work queue is bounded
     * by the range count, and its threads run one step above minimum priority.
     */
    private void initRangeDocuments(MyLibraryItem item) {

        List<PdfRange> rangeList = item.getRangeList();
        synchronized (this.mRangeDocuments) {
            this.mRangeDocuments.clear();
            for (PdfRange range : rangeList) {
                this.mRangeDocuments.put(range, null);
            }
        }

        if (!rangeList.isEmpty()) {

            ThreadPoolExecutor executor = new ThreadPoolExecutor(1,1,1L, TimeUnit.SECONDS,
                    new LinkedBlockingDeque<>(rangeList.size()),
                    new ThreadPool.DefaultThreadFactory("PdfDocumentController-DownloadManager") {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = super.newThread(runnable);
                    thread.setPriority(Thread.MIN_PRIORITY + 1);
                    return thread;
                }
            });
            mPool = new ThreadPool("PdfDocumentController-DownloadManager", executor);

            mQueue = new ArrayBlockingQueue<>(rangeList.size());
            for (PdfRange range : rangeList) {
                try {
                    File f = range.getPdfFile(mItem);
                    // A missing or zero-length file counts as not downloaded. The chunk downloads
                    // into a temp file in the cache's temp folder and is copied to its final path
                    // only on success.
                    if (!f.exists() || f.length() == 0) {
                        range.setDownloadTask(new DownloadTask(2, range
                                .getDownloadUrs(), File.createTempFile("chunk", range.toString(),
                                DataStorageHelper.getCacheDir("temp")), mItem));
                        range.getDownloadTask().setOnProgressUpdateListener((downloadedSize, totalSize) -> {
                            // Example: 300 of 1000 bytes gives 30. An event is posted only when
                            // the value is below 100 and at least 5 away from the stored progress,
                            // so with 30 stored, 33 is skipped and 35 is posted. With totalSize 0,
                            // the float division gives NaN or infinity, which casts to 0 or
                            // Integer.MAX_VALUE.
                            int progress = (int) (downloadedSize * 100L * 1.0f / totalSize);
                            if (range.getProgress() != progress && progress < 100) {
                                if (Math.abs(range.getProgress() - progress) >= 5) {
                                    range.setProgress(progress);
                                    DownloadEvent chunkEvent = new DownloadEvent(mItem,
                                            MyLibraryItem.STATE_HAS_PDF, range);
                                    // Marks this event as progress rather than completion.
                                    chunkEvent.completed = false;
                                    try {
                                        RxBus.getDefault().postEvent(chunkEvent);
                                    } catch (Throwable ex) {
                                        Timber.e(ex);
                                        ServiceLocator.getInstance().getCrashReportService().sendHandledException(ex);
                                    }
                                }
                            }
                        });
                        // On success the temp file is copied to the range path and deleted. The
                        // task is cleared, which lets getDocument open the file, and progress is
                        // set to 100. The pages are marked and the document is opened at once
                        // before the completion event is posted. executeNext runs whether or not
                        // the download succeeded, so a failed chunk does not hold up the others.
                        // The failed range keeps its task but has already been polled, so it is
                        // not queued again.
                        range.getDownloadTask().setOnDownloadCompleteListener((success, file) -> {
                            if (success) {
                                try {
                                    FileUtil.copyFile(file, range.getPdfFile(mItem), true);
                                    FileUtil.deleteFile(file);
                                    range.setDownloadTask(null);
                                    range.setProgress(100);
                                    addPages(range.getFrom(), range.getTo());
                                    // Locks the controller from the download thread through the
                                    // synchronized getDocument.
                                    getDocument(range.getFrom());
                                    try {
                                        RxBus.getDefault().postEvent(new DownloadEvent(mItem,
                                                MyLibraryItem.STATE_HAS_PDF, range));
                                    } catch (Throwable ex) {
                                        Timber.e(ex);
                                        ServiceLocator.getInstance().getCrashReportService().sendHandledException(ex);
                                    }
                                } catch (IOException e) {
                                    Timber.e(e);
                                }
                            }
                            executeNext();
                        });
                        synchronized (this.mQueue) {
                            this.mQueue.offer(range);
                        }
                    } else {
                        addPages(range.getFrom(), range.getTo());
                    }
                } catch (Throwable e) {
                    Timber.e(e);
                }
            }
            // Submits the first queued range; later ones start from each completion listener.
            executeNext();
        }
    }

    /**
     * A STATE_HAS_PDF event for this item with a null tag means the whole file has arrived; once
     * it checks out, chunk downloads stop and range files are deleted. A state of -1 for this item
     * rebuilds the ranges, but only when no document is open, the file is still incomplete and the
     * range map is empty.
     */
    private void onDownloadComplete(DownloadEvent event) {
        if (event.item.equals(mItem) && event.state == MyLibraryItem.STATE_HAS_PDF && event.tag == null) {
            if (mItem.checkPdfFileConsistency()) {
                stopChunkDownloads(true);
            }
        } else if (event.item.equals(mItem) && event.state == -1) {
            synchronized (this.mRangeDocuments) {
                if (mDoc == null && !mItem.checkPdfFileConsistency() && mRangeDocuments.isEmpty()) {
                    initRangeDocuments(mItem);
                }
            }
        }
    }

    /**
     * Polls until it finds a range that still has a task and submits only that one; ranges whose
     * task was cleared are dropped from the queue.
     */
    private void executeNext() {
        synchronized (mQueue) {
            while (!this.mQueue.isEmpty()) {
                PdfRange priority = this.mQueue.poll();
                if (priority.getDownloadTask() != null) {
                    mPool.execute(priority.getDownloadTask());
                    return;
                }
            }
        }
    }

    public synchronized PdfDocument getDocument(int pageInIssue) {
        return getDocument(pageInIssue, false);
    }

    /**
     * Returns the full document if open, or opens it once the file passes its check. Otherwise it
     * looks for the first range containing the page and returns that range's cached document. If
     * none is cached, it opens the range file when the file exists and no download task remains,
     * then caches the document. It returns null when no range holds the page or the chunk is not
     * ready. It also returns null when the opened file has no pages; that document is released and
     * not cached, so a later call tries again.
     */
    public synchronized PdfDocument getDocument(int pageInIssue, boolean priority) {

        if (null != this.mDoc) {
            return this.mDoc;
        }

        if (mItem.checkPdfFileConsistency()) {
            this.mDoc = new PdfDocument(mItem, clientNumber, deviceId, activationPassword);
            return this.mDoc;
        } else {
            synchronized (this.mRangeDocuments) {
                for (PdfRange range : this.mRangeDocuments
                        .keySet()) {
                    if (pageInIssue >= range.getFrom() && pageInIssue <= range.getTo()) {
                        PdfDocument doc = this.mRangeDocuments.get(range);
                        if (doc == null) {
                            File file = range.getPdfFile(mItem);
                            if (file.exists() && null == range.getDownloadTask()) {
                                doc = new PdfDocument(file, mItem, clientNumber, deviceId, activationPassword);
                                // For range 11 to 20 the offset is 10, so issue page 11 becomes
                                // index 1.
                                doc.setStartPageOffset(range.getFrom() - 1);
                                if (doc.getPageCount() <= 0) {
                                    doc.requestRelease();
                                    String message = "There are no pages in the pdf. " + file.getAbsolutePath()
                                            + " Size=" + file.length();
                                    Timber.tag("PdfDocumentController").e(message);
                                    return null;
                                }
                                this.mRangeDocuments.put(range, doc);
                                addPages(range.getFrom(), range.getTo());
                            } else if (priority) {
                                if (null != range.getDownloadTask()) {
                                    synchronized (this.mQueue) {
                                        if (this.mQueue.contains(range)) {
                                            PdfRange currentlyDownloading = this.mQueue.peek();
                                            if (range.equals(currentlyDownloading)) {
                                                return null;
                                            }
                                            this.mQueue.remove(currentlyDownloading);
                                            this.mQueue.offer(currentlyDownloading);
                                        }
                                    }
                                }
                            }
                        }
                        return doc;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Frees the full document, stops chunk downloads but keeps range files on disk, then stops
     * listening for download events.
     */
    public void release()
    {
        if (null != this.mDoc)
        {
            this.mDoc.requestRelease();
            this.mDoc = null;
        }

        stopChunkDownloads(false);

        if (null != mDownloadSubscription) {
            mDownloadSubscription.dispose();
        }
    }

    /**
     * False only when the full file checks out but no document is open or its handle is 0; in
     * range mode it is always true.
     */
    public boolean isDocumentValid()
    {
        return !mItem.checkPdfFileConsistency() || (null != this.mDoc && this.mDoc.m_nativePdfDoc != 0);
    }

    /**
     * Clears the queue first so any later executeNext submits nothing. It deletes range files only
     * when asked, releases every opened range document and empties the map, which lets
     * onDownloadComplete rebuild the ranges.
     */
    private void stopChunkDownloads(boolean deleteFile) {
        if (this.mQueue != null) {
            synchronized (this.mQueue) {
                this.mQueue.clear();
            }
        }
        synchronized (this.mRangeDocuments) {
            for (PdfRange range : mRangeDocuments.keySet()) {
                if (range.getDownloadTask() != null) {
                    range.getDownloadTask().cancel();
                }
                if (deleteFile) {
                    File f = range.getPdfFile(mItem);
                    if (f.exists()) {
                        f.delete();
                    }
                }
            }
            for (PdfDocument doc : mRangeDocuments.values()) {
                if (doc != null) {
                    doc.requestRelease();
                }
            }
            mRangeDocuments.clear();
        }
        if (mPool != null) {
            this.mPool.shutdown();
        }
    }

    /**
     * Every page counts as downloaded once the full document is open.
     */
    public boolean isDownloadedPage(int page) {
        if (null != this.mDoc) {
            return true;
        }
        synchronized (this.mDownloadedPagesHash) {
            return mDownloadedPagesHash.contains(page);
        }
    }

    /**
     * Gives the progress of the first range containing the page: 100 with a full document, 0 when
     * no range matches.
     */
    public int getCompleteProgress(int page) {
        if (null != this.mDoc) {
            return 100;
        }
        synchronized (this.mRangeDocuments) {
            for (PdfRange range : this.mRangeDocuments
                    .keySet()) {
                if (page >= range.getFrom() && page <= range.getTo()) {
                    return range.getProgress();
                }
            }
        }
        return 0;
    }

    public MyLibraryItem getMyLibraryItem() {
        return mItem;
    }
}
