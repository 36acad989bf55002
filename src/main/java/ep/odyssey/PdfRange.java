package ep.odyssey;

import com.evsanor.pressreader.android.core.downloading.DownloadTask;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One chunk of an issue's PDF, pages from..to (1-based, inclusive), as the license's
 * PartialDownloadUrls/PageRange lists it: its download urls, the running download task and its
 * progress (0..100). The chunk is stored beside the full PDF as "pdf_&lt;from&gt;_&lt;to&gt;", the
 * prefix MyLibraryItem.clearRangePdfFiles removes.
 */
public class PdfRange {

    private int mFrom;
    private int mTo;
    private final List<String> mDownloadUrls = new ArrayList<>();
    private DownloadTask mDownloadTask;
    /**
     * volatile, so progress set on one thread is seen by a reader on another without locking.
     */
    private volatile int mProgress;

    public int getFrom() {
        return mFrom;
    }

    public void setFrom(int from) {
        mFrom = from;
    }

    public int getTo() {
        return mTo;
    }

    public void setTo(int to) {
        mTo = to;
    }

    /**
     * The list itself is returned, not a copy, and there is no setter: callers fill it through
     * this getter.
     */
    public List<String> getDownloadUrs() {
        return mDownloadUrls;
    }

    public DownloadTask getDownloadTask() {
        return mDownloadTask;
    }

    public void setDownloadTask(DownloadTask downloadTask) {
        mDownloadTask = downloadTask;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
    }

    public File getPdfFile(MyLibraryItem item) {
        // The name comes from toString. For example, pages 1..20 give "pdf_1_20", so changing
        // toString renames the stored chunk.
        return new File(item.getDataDir(true), "pdf" + this);
    }

    @Override
    public String toString() {
        return "_" + mFrom + "_" + mTo;
    }
}
