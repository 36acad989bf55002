/*
 * Downloads everything a library issue needs and records progress as bit flags in the item's
 * shared state. start() fetches and parses the license response on an io thread. That parse fills
 * each DownloadJob's URL list and several item fields, and then start() decides which jobs to
 * queue. Each job wraps one DownloadTask on the shared ThreadPool; on completion it sets its state
 * bit, runs its hook and asks jobFinished() whether to pause. The thumbnail, the two mastheads and
 * the rendered first PDF page run as separate single-slot tasks held in AtomicReferences, so each
 * is enqueued at most once at a time.
 */
package com.evsanor.pressreader.android.core.mylibrary;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.sax.Element;
import android.sax.RootElement;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.NDWrapper;
import com.evsanor.pressreader.android.core.NetworkConnectionManager;
import com.evsanor.pressreader.android.core.ThreadPool;
import com.evsanor.pressreader.android.core.catalog.DownloadedArticlesRepository;
import com.evsanor.pressreader.android.core.catalog.MastheadInfo;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.downloading.DownloadTask;
import com.evsanor.pressreader.android.core.events.DownloadEvent;
import com.evsanor.pressreader.android.core.layout.IssueLayout;
import com.evsanor.pressreader.android.core.layout.expunges.trx.ExpungeDbAdapter;
import com.evsanor.pressreader.android.core.layout.pages.LoaderFromLicenseXml;
import com.evsanor.pressreader.android.core.mylibrary.trx.MyLibraryItemDbAdapter;
import com.evsanor.pressreader.android.core.net.CatalogService;
import com.evsanor.pressreader.android.core.net.HttpRequestHelper;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.rx.RxBus;
import com.evsanor.pressreader.android.utils.file.FileUtil;
import com.evsanor.pressreader.android.view.ViewUtils;

import ep.odyssey.PdfDocument;
import ep.odyssey.PdfDocumentController;
import ep.odyssey.PdfRange;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import timber.log.Timber;

/**
 * Owns the per-item download jobs and side tasks; all progress and state changes are written back
 * into the MyLibraryItem it wraps.
 */
public class MyLibraryItemDownloader {

    // thumbnail download
    protected final AtomicReference<DownloadTask> mThumbnailDownloadTask = new AtomicReference<>();

    /**
     * Holds the white masthead task while it is queued or retrying; cleared on success or when the
     * masthead lookup fails.
     */
    private final AtomicReference<DownloadTask> mMastHeadDownloadTask = new AtomicReference<>();
    /**
     * Color masthead counterpart of the field above; cleared only when its own download succeeds.
     */
    private final AtomicReference<DownloadTask> mMastHeadColorDownloadTask = new AtomicReference<>();
    /**
     * Single-slot guard for first-page rendering; it stays set after the runnable finishes, so
     * later requests return early until stop() clears it.
     */
    private final AtomicReference<ThreadPool.TagedRunnable> mGenerateFirstPageTask = new AtomicReference<>();

    /**
     * Can be swapped by updateItem(), so listeners read the current item at run time rather than
     * the one seen at construction.
     */
    protected MyLibraryItem mItem;
    private final ThreadPool mThreadPool;

    /**
     * Read from the service locator once, at construction; the OEM flag it carries decides whether
     * the license parse also handles the second smart layout URL list.
     */
    AppConfiguration mAppConfiguration = ServiceLocator.getInstance().getAppConfiguration();
    DownloadedArticlesRepository mDownloadedArticlesRepository = ServiceLocator.getInstance().getDownloadedArticlesRepository();

    /**
     * Jobs chosen by start() for this item; guarded by its own monitor, and other code iterates
     * copies taken by getDownloadJobs().
     */
    protected final List<DownloadJob> mDownloadJobs = new ArrayList<>(5);
    /**
     * Page images job: zipped, priority 5, and weight 34 when getProgress() falls back to weighted
     * percentages.
     */
    private DownloadJob pagesJob = new DownloadJob(
            MyLibraryItem.STATE_HAS_PAGES,
            true,
            5,
            34
    ) {

        @Override
        protected File getFile() {
            return mItem.getPagesFile();
        }
    };

    /**
     * Small page images job: zipped, priority 5, weight 2.
     */
    private DownloadJob pagesSmallJob = new DownloadJob(
            MyLibraryItem.STATE_HAS_SMALL_PAGES,
            true,
            5,
            2
    ) {

        @Override
        protected File getFile() {
            return mItem.getSmallPagesFile();
        }
    };

    /**
     * Zoom images job, used instead of pdfJob when PDF rendering is unsupported: zipped, priority
     * 1, weight 60.
     */
    private DownloadJob zoomJob = new DownloadJob(
            MyLibraryItem.STATE_HAS_ZOOMS,
            true,
            1,
            60
    ) {

        @Override
        protected File getFile() {
            return mItem.getZoomsFile();
        }
    };

    /**
     * Word index job, priority 5, weight 3; skipOnFailure() lets it count as done when its zip is
     * missing after a reported success.
     */
    private DownloadJob indexJob = new DownloadJob(
            MyLibraryItem.STATE_HAS_INDEX,
            true,
            5,
            3
    ) {

        @Override
        protected File getFile() {
            return mItem.getIndexFile();
        }

        // True makes the consistency check in DownloadJob.start() apply only when the downloaded
        // file exists.
        @Override
        protected boolean skipOnFailure() {
            return true;
        }
    };

    /**
     * PDF job, not zipped so no consistency check runs, priority 1, weight 60; its URL list
     * doubles as the "license already parsed" marker in getLicenseFile().
     */
    private DownloadJob pdfJob = new DownloadJob(
            MyLibraryItem.STATE_HAS_PDF,
            false,
            1,
            60
    ) {

        @Override
        protected File getFile() {
            return mItem.getPdfFile();
        }

        // Range PDF files are dropped once the full PDF is present, then the first page is
        // pre-rendered for quick opening.
        @Override
        protected void onComplete() {
            mItem.clearRangePdfFiles();
            startGenerateFirstPageTask();
        }
    };

