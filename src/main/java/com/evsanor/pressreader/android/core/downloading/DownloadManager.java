/*
 * Keeps one downloader task per library item and runs all tasks on one shared pool of four
 * lowest-priority threads. Book items are keyed by their cid string in a HashMap, and every other
 * item by its message id in a LongSparseArray, each map guarded by its own lock. start either
 * creates a task or hands the new item to the existing one, then always starts it. stop looks up
 * the task in the matching map and stops it but leaves the entry in place, so a later start for
 * the same item reuses that task.
 */
package com.evsanor.pressreader.android.core.downloading;

import android.util.Log;

import androidx.collection.LongSparseArray;

import com.evsanor.pressreader.android.core.ThreadPool;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItemDownloader;
import com.evsanor.pressreader.android.core.mylibrary.book.MyLibraryBookItem;
import com.evsanor.pressreader.android.core.mylibrary.book.MyLibraryBookItemDownloader;
import com.evsanor.pressreader.android.core.mylibrary.document.MyLibraryDocumentItem;
import com.evsanor.pressreader.android.core.mylibrary.document.MyLibraryDocumentItemDownloader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadManager {
    private static final int MAX_ACTIVE_DOWNLOAD_TASKS = 4;
    private static final int CHECK_DOWNLOAD_QUEUE_PERIOD = 1; //seconds

    /**
     * Core and maximum sizes are both four, so at most four downloads run at once and the rest
     * wait in the PriorityBlockingQueue. That queue orders its elements by natural ordering, so
     * queued Runnables must be Comparable.
     */
    private final ThreadPool mPool = new ThreadPool("DownloadManager", new ThreadPoolExecutor(MAX_ACTIVE_DOWNLOAD_TASKS,
            MAX_ACTIVE_DOWNLOAD_TASKS, CHECK_DOWNLOAD_QUEUE_PERIOD, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>(), new ThreadPool.DefaultThreadFactory("DownloadManager") {
        // Every pool thread is created at Thread.MIN_PRIORITY.
        public Thread newThread(Runnable r) {
            Thread th = super.newThread(r);
            th.setPriority(Thread.MIN_PRIORITY);
            return th;
        }
    }));
    /**
     * Book downloaders keyed by cid, guarded by synchronizing on this map.
     */
    private final Map<String, MyLibraryBookItemDownloader> mBookTasks = new HashMap<>();
    /**
     * Non-book downloaders keyed by message id, guarded by synchronizing on this array.
     */
    private final LongSparseArray<MyLibraryItemDownloader> mTasks = new LongSparseArray<>();

    public void start(MyLibraryItem item) {
        MyLibraryItemDownloader task = null;

        if (item instanceof MyLibraryBookItem) {
            synchronized (mBookTasks) {
                // A second start for the same cid finds the existing task and updates it instead
                // of creating a duplicate.
                task = mBookTasks.get(item.getCid());
                if (task == null) {
                    task = new MyLibraryBookItemDownloader(item, mPool);
                    Log.v("DownloadManager", "Create Task for book downloader");
                    mBookTasks.put(item.getCid(), (MyLibraryBookItemDownloader) task);
                } else {
                    Log.v("DownloadManager", "Update item");
                    task.updateItem(item, true);
                }
            }
        } else {
            synchronized (mTasks) {
                task = mTasks.get(item.getMessageId());
                if (task == null) {
                    // Document items get the document-specific downloader, and any other non-book
                    // item the generic one.
                    if (item instanceof MyLibraryDocumentItem) {
                        task = new MyLibraryDocumentItemDownloader(((MyLibraryDocumentItem) item), mPool);
                    } else {
                        task = new MyLibraryItemDownloader(item, mPool);
                    }
                    mTasks.put(item.getMessageId(), task);
                } else {
                    task.updateItem(item, false);
                }
            }
        }
        // Runs outside both locks and also for reused tasks, so start is called again on a task
        // that may already be running.
        task.start();
    }

    /**
     * Finds only non-book tasks, because books are never stored under a message id.
     */
    public void stop(long id) {
        synchronized (mTasks) {
            MyLibraryItemDownloader task = mTasks.get(id);
            if (task != null) {
                task.stop();
            }
        }
    }

    /**
     * Finds only book tasks, and does nothing if no task was ever created for this cid.
     */
    public void stop(String cid) {
        synchronized (mBookTasks) {
            MyLibraryBookItemDownloader task = mBookTasks.get(cid);
            if (task != null) {
                task.stop();
            }
        }
    }
}
