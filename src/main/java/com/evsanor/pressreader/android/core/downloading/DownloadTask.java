/*
 * Downloads a file from a list of candidate URLs into a destination file, resuming from any
 * partial file already on disk with an HTTP Range request. run walks the URLs in order and gives
 * each up to three attempts. It streams the body into the file and reports progress to an optional
 * listener at most about once a second. It also posts download events for the library item and
 * hands the outcome to an optional completion listener. Tasks are equal by destination file and
 * sort so that higher priority comes first. Error toasts go through static state shared by every
 * task, so the same message is not shown twice in a row.
 */
package com.evsanor.pressreader.android.core.downloading;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.widget.Toast;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.DataStorageHelper;
import com.evsanor.pressreader.android.core.HandlerHolder;
import com.evsanor.pressreader.android.core.NetworkConnectionManager;
import com.evsanor.pressreader.android.core.ThreadPool;
import com.evsanor.pressreader.android.core.events.DownloadEvent;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.rx.RxDownloadProgressBus;
import com.evsanor.pressreader.android.utils.file.FileUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import timber.log.Timber;

public class DownloadTask extends ThreadPool.TagedRunnable implements Comparable<DownloadTask> {
    /**
     * Milliseconds to sleep after a socket timeout before the next attempt on the same URL.
     */
    private static final int RECONNECT_TIMEOUT = 30000;
    private static final int CONNECTION_CONNECT_TIMEOUT = 5000;
    private static final int CONNECTION_READ_TIMEOUT = 90000;
    /**
     * Attempts per URL; a 404 or an unexpected exception leaves this loop early and moves on to
     * the next URL.
     */
    private static final int MAX_CONNECTION_ATTEMPTS = 3;

    public interface OnProgressUpdateListener {
        void onProgressUpdate(long downloadedSize, long totalSize);
    }

    public interface OnDownloadCompleteListener {
        void onDownloadComplete(boolean success, File file);
    }

    /**
     * String id of the last error toast, shared by all tasks and threads; a repeat of the same id
     * is dropped until resetToast runs or a different error is shown.
     */
    private static volatile int mLastToastSent = 0;
    public static void resetToast() {
        mLastToastSent = 0;
    }

    /**
     * Resolves the message on the calling thread, then posts the toast to the shared handler. Any
     * failure while showing it is only logged.
     */
    private static void notifyError(final int stringId) {
        if (mLastToastSent == stringId) return;
        mLastToastSent = stringId;

        final Handler handler = HandlerHolder.getHandler();
        final Context context = ServiceLocator.getInstance().getContext();
        final String error = context.getString(stringId);
        handler.post(() -> {
            try {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            } catch (Throwable e) {
                Timber.e(e);
            }
        });
    }

    /**
     * Identity is the destination file alone, so two tasks for the same file are equal even with
     * different URLs or priorities; hashCode uses the same field to stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DownloadTask))
            return false;
        DownloadTask that = (DownloadTask) o;
        return mFile.equals(that.mFile);
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + mFile.hashCode();
        return result;
    }

    /**
     * The comparison is reversed, so in ascending order a priority 10 task comes before a priority
     * 5 task.
     */
    @Override
    public int compareTo(DownloadTask o) {
        Integer thisPriority = mPriority;
        Integer anotherPriority = o.mPriority;
        return anotherPriority.compareTo(thisPriority);
    }

    /**
     * Held atomically so cancel on another thread can clear the listener while run is reading it
     * once per chunk.
     */
    private final AtomicReference<OnProgressUpdateListener> mOnProgressUpdateListener = new AtomicReference<>();
    public DownloadTask setOnProgressUpdateListener(OnProgressUpdateListener onProgressUpdateListener) {
        mOnProgressUpdateListener.set(onProgressUpdateListener);
        return this;
    }

    private final AtomicReference<OnDownloadCompleteListener> mOnDownloadCompleteListener = new AtomicReference<>();
    public DownloadTask setOnDownloadCompleteListener(OnDownloadCompleteListener onDownloadCompleteListener) {
        mOnDownloadCompleteListener.set(onDownloadCompleteListener);
        return this;
    }