    /**
     * Smart layout job: zipped, highest priority 10, weight 1; finishing it starts search
     * indexing.
     */
    private DownloadJob layoutJob = new DownloadJob(
            MyLibraryItem.STATE_HAS_LAYOUT,
            true,
            10,
            1
    ) {

        @Override
        protected File getFile() {
            return mItem.getLayoutFile();
        }

        @Override
        protected void onComplete() {
            startSearchIndexing();
        }
    };

    /**
     * Returns a snapshot so callers can iterate while start() adds or removes jobs under the lock.
     */
    private List<DownloadJob> getDownloadJobs() {
        synchronized(mDownloadJobs) {
            return new ArrayList<>(mDownloadJobs);
        }
    }

    /**
     * Keeps the subscription made by start(); nothing else in this class reads it.
     */
    private Disposable mLicenseFile;

    public MyLibraryItemDownloader(MyLibraryItem item, ThreadPool threadPool) {
        mItem = item;
        mThreadPool = threadPool;
    }

    /**
     * The item is replaced only when the current one has no license URLs yet or the caller asks
     * for a silent update; otherwise the existing item and its parsed license data stay.
     */
    public void updateItem(MyLibraryItem item, boolean silently) {
        if (mItem.mLicenseUrls.isEmpty() || silently) {
            mItem = item;
        }
    }

    /**
     * Stops the job's task before removing it so its pool entry does not outlive its list
     * membership; a null job is ignored.
     */
    protected void stopAndRemoveJob(DownloadJob job) {
        if (job != null) {
            job.stop();
            synchronized(mDownloadJobs) {
                mDownloadJobs.remove(job);
            }
        }
    }

    /**
     * Fetches the license first; everything else runs in the success callback, which stays on the
     * io thread because there is no observeOn.
     */
    public void start() {
        final String tag = "MyLibraryItemDownloader";
        Timber.tag(tag).d("start " + mItem);

        mLicenseFile = Single.fromCallable(() -> getLicenseFile(false))
                .subscribeOn(Schedulers.io())
                .subscribe(l -> {
                    // False means the license could not be fetched or parsed and no PDF URLs are
                    // known, so nothing is scheduled.
                    if (!l) {
                        return;
                    }

                    // Thumbnail and mastheads are fetched even for advice items and regardless of
                    // network settings, since those checks come after.
                    if ((getState() & MyLibraryItem.STATE_HAS_THUMBNAIL) == 0) {
                        startThumbnailDownloadTask();
                        startMastHeadTask();
                    }

                    if (mItem.isAdvice()) {
                        return;
                    }

                    // Items not allowed on mobile data stop here when the network manager reports
                    // that the current connection needs a pause.
                    if (!mItem.isAllowMobileInternetDownload()
                            && NetworkConnectionManager.needPauseItemDueNetworkSettings()) {
                        return;
                    }
                    // stopAndRemoveJob() locks the same monitor again; Java monitors are
                    // reentrant, so this nested call does not block.
                    synchronized (mDownloadJobs) {
                        // Layout is downloaded only for smart items without the layout bit; with
                        // no layout URLs a fake layout is created and the bit is set, so the item
                        // still counts as having one.
                        if ((getState() & MyLibraryItem.STATE_HAS_LAYOUT) == 0 && mItem.mEnableSmart) {
                            if (layoutJob.mUrls.isEmpty()) {
                                stopAndRemoveJob(layoutJob);
                                mItem.createFakeLayout();

                                mItem.mState.set(getState() | MyLibraryItem.STATE_HAS_LAYOUT);
                                mItem.updateState();
                            } else {
                                if (!mDownloadJobs.contains(layoutJob)) {
                                    mDownloadJobs.add(layoutJob);
                                }
                            }
                        } else {
                            // No layout download is needed here, so the item is marked ready for
                            // text search directly and progress is recomputed without the layout
                            // job.
                            stopAndRemoveJob(layoutJob);
                            mItem.mState.set(getState() |
                                    MyLibraryItem.STATE_TEXT_SEARCH_READY);
                            mItem.updateState();
                            mItem.updateDownloadProgress(getProgress(), false);
                        }

                        // A smart item whose license lists no index URLs is marked as having an
                        // index anyway, so it never waits on a job that has nothing to fetch.
                        if ((getState() & MyLibraryItem.STATE_HAS_INDEX) == 0 && mItem.mEnableSmart) {
                            if (!indexJob.mUrls.isEmpty()) {
                                if (!mDownloadJobs.contains(indexJob)) {
                                    mDownloadJobs.add(indexJob);
                                }
                            } else {
                                stopAndRemoveJob(indexJob);
                                mItem.mState.set(getState() | MyLibraryItem.STATE_HAS_INDEX);
                                mItem.updateState();
                            }
                        } else {
                            stopAndRemoveJob(indexJob);
                        }

                        // Each remaining job is queued only when its bit is unset and the license
                        // gave it URLs; otherwise any earlier instance is stopped and dropped.
                        if ((getState() & MyLibraryItem.STATE_HAS_SMALL_PAGES) == 0 && !pagesSmallJob.mUrls
                                .isEmpty()) {
                            if (!mDownloadJobs.contains(pagesSmallJob)) {
                                mDownloadJobs.add(pagesSmallJob);
                            }
                        } else {
                            stopAndRemoveJob(pagesSmallJob);
                        }

                        if ((getState() & MyLibraryItem.STATE_HAS_PAGES) == 0 && !pagesJob.mUrls.isEmpty()) {
                            if (!mDownloadJobs.contains(pagesJob)) {
                                mDownloadJobs.add(pagesJob);
                            }
                        } else {
                            stopAndRemoveJob(pagesJob);
                        }

                        // PDF and zoom images are alternatives: only one of the two jobs is ever
                        // in the list, chosen by renderer support.
                        if (PdfDocument.isPDFSupported()) {
                            if ((getState() & MyLibraryItem.STATE_HAS_PDF) == 0 && !pdfJob.mUrls.isEmpty()) {
                                if (!mDownloadJobs.contains(pdfJob)) {
                                    mDownloadJobs.add(pdfJob);
                                }
                            } else {
                                stopAndRemoveJob(pdfJob);
                            }
                        } else {
                            if ((getState() & MyLibraryItem.STATE_HAS_ZOOMS) == 0 && !zoomJob.mUrls.isEmpty()) {
                                if (!mDownloadJobs.contains(zoomJob)) {
                                    mDownloadJobs.add(zoomJob);
                                }
                            } else {
                                stopAndRemoveJob(zoomJob);
                            }
                        }

                        // Starting is idempotent per job: DownloadJob.start() returns early when
                        // its task slot is already filled.
                        for (DownloadJob job : mDownloadJobs) {
                            job.start();
                        }
                    }
                }, (error) -> {
                    // Errors thrown by the callback are reported and logged; the item is left in
                    // whatever state was reached.
                    ServiceLocator.getInstance().getCrashReportService().sendHandledException(error);
                    Timber.e(error);
                });
    }

    /**
     * Only the white masthead slot is checked here; the color task has its own compareAndSet
     * below.
     */
    protected void startMastHeadTask() {
        if (mMastHeadDownloadTask.get() != null) {
            return;
        }

       CatalogService.publicationMasthead(
               ServiceLocator.getInstance().getServiceManager().getPrimaryService(),
               mItem.getCid())
                .observeOn(Schedulers.computation())
                .subscribe((masthead) -> {
                    List<String> urls = new ArrayList<>();
                    urls.add(MastheadInfo.MastheadUrlBuilder
                            .getUrl(masthead.whiteImageId, GlobalConfiguration.getDimensionSize(24))
                            .blockingGet()
                    );
                    // Priority 10 download into the white masthead file; on failure the same task
                    // is re-executed for as long as it is still stored and not canceled.
                    DownloadTask task = new DownloadTask(10, urls, mItem.getWhiteMastHeadFile(), mItem)
                            .setOnDownloadCompleteListener((result, file) -> {
                                if (result) {
                                    mMastHeadDownloadTask.set(null);
                                } else {
                                    DownloadTask t = mMastHeadDownloadTask.get();
                                    if (t != null && !t.isCanceled()) {
                                        mThreadPool.execute(t);
                                    }
                                }
                            });

                    // If another call stored a task first, this one is dropped without running.
                    if (mMastHeadDownloadTask.compareAndSet(null, task)) {
                        mThreadPool.execute(task);
                    }

                    List<String> urls2 = new ArrayList<>();
                    urls2.add(MastheadInfo.MastheadUrlBuilder
                            .getUrl(masthead.colorImageId, GlobalConfiguration.getDimensionSize(24))
                            .blockingGet()
                    );
                    DownloadTask tas = new DownloadTask(10, urls2, mItem.getColorMastHeadFile(), mItem)
                            .setOnDownloadCompleteListener((result, file) -> {
                                if (result) {
                                    mMastHeadColorDownloadTask.set(null);
                                } else {
                                    DownloadTask t = mMastHeadColorDownloadTask.get();
                                    if (t != null && !t.isCanceled()) {
                                        mThreadPool.execute(t);
                                    }
                                }
                            });

                    if (mMastHeadColorDownloadTask.compareAndSet(null, tas)) {
                        mThreadPool.execute(tas);
                    }
                }, error -> {
                    mMastHeadDownloadTask.set(null);
                });
    }

    /**
     * Stops the thumbnail, every job and the first-page render; the slots are cleared, so a later
     * start() can create fresh tasks. Masthead tasks are not touched.
     */
    public void stop() {
        stop(mThumbnailDownloadTask.getAndSet(null));

        for (DownloadJob job : getDownloadJobs()) {
            job.stop();
        }

        final ThreadPool.TagedRunnable runnable = mGenerateFirstPageTask.getAndSet(null);
        if (runnable != null) {
            runnable.cancel();
        }
    }

    /**
     * Removing from the pool only affects a task that is still queued; a null task is ignored.
     */
    private void stop(final DownloadTask task) {
        if (task != null) {
            mThreadPool.remove(task);
        }
    }

    /**
     * Pauses the item only when every job has finished and at least one failed; an empty job list
     * yields finished and successful, so nothing happens.
     */
    private void jobFinished() {
        boolean isFinished = true;
        boolean result = true;
        for (DownloadJob job : getDownloadJobs()) {
            isFinished &= job.mIsFinished;
            result &= job.mFinishResult;
        }

        // Example: pages finished with success and PDF finished with failure gives isFinished true
        // and result false, so the bad connection notice is raised and downloading pauses.
        if (isFinished && !result) { // pause downloading
            DownloadTask.notifyBadConnection();
            mItem.pauseDownloading();
        }
    }

    /**
     * Thumbnail width comes from the library widget dimension; an item with no thumbnail URL for
     * that size gets no task.
     */
    protected void startThumbnailDownloadTask() {
        if (mThumbnailDownloadTask.get() != null) {
            return;
        }

        final int thumbnailSize = ServiceLocator.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.widget_mylibrary_width);
        String thumbnailUrl = mItem.getThumbnailUrls(thumbnailSize);
        if (TextUtils.isEmpty(thumbnailUrl)) {
            return;
        }