    private final int mPriority;
    private List<String> mUrls;
    /**
     * A null list becomes empty, so run skips the URL loop and goes straight to the final
     * completion report.
     */
    public DownloadTask setUrls(List<String> urls) {
        mUrls = urls;
        if(mUrls == null)
            mUrls = new ArrayList<>();
        return this;
    }
    private final File mFile;
    private MyLibraryItem mItem;

    public DownloadTask(int priority, List<String> urls, File dest, MyLibraryItem item) {
        super("file");
        mPriority = priority;
        setUrls(urls);
        mFile = dest;
        mItem = item;
    }

    /**
     * The destination path doubles as the task key, matching equals.
     */
    public String getKey() {
        return mFile.getPath();
    }

    /**
     * Clearing both listeners keeps a canceled task from reporting progress or completion, even if
     * its read loop is still finishing a chunk.
     */
    @Override
    public void cancel() {
        super.cancel();
        mOnProgressUpdateListener.set(null);
        mOnDownloadCompleteListener.set(null);
    }

    /**
     * Returns true only when network settings ask for a pause, the item is not allowed on mobile
     * data, and priority is below 10; for example, priority 5 on a restricted network pauses.
     */
    private boolean stopDownloadingNow() {
        if (!NetworkConnectionManager.needPauseItemDueNetworkSettings())
            return false;
        //if item can be downloaded on cellular in any case shouldn't be paused
        if (mItem != null && mItem.isAllowMobileInternetDownload())
            return false;
        //tasks with priority 10 and above keep downloading
        return mPriority < 10;
    }