        List<String> urls = new ArrayList<>();
        urls.add(thumbnailUrl);

        DownloadTask thumbnailTask =
                new DownloadTask(10, urls, mItem.getThumbnailFile(), mItem)
                    .setOnDownloadCompleteListener((result, file) -> {
                        // Advertisement bags are fetched only after the thumbnail arrives, and a
                        // failure there is logged without blocking the thumbnail bit.
                        if (result) {
                            if (mItem.getAdvertisementPlasticBag() != null) {
                                try {
                                    mItem.downloadAdvertisementBags();
                                } catch (Exception e) {
                                    Timber.e(e);
                                }
                            }

                            mItem.mState.getAndAccumulate(MyLibraryItem.STATE_HAS_THUMBNAIL, (state, bit) -> state | bit);
                            mItem.updateState();
                            // Passes true where job updates pass false for the same call.
                            mItem.updateDownloadProgress(getProgress(), true);
                            // Cleared last, so start() cannot queue a second thumbnail task while
                            // this one is still updating the item.
                            mThumbnailDownloadTask.set(null);
                        } else {
                            // On failure the same task object is re-executed until it succeeds or
                            // is canceled.
                            DownloadTask task = mThumbnailDownloadTask.get();
                            if (task != null && !task.isCanceled()) {
                                mThreadPool.execute(task);
                            }
                        }
                    });

        if (mThumbnailDownloadTask.compareAndSet(null, thumbnailTask)) {
            mThreadPool.execute(thumbnailTask);
        }
    }

    /**
     * The search-ready bit is set before the search database is filled, so the item reports
     * readiness while indexing still runs on the default pool.
     */
    private void startSearchIndexing() {
        mItem.mState.getAndAccumulate(MyLibraryItem.STATE_TEXT_SEARCH_READY, (state, bit) -> state | bit);
        mItem.updateState();

        ThreadPool.TagedRunnable searchRunnable = new ThreadPool.TagedRunnable("MylibraryItemDownloader searchRunnable") {

            @Override
            public void run() {
                try {
                    // Any error from filling the search database is only logged; the ready bit is
                    // not rolled back.
                    ServiceLocator.getInstance().getSearchDbAdapter().fill(mItem);
                } catch (Throwable throwable) {
                    Timber.e(throwable);
                }
            }
        };

        ThreadPool.getDefault().execute(searchRunnable);
    }

    /**
     * Nothing is rendered for an item already open, because the reader then produces its own
     * pages.
     */
    private void startGenerateFirstPageTask() {
        if (mItem.isOpened()) {
            return;
        }

        if (mGenerateFirstPageTask.get() != null) {
            return; //already enqueued
        }

        ThreadPool.TagedRunnable runnable = new ThreadPool.TagedRunnable("Generate first page") {
            @Override
            public void run() {
                PdfDocumentController controller = null;
                try {
                    // Checked again on the worker thread, since the item may have been opened
                    // while this task waited in the queue.
                    if (mItem.isOpened()) {
                        return;
                    }

                    controller = new PdfDocumentController(mItem, false);
                    // Page 1 of document 1 is the only page rendered; a missing document or an
                    // empty one ends the task quietly.
                    final PdfDocument doc = controller.getDocument(1);

                    if (doc == null || doc.getPageCount() < 1) {
                        return;
                    }

                    final Context context = ServiceLocator.getInstance().getContext();

                    final WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
                    final Display display = wm.getDefaultDisplay();
                    DisplayMetrics dm = new DisplayMetrics();
                    display.getMetrics(dm);

                    final int imageWidth = (int) doc.getWidth(1);
                    final int imageHeight = (int) doc.getHeight(1);

                    if (imageHeight <= 0) {
                        return;
                    }

                    final int navBarHeight = GlobalConfiguration.getNavBarHeight(context);
                    // The shorter screen side, with the navigation bar added back to the reported
                    // height. Example: 1080x2220 pixels with a 120 pixel bar gives min(2340, 1080)
                    // = 1080.
                    final int screenWidth = Math.min(dm.heightPixels + navBarHeight, dm.widthPixels);

                    if (imageWidth <= 0) {
                        return;
                    }

                    // Fits the page width to that side. Example: 1080 / 1200 gives scale 0.9,
                    // cached as "page-90".
                    final float scale = screenWidth / (float) imageWidth;
                    generateFirstPageImage(scale, controller);

                    if (mItem.isOpened()) {
                        return;
                    }

                    // Large screens get a second, bigger render matching the reader's page mode.
                    if (GlobalConfiguration.SCREEN_SIZE >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                        final int offset;
                        final float scaleBig;
                        // Single page mode fits the page width to the longer screen side.
                        if (ServiceLocator.getInstance().getUserSettings().isNewspaperViewSinglePageMode(mItem.getCid())) {
                            final int screenHeight = Math.max(dm.heightPixels + navBarHeight, dm.widthPixels);
                            offset = 0;
                            scaleBig = screenHeight / (float) imageWidth;
                        }
                        else {
                            final int screenHeight = Math.min(dm.heightPixels + navBarHeight, dm.widthPixels);

                            // Offset is the vertical space taken by the top and bottom padding,
                            // navigation bar and status bar, unless single tap toggles zoom, in
                            // which case the full height is available.
                            offset = ServiceLocator.getInstance().getUserSettings().isSingleTapToggleZoom() ? 0
                                    : ViewUtils.getPaddingTop() + navBarHeight + ViewUtils.getPaddingBottom() +
                                    GlobalConfiguration.getStatusBarHeight(context);

                            // Two-page mode takes the smaller of fitting the page height into the
                            // usable short side and fitting two page widths across the long side.
                            // Example: short side 1600, offset 200, page 1000x1400, long side
                            // 2560: min(1400/1400, 2560/2000) = 1.0.
                            scaleBig = Math.min(
                                    (float) (screenHeight - offset) / imageHeight,
                                    (float) Math.max(dm.heightPixels + navBarHeight, dm.widthPixels) / (imageWidth * 2));
                        }

                        generateFirstPageImage(scaleBig, controller);
                    }
                } catch(Throwable t) {
                    Timber.e(t);
                }
                finally {
                    // The controller is released on every path, including the early returns and
                    // any error.
                    if (controller != null) {
                        controller.release();
                    }
                }
            }

        };

        // A concurrent call that stored its runnable first wins; this one is discarded unexecuted.
        if (!mGenerateFirstPageTask.compareAndSet(null, runnable)) {
            return;
        }

        ThreadPool.getDefault().execute(runnable);
    }

    /**
     * Renders page 1 at the given scale into a PNG inside the item's cache directory, named by the
     * scale in percent.
     */
    private void generateFirstPageImage(final float scale, final PdfDocumentController controller) {
        final PdfDocument doc = controller != null ? controller.getDocument(1) : null;

        if (doc == null) {
            return;
        }

        // Example: scale 1.234 gives 123.4, formatted with no decimals as "page-123"; scales that
        // round to the same percent share one file.
        final File file = new File(mItem.getCacheDir("/pdfcache/1"), String.format(Locale.US,"page-%.0f", scale * 100));
        // A non-empty cached file means this scale was already rendered, so the bitmap work is
        // skipped.
        if (file.exists() && file.length() > 0) {
            return;
        }

        // Bitmap size truncates the scaled page size; example 1000 x 0.9 = 900 pixels.
        final int w = (int)(doc.getWidth(1) * scale);
        final int h = (int)(doc.getHeight(1) * scale);

        try {
            final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);

            // The canvas is filled with white before rendering, so any area the renderer leaves
            // untouched stays white.
            canvas.drawColor(Color.WHITE);
            boolean result = doc.renderPageToBitmapWithBackground(
                    bitmap,
                    1,
                    scale,
                    scale,
                    mItem.getBackgroundColor() > 0
                            ? mItem.getBackgroundColor() - 0x1000000
                            : 0xFFFFFFFF
            );

            // A file is written only when rendering reports success, so a failed render leaves no
            // file and a later call renders again.
            if (result) {
                try {
                    file.getParentFile().mkdirs();
                    final FileOutputStream out = new FileOutputStream(file);
                    // PNG is lossless, so the quality argument has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                    bitmap.recycle();
                } catch (Throwable t) {
                    Timber.e(t);
                }
            }
        } catch (Throwable t) {
            Timber.e(t);
        }
    }

    /**
     * Used by jobs that have no URLs: refetches the license off the main thread and restarts each
     * job only if the item is still downloading.
     */
    private void getLicenseFileThenStartDownloading() {
        Single.create((SingleOnSubscribe<Boolean>) emitter -> emitter.onSuccess(getLicenseFile(false)))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribe((result) -> {
                    if (!result) {
                        return;
                    }

                    if (mItem.isDownloading()) {
                        for (DownloadJob job : getDownloadJobs()) {
                            job.getUrlsThenStart();
                        }
                    }
                });
    }

    /**
     * Synchronized so the fetches from start(), update() and job restarts parse one at a time and
     * do not append the same URLs to the job lists twice.
     */
    private synchronized boolean getLicenseFile(boolean notifyOnUpdatingFiles) {
        // Offline or without license URLs, it reports success only when a previous parse already
        // produced PDF URLs.
        if (!NetworkConnectionManager.isNetworkAvailable() || mItem.mLicenseUrls.isEmpty()) {
            return !pdfJob.mUrls.isEmpty();
        }

        // PDF URLs already present mean the license was parsed before, so no new request is made;
        // this holds for update() too.
        if (!pdfJob.mUrls.isEmpty()) {
            return true;
        }

        final NDWrapper<Date> expirationDateTimeWrapper = new NDWrapper<>();
        final NDWrapper<Integer> screenshotProtectionLevelWrapper = new NDWrapper<>();
        final NDWrapper<String> expungeVersionWrapper = new NDWrapper<>();

        String licenseUrl;
        {
            // One license URL is picked at random per call; if it fails, no other URL is tried in
            // this call.
            final Random r = new Random();
            licenseUrl = mItem.mLicenseUrls.get(r.nextInt(mItem.mLicenseUrls.size()));
        }

        // Parsing uses android.sax listeners; each listener writes into the item or a job's URL
        // list while the response streams in, before getContent() returns.
        final RootElement root = new RootElement("http://tempuri.org/", "ActivationResponse");
        root.getChild("http://tempuri.org/", "Certificate")
                .setEndTextElementListener(mCertificateString -> mItem.mCertificateString = mCertificateString);
        root.getChild("http://tempuri.org/", "Issue")
                .setEndTextElementListener(issueId -> mItem.mIssueId = issueId);
        root.getChild("http://tempuri.org/", "EncryptionType")
                .setEndTextElementListener(type -> mItem.EncryptionType = Integer.parseInt(type));
        root.getChild("http://tempuri.org/", "ExpirationDate")
                .setEndTextElementListener(date -> {
                    // A date from ExpirationTime, which carries a time of day in UTC, wins: once
                    // that wrapper is set, a later ExpirationDate is ignored, while an earlier one
                    // is overwritten.
                    if (expirationDateTimeWrapper.value == null) {
                        try {
                            mItem.mExpirationDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
                        } catch (ParseException e) {
                            Timber.e(e);
                        }
                    }
                });
        root.getChild("http://tempuri.org/", "ExpirationTime")
                .setEndTextElementListener(time -> {
                    try {
                        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        mItem.mExpirationDate = dateFormat.parse(time);
                        expirationDateTimeWrapper.value = mItem.mExpirationDate;
                    } catch (ParseException e) {
                        Timber.e(e);
                    }
                });

        final NDWrapper<Integer> maxNumberOfScreenshotWrapper = new NDWrapper<>();
        root.getChild("http://tempuri.org/", "DocumentOptions")
                .getChild("http://tempuri.org/", "ScreenshotProtectionLevel")
                .setEndTextElementListener(text -> screenshotProtectionLevelWrapper.value = Integer.parseInt(text));
        root.getChild("http://tempuri.org/", "DocumentOptions")
                .getChild("http://tempuri.org/", "EnableTTS")
                .setEndTextElementListener(text -> mItem.setSoundDisabled(Boolean.parseBoolean(text) ? 0 : 1));
        root.getChild("http://tempuri.org/", "DocumentOptions")
                .getChild("http://tempuri.org/", "MaxNumberOfScreenshot")
                .setEndTextElementListener(text -> maxNumberOfScreenshotWrapper.value = Integer.parseInt(text));

        root.getChild("http://tempuri.org/", "LayoutVersion")
                .setEndTextElementListener(text -> {
                    final int oldVersion = mItem.mLayoutVersion;
                    mItem.mLayoutVersion = Integer.parseInt(text);
                    // A changed layout version discards the layout and search data only on
                    // update(), never on the first fetch from start().
                    if (notifyOnUpdatingFiles && oldVersion != mItem.mLayoutVersion) {
                        reloadLayout();
                    }
                });


        root.getChild("http://tempuri.org/", "ExpungeVersion").setEndTextElementListener(text -> {
            // ExpungeVersion is kept only if nothing has been stored yet, while ExpungeID always
            // overwrites, so ExpungeID wins whenever present.
            if (TextUtils.isEmpty(expungeVersionWrapper.value)) {
                expungeVersionWrapper.value = text;
            }
        });
        root.getChild("http://tempuri.org/", "ExpungeID").setEndTextElementListener(text -> expungeVersionWrapper.value = text);

        root.getChild("http://tempuri.org/", "DocumentInfo")
                .getChild("http://tempuri.org/", "IsRightToLeft")
                .setEndTextElementListener(text -> mItem.mIsRightToLeft = "true".equals(text));

        // URLs are appended, not replaced; this method returns early once pdfJob has URLs, which
        // keeps repeated parses from growing the lists.
        root.getChild("http://tempuri.org/", "DownloadUrls")
                .getChild("http://tempuri.org/", "Url")
                .setEndTextElementListener(urlPage -> pdfJob.mUrls.add(urlPage));

        root.getChild("http://tempuri.org/", "WordIndexUrls")
                .getChild("http://tempuri.org/", "Url")
                .setEndTextElementListener(wordIndexUrl -> indexJob.mUrls.add(wordIndexUrl));

        root.getChild("http://tempuri.org/", "SmartLayoutUrls")
                .getChild("http://tempuri.org/", "Url")
                .setEndTextElementListener(url -> layoutJob.mUrls.add(url));

        // With the OEM flag on, each second smart layout URL is handed straight to the articles
        // repository during the parse.
        if (mAppConfiguration.getOemParams().getUseIssueJsonApi()) {
            root.getChild("http://tempuri.org/", "SmartLayoutUrls2")
                    .getChild("http://tempuri.org/", "Url")
                    .setEndTextElementListener(url -> mDownloadedArticlesRepository.fill(mItem, url));
        }

        root.getChild("http://tempuri.org/", "ThumbnailUrlsByWidth")
                .getChild("http://tempuri.org/", "Url")
                .setEndTextElementListener(pageUrl -> pagesJob.mUrls.add(pageUrl));

        root.getChild("http://tempuri.org/", "ThumbnailUrlsByHeight")
                .getChild("http://tempuri.org/", "Url")
                .setEndTextElementListener(smallPageUrl -> pagesSmallJob.mUrls.add(smallPageUrl));

        root.getChild("http://tempuri.org/", "ZoomUrls")
                .getChild("http://tempuri.org/", "Url")
                .setEndTextElementListener(zoomUrl -> zoomJob.mUrls.add(zoomUrl));

        root.getChild("http://tempuri.org/", "StatusCode")
                .setEndTextElementListener(statusCode -> {
                    // These status codes stop the item's download, but parsing continues and the
                    // method can still return true.
                    if ("ActivationFailed".equals(statusCode) || "ServerError".equals(statusCode)) {
                        mItem.stopDownloading();
                    }
                });

        final List<PdfRange> ranges = new ArrayList<>();
        final NDWrapper<PdfRange> rangeWrapper = new NDWrapper<>();
        final Element partialDownloadList = root.getChild("http://tempuri.org/", "PartialDownloadUrls");
        final Element rangeElement = partialDownloadList.getChild("http://tempuri.org/", "PageRange");
        // Each PageRange element starts a new range from its From and To attributes; a missing or
        // non-numeric attribute throws, which aborts the request and makes this method return
        // false.
        rangeElement.setStartElementListener((attributes) -> {
            rangeWrapper.value = new PdfRange();
            rangeWrapper.value.setFrom(Integer.parseInt(attributes.getValue("From")));
            rangeWrapper.value.setTo(Integer.parseInt(attributes.getValue("To")));
            ranges.add(rangeWrapper.value);
        });
        // Url children are added to the range opened most recently by the start listener above.
        rangeElement.getChild("http://tempuri.org/", "Url").setEndTextElementListener(url -> rangeWrapper.value.getDownloadUrs().add(url));

        final LoaderFromLicenseXml pagesLoader;
        // Page information is parsed only until the pages-info bit is set, which happens below
        // when the loader read at least one page.
        if ((mItem.getState() & MyLibraryItem.STATE_HAS_PAGES_INFO) == 0) {
            pagesLoader = IssueLayout.getPagesLoaderFromLicenseXml(
                    mItem, "http://tempuri.org/",
                    root.getChild("http://tempuri.org/", "DocumentInfo")
                            .getChild("http://tempuri.org/", "Pages")
            );
        } else {
            pagesLoader = null;
        }

        // Stored expunges for the item are deleted before the response is read; the loader built
        // next is not kept, only its hook on the Expunges element.
        ExpungeDbAdapter.delete(mItem);
        new com.evsanor.pressreader.android.core.layout.expunges.LoaderFromLicenseXml(
                mItem, "http://tempuri.org/",
                root.getChild("http://tempuri.org/", "DocumentInfo")
                        .getChild("http://tempuri.org/", "Expunges")
        );

        try {
            // Any exception thrown by a listener also lands here; changes listeners already made
            // to the item and job lists stay in place.
            HttpRequestHelper.getContent(licenseUrl, root.getContentHandler());
        } catch (AssertionError | Exception e) {
            Timber.e(e);
            return false;
        }

        mItem.setRangeList(ranges);

        // MaxNumberOfScreenshot takes precedence: 0 allowed screenshots disables them (1), any
        // other count enables them (0). Without it, the protection level is passed as is.
        if (maxNumberOfScreenshotWrapper.value != null) {
            mItem.setDisableScreenshot(maxNumberOfScreenshotWrapper.value == 0 ? 1 : 0);
        } else {
            if (screenshotProtectionLevelWrapper.value != null) {
                mItem.setDisableScreenshot(screenshotProtectionLevelWrapper.value);
            }
        }

        // The expunge version is compared only on update(); a changed value discards the cached
        // pages, layout, thumbnail and cache directory so they are downloaded again.
        if (notifyOnUpdatingFiles
                && expungeVersionWrapper.value != null
                && !expungeVersionWrapper.value.equals(mItem.mExpungeVersion)) {
            // The state bits are cleared before each file is deleted.
            mItem.mState.set(mItem.getState() & ~0x11);
            final File pagesFile = mItem.getPagesFile();
            if (pagesFile != null && pagesFile.exists()) {
                pagesFile.delete();
            }

            if (mItem.hasLayout()) {
                reloadLayout();
            }

            mItem.mState.set(mItem.getState() & ~0x5);
            final File thumbFile = mItem.getThumbnailFile();
            if (thumbFile != null && thumbFile.exists()) {
                thumbFile.delete();
            }

            FileUtil.deleteDirectory(mItem.getRootCacheDir());
        }

        // Stored unconditionally, so a response without either expunge element resets the version
        // to null.
        mItem.mExpungeVersion = expungeVersionWrapper.value;

        mItem.updateDownloadedDate();

        if (pagesLoader != null && pagesLoader.getCount() > 0) {
            mItem.mState.set(mItem.getState() | MyLibraryItem.STATE_HAS_PAGES_INFO);
            mItem.updateState();
        }

        try {
            // State -1 is sent as a general item update rather than the completion of one job; a
            // failing subscriber is reported but does not change the return value.
            RxBus.getDefault().postEvent(new DownloadEvent(mItem, -1, null));
        } catch (Throwable t) {
            Timber.e(t);
            ServiceLocator.getInstance().getCrashReportService().sendHandledException(t);
        }

        // The parsed fields and state are persisted before success is returned.
        MyLibraryItemDbAdapter.update(mItem);
        return true;
    }

    /**
     * Clears the layout-related state bits, then deletes the layout file, the index file and the
     * item's search rows, so both must be downloaded and indexed again.
     */
    private void reloadLayout() {
        mItem.mState.set(mItem.getState() & ~0x209);

        final File layoutFile = mItem.getLayoutFile();
        if (layoutFile != null && layoutFile.exists()) {
            layoutFile.delete();
        }

        final File searchFile = mItem.getIndexFile();
        if (searchFile != null && searchFile.exists()) {
            searchFile.delete();
        }

        ServiceLocator.getInstance().getSearchDbAdapter().delete(mItem);
    }

    /**
     * Uses byte counts only when every job knows its real size; otherwise each job's fixed weight
     * is used. Example in weight mode: pages done (34), PDF at 500 of 1000 bytes (60 x 500 / 1000
     * = 30), out of a total of 94: 64 x 100 / 94 = 68.
     */
    private int getProgress() {
        final List<DownloadJob> jobs = getDownloadJobs();
        boolean hasRealTotalSize = true;
        for (DownloadJob job : jobs) {
            hasRealTotalSize &= job.hasRealTotalSize();
        }

        long total = 0;
        long progress = 0;
        for (DownloadJob job : jobs) {
            progress += job.getStateProgress(hasRealTotalSize);
            total += job.getStateTotalProgress(hasRealTotalSize);
        }

        // An empty job list, or all zero sizes, gives 0 instead of dividing by zero.
        if (total == 0) {
            return 0;
        }

        // Progress is clamped to total, so the result never exceeds 100.
        return (int) (Math.min(progress, total) * 100L * 1.0F / total);
    }

    /**
     * One downloadable part of the issue: a URL list filled by the license parse, one DownloadTask
     * slot, and progress fields written by the task's listener thread and read by getProgress().
     */
    public abstract class DownloadJob {

        public final List<String> mUrls = new ArrayList<>(6);

        private volatile long mDownloadProgress;
        private volatile long mDownloadTotal;
        /**
         * Fixed weight of this part in getProgress() weight mode, not a measured percentage.
         */
        private volatile long mDownloadPercentage;

        private final AtomicReference<DownloadTask> mDownloadTask = new AtomicReference<>();

        public DownloadJob(int state, boolean isZip, int priority, int downloadPercent) {
            mState = state;
            mIsZip = isZip;
            mPriority = priority;
            mDownloadPercentage = downloadPercent;
        }

        /**
         * A size is real once the part is done (its file length) or once the task has reported a
         * nonzero total.
         */
        public boolean hasRealTotalSize() {
            return (mItem.getState() & mState) != 0 || mDownloadTotal != 0;
        }

        /**
         * Byte mode returns the file length when done or the bytes so far otherwise; weight mode
         * returns the full weight when done, a share of it when the total is known, else 0.
         * Example: weight 60, 250 of 1000 bytes gives 15.
         */
        public long getStateProgress(boolean hasRealTotalSize) {
            return hasRealTotalSize ? ((mItem.getState() & mState) != 0 ? getFile().length() : mDownloadProgress)
                    : ((mItem.getState() & mState) != 0 ? mDownloadPercentage
                       : mDownloadTotal != 0 ? (mDownloadPercentage * mDownloadProgress / mDownloadTotal)
                                             : 0);
        }

        /**
         * Denominator paired with getStateProgress(): the file length or reported total in byte
         * mode, always the weight in weight mode.
         */
        public long getStateTotalProgress(boolean hasRealTotalSize) {
            return hasRealTotalSize ? ((mItem.getState() & mState) != 0 ? getFile().length() : mDownloadTotal)
                    : mDownloadPercentage;
        }

        /**
         * Does nothing without a task in the slot; with URLs it hands them to the task and
         * executes it, otherwise it asks for the license again, which calls back here after a
         * successful parse.
         */
        private void getUrlsThenStart() {
            final DownloadTask task = mDownloadTask.get();
            if (task == null) {
                return;
            }
            if (!mUrls.isEmpty()) {
                mThreadPool.execute(task.setUrls(mUrls));
            } else {
                MyLibraryItemDownloader.this.getLicenseFileThenStartDownloading();
            }
        }

        /**
         * Clearing the slot lets a later start() build a new task.
         */
        private void stop() {
            mThreadPool.remove(mDownloadTask.getAndSet(null));
        }

        private final int mState;
        private final boolean mIsZip;
        private final int mPriority;
        /**
         * Outcome of the last completion, read by jobFinished(); it becomes false when a zip fails
         * its consistency check.
         */
        private boolean mFinishResult;
        /**
         * Limits the consistency-check retry to one per job instance.
         */
        private boolean mRestarted;
        private boolean mIsFinished;

        /**
         * Builds the task once; a second call while a task is stored returns without effect.
         */
        public void start() {
            if (mDownloadTask.get() != null) {
                return;
            }

            // The task is given the same list object as mUrls, so URLs appended later by a license
            // parse are visible to it.
            DownloadTask task = new DownloadTask(mPriority, mUrls, getFile(), mItem)
                .setOnProgressUpdateListener((progress, total) -> {
                    mDownloadProgress = progress;
                    mDownloadTotal = total;

                    // Every progress tick recomputes the progress over all jobs.
                    mItem.updateDownloadProgress(getProgress(), false);
                })
                .setOnDownloadCompleteListener((result, file) -> {
                    mIsFinished = true;
                    mFinishResult = result;

                    if (result) {
                        // A zip that fails the consistency check is deleted and counted as a
                        // failure; for the index job the check runs only when the file exists.
                        if (mIsZip && (!skipOnFailure() || file.exists()) && !mItem.checkZipFileConsistency(file)) {
                            file.delete();
                            mDownloadProgress = 0;
                            mFinishResult = false;

                            // One automatic retry reuses the stored task and returns before
                            // jobFinished(), so the item is not paused over a single bad archive.
                            if (!mRestarted) {
                                mRestarted = true;
                                final DownloadTask t = mDownloadTask.get();
                                if (t != null) {
                                    mThreadPool.execute(t);
                                    return;
                                }
                            }
                        } else {
                            mItem.mState.getAndAccumulate(mState, (state, bit) -> state | bit); // parts finish on several threads at once: a get-then-set lost their bits
                            mItem.updateState();
                            mItem.updateDownloadProgress(getProgress(), false);
                            // The slot is cleared before the hook runs, so onComplete() may start
                            // other work without this job looking busy.
                            mDownloadTask.set(null);
                            onComplete();

                            try {
                                final DownloadEvent downloadEvent = new DownloadEvent(mItem, mState, null);
                                RxBus.getDefault().postEvent(downloadEvent);
                            } catch (Throwable e) {
                                Timber.e(e);
                                ServiceLocator.getInstance().getCrashReportService().sendHandledException(e);
                            }
                        }
                    }

                    // Called after every completion except the retry path above, including
                    // failures and a second failed consistency check.
                    MyLibraryItemDownloader.this.jobFinished();
                });

            // Losing the race to another start() discards this task unexecuted.
            if (!mDownloadTask.compareAndSet(null, task)) {
                return;
            }
            // With no URLs yet, getUrlsThenStart() fetches the license, which fills mUrls and then
            // executes the stored task.
            if (!mUrls.isEmpty()) {
                mThreadPool.execute(task);
            } else {
                getUrlsThenStart();
            }
        }

        /**
         * Target file for the download; it is also read for its length in byte mode progress.
         */
        protected abstract File getFile();

        /**
         * Runs on the download thread after the state bit is set and the slot is cleared.
         */
        protected void onComplete() {
        }

        protected boolean skipOnFailure() {
            return false;
        }
    }


    /**
     * The item's state bits, read live on each call.
     */
    public int getState() {
        return mItem.getState();
    }

    /**
     * Re-reads the license synchronously on the calling thread with change handling on; like every
     * call, it reaches the network only when online, license URLs exist and the PDF job has no
     * URLs yet, and returns at once otherwise.
     */
    public void update() {
        getLicenseFile(true);
    }
}