    @Override
    public void run() {
        if (isCanceled())
            return;

        // The mkdirs result is ignored; if the directory still cannot be created, opening the
        // output stream fails and is reported as missing storage.
        File parentFile = mFile.getParentFile();
        if (!parentFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            parentFile.mkdirs();
        }

        // Set once any URL answers with something other than 404; it decides how the final
        // fallback treats an index file.
        boolean everConnectSuccess = false;

        for (int index = 0; index < mUrls.size(); ++index) {
            if (isCanceled())
                return;

            URL url;
            try {
                // A malformed URL is skipped without using any attempts.
                url = new URL(mUrls.get(index));
            } catch (MalformedURLException e) {
                Timber.e(e);
                continue;
            }

            for (int i = 0; i < MAX_CONNECTION_ATTEMPTS; ++i) {
                BufferedOutputStream out = null;
                InputStream in = null;
                HttpURLConnection con = null;
                try {
                    if (isCanceled())
                        return;

                    Timber.tag("DownloadTask").i(mFile.getName() + " starting from " + url);
                    // Bytes already on disk; they become the resume offset.
                    long currentTotalSize = 0;
                    if (mFile.exists()) {
                        currentTotalSize = mFile.length();
                    }
                    // Tags this thread's socket traffic so system traffic stats can attribute it.
                    TrafficStats.setThreadStatsTag(0x3);
                    con = (HttpURLConnection) url.openConnection();
                    con.setInstanceFollowRedirects(true);
                    con.setRequestMethod("GET");
                    con.setConnectTimeout(CONNECTION_CONNECT_TIMEOUT);
                    con.setReadTimeout(CONNECTION_READ_TIMEOUT);

                    // A failure to build the User-Agent is logged, and the request goes out
                    // without it.
                    try {
                        con.setRequestProperty("User-Agent",
                                ServiceLocator.getInstance().getGeneralInfo().getPressReaderBrowserString());
                    } catch (Exception e) {
                        Timber.e(e);
                    }

                    // With 4000 bytes on disk the header is "bytes=4000-".
                    if (currentTotalSize > 0)
                        con.setRequestProperty("Range", "bytes=" + currentTotalSize + "-");
                    con.connect();
                    int responseCode = con.getResponseCode();

                    if (isCanceled()) {
                        con.disconnect();
                        return;
                    }

                    // 404 abandons this URL at once and does not count as a successful connection.
                    if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                        con.disconnect();
                        break;
                    }

                    everConnectSuccess = true;

                    if (currentTotalSize > 0 && responseCode == 416) { // request range not satisfiable resume went wrong
                        //noinspection ResultOfMethodCallIgnored
                        mFile.delete();
                        con.disconnect();
                        // The bad partial file is deleted, so the next attempt starts from zero
                        // without a Range header.
                        continue;
                    }

                    // Any other status retries the same URL immediately, with no delay.
                    if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_PARTIAL) {
                        con.disconnect();
                        continue;
                    }

                    long current;
                    // resume not supported
                    if (currentTotalSize > 0 && responseCode != HttpURLConnection.HTTP_PARTIAL) {
                        // A 200 carries the whole body, so the offset resets and the output stream
                        // below is opened without append, replacing the stale bytes.
                        currentTotalSize = 0;
                    }
                    current = currentTotalSize;
                    long length = con.getContentLength();
                    long total;
                    if (responseCode == HttpURLConnection.HTTP_OK)
                        total = length;
                    else {
                        // For a 206 the body length is only the remainder: with 4000 bytes on disk
                        // and Content-Length 6000, total is 10000. An unknown length (-1) keeps
                        // total unknown (-1), so the body is still read.
                        total = length == -1 ? -1 : length + currentTotalSize;
                    }

                    // file already has the full content length
                    if (total == currentTotalSize) {
                        con.disconnect();
                        notifyOnDownloadCompleteListener(true);
                        return;
                    }

                    // Checked before the file is opened, so a pause here leaves the partial file
                    // untouched. This path returns without calling the completion listener.
                    if (stopDownloadingNow()) {
                        con.disconnect();
                        return;
                    }

                    try {
                        // Appends when resuming, with a 64 KiB buffer that matches the read chunk.
                        out = new BufferedOutputStream(new FileOutputStream(mFile, currentTotalSize != 0), 65536);
                    } catch (FileNotFoundException e) {
                        Timber.e(e);
                        notifyNoSdCard();
                        con.disconnect();
                        return;
                    }

                    in = con.getInputStream();

                    byte[] data = new byte[65536];
                    int readed;
                    // From here currentTotalSize counts only bytes read in this session, for the
                    // speed log; current is the absolute position compared with total.
                    currentTotalSize = 0;
                    long lastTime = 0;
                    long startTime = System.currentTimeMillis();
                    // Cancellation is checked before every chunk; a canceled task stops after at
                    // most one more write.
                    while (!isCanceled() && (readed = in.read(data)) >= 0) {
                        out.write(data, 0, readed);

                        current += readed;
                        currentTotalSize += readed;

                        OnProgressUpdateListener listener = mOnProgressUpdateListener.get();
                        // Without a progress listener the network-pause check below never runs, so
                        // such a download runs to the end.
                        if (listener == null)
                            continue;

                        // lastTime starts at 0, so the first chunk always reports. After that,
                        // reports come about once a second, plus one exactly at the final byte.
                        if (current == total || Math.abs(System.currentTimeMillis() - lastTime) >= 1000) {
                            try {
                                listener.onProgressUpdate(current, total);
                                if (mItem != null) {
                                    RxDownloadProgressBus.getDefault().postEvent(new DownloadEvent(mItem));
                                }
                            } catch (Exception e) {
                                Timber.e(e);
                            }
                            lastTime = System.currentTimeMillis();
                            if (stopDownloadingNow()) {
                                closeDownload(out, in, con);
                                return;
                            }
                        }
                    }

                    if (isCanceled()) {
                        RxDownloadProgressBus.getDefault().postEvent(new DownloadEvent(mItem));
                        closeDownload(out, in, con);
                        return;
                    }

                    // Speed is 1000 × bytes / ms, in bytes per second; 2,000,000 bytes in 4000 ms
                    // gives 500,000 B/s.
                    long elapsedTime = System.currentTimeMillis() - startTime;
                    Timber.tag("DownloadTask").i(mFile.getName() + " downloaded in " + elapsedTime + " ms with speed " +
                            (elapsedTime > 0 ? FileUtil.formatBytes(1000 * currentTotalSize / elapsedTime) : "BLINK OF EYE") +
                            "/s from " + url.toString());

                    // With a known length, a stream that ends early or never matches leaves the
                    // partial file on disk for a later resume and reports failure. An unknown
                    // length counts as complete once the stream ends.
                    boolean successDownloaded = (total == -1 || current == total);

                    closeDownload(out, in, con);

                    notifyOnDownloadCompleteListener(successDownloaded);

                    return;
                } catch (SocketTimeoutException e) {
                    logAndReport(e, url);
                    try {
                        Thread.sleep(RECONNECT_TIMEOUT);
                    } catch (InterruptedException ie) {
                        Timber.tag("DownloadTask").w(ie);
                        closeDownload(out, in, con);
                        return;
                    }
                    closeDownload(out, in, con);
                } catch (IOException e) {
                    closeDownload(out, in, con);
                    logAndReport(e, url);
                    ServiceLocator serviceLocator = ServiceLocator.getInstance();
                    boolean isMediaAvailable = serviceLocator.getUserSettings().isInternalStorageAvailable() ||
                            (DataStorageHelper.isExternalStorageAvailable() && DataStorageHelper.isExternalStorageWriteable());
                    File internalDataRoot = DataStorageHelper.getDataDir(true);
                    long availableSInternalSize = DataStorageHelper.getAvailableSpaceBytes(internalDataRoot);
                    if (mItem != null) {
                        mItem.pauseDownloading();
                    }
                    if (!isMediaAvailable) {
                        notifyNoSdCard();
                    } else if (availableSInternalSize < 1024 * 1024) {
                        notifyNoSpace();
                    } else {
                        break;
                    }
                    return;
                } catch (Exception e) {
                    closeDownload(out, in, con);
                    logAndReport(e, url);
                    break;
                }
            }
        }

        // A file named index that got no usable answer from any URL is reported as successful;
        // every other fall-through reports failure.
        if (!everConnectSuccess && isIndexFile()) {
            notifyOnDownloadCompleteListener(true);
        } else {
            notifyOnDownloadCompleteListener(false);
        }
    }

    /**
     * The buffered stream is flushed before closing so written chunks reach the file for a later
     * resume; null arguments are skipped.
     */
    private void closeDownload(BufferedOutputStream out, InputStream in, HttpURLConnection con) {
        if (out != null)
            try {
                out.flush();
                out.close();
            } catch (Throwable e) {
                Timber.e(e);
            }
        FileUtil.closeStream(in);
        if (con != null)
            con.disconnect();
    }

    private void logAndReport(Exception e, URL url) {
        Timber.tag("DownloadTask").w(mFile.getName() + " from " + url.toString() + " " + e.getMessage());
        // Sent to crash reporting only when a context exists and the remote flag
        // report_download_exceptions is on.
        if (ServiceLocator.getInstance().getContext() != null &&
                ServiceLocator.getInstance().getAppConfigurationOnlineRepository().get("report_download_exceptions", false)) {
            ServiceLocator.getInstance().getCrashReportService().sendHandledException(e);
        }
    }


    /**
     * Exceptions thrown by the listener are logged and do not escape run.
     */
    private void notifyOnDownloadCompleteListener(boolean success) {
        OnDownloadCompleteListener listener = mOnDownloadCompleteListener.get();
        if (listener == null)
            return;
        try {
            listener.onDownloadComplete(success, mFile);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    public static void notifyBadConnection() {
        notifyError(R.string.dlg_bad_connection);
    }

    public static void notifyNoSdCard() {
        notifyError(R.string.error_storage_not_available);
    }

    private static void notifyNoSpace() {
        notifyError(R.string.dlg_no_space_on_device);
    }

    /**
     * Matches only the exact file name index, with no extension.
     */
    private boolean isIndexFile() {
        return mFile.getName().equals("index");
    }
}
