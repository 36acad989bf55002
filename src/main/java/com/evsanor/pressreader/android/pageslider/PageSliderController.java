/*
 * Builds the page-spread and section lists that a page slider shows for one library item, and
 * supplies its page thumbnails. build() swaps in a new PDF controller when PDF is supported and
 * the item has one, groups layout pages into sections, opens a page-image archive on the io
 * scheduler and starts thumbnail generation for downloaded PDF pages. loadImageObservable decodes
 * a cached thumbnail file, falls back to the archive, and finally to a white placeholder flagged
 * dummy. Results go into a 20-entry LRU cache that all threads lock on. When the archive opens or
 * PDF pages become available, outdated entries are evicted and reported through
 * handleUpdatedPages, which subclasses may override.
 */
package com.evsanor.pressreader.android.pageslider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import androidx.collection.LruCache;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.ThreadPool;
import com.evsanor.pressreader.android.core.graphics.PageBitmapLoader;
import com.evsanor.pressreader.android.core.layout.Page;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.utils.file.FileUtil;
import com.evsanor.pressreader.android.view.ViewUtils;

import ep.odyssey.PdfDocument;
import ep.odyssey.PdfDocumentController;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import timber.log.Timber;

class PageSliderController {
    /**
     * Static, so every controller instance shares one worker thread for PDF thumbnail generation.
     * The unbounded deque makes extra work wait in line instead of being rejected.
     */
    private static final Scheduler mPool = Schedulers.from(new ThreadPoolExecutor(
            1, 1,
            1, TimeUnit.SECONDS,
            new LinkedBlockingDeque<>(),
            new ThreadPool.DefaultThreadFactory("PageSliderController")));
    /**
     * Pixel height of the thumbnails that generatePage renders from PDF, resolved once per
     * instance from a dimension resource.
     */
    private final int imageHeight = ServiceLocator.getInstance().getContext().getResources().
            getDimensionPixelOffset(R.dimen.slider_item_image_height);
    /**
     * Cleared before each add in build and downloadedThumbnails, so those paths keep at most one
     * archive load pending.
     */
    private final CompositeDisposable mLoadPagesFileSubscription = new CompositeDisposable();
    private boolean mIsShowing;
    /**
     * Set only by clear and never reset, so after clear, buildSectionHash returns an empty map and
     * generatePdf does nothing.
     */
    private boolean mDestroyInvoked;
    private MyLibraryItem mItem;
    private PdfDocumentController mPdfDocumentController;
    /**
     * Maps a section's index in layout order to the consecutive pages assigned to it by
     * buildSectionHash.
     */
    private HashMap<Integer, List<Page>> mSectionHash = new HashMap<>();
    /**
     * Replaced and closed on the main thread in loadPagesFile, and closed in clear; io tasks read
     * it through getZipFile.
     */
    private ZipFile mPagesFile;
    /**
     * LruCache without a sizeOf override counts entries, so at most 20 pages are kept. Every
     * access locks on the cache itself, because loads finish on io threads.
     */
    private final LruCache<Page, BitmapCache> mImagesCache = new LruCache<>(20);
    /**
     * Page numbers whose high-quality thumbnail file was non-empty when generatePage finished;
     * generatePdf skips them.
     */
    private final HashSet<Integer> mPdfGeneratedHash = new HashSet<>();
    /**
     * Page numbers already known to be downloaded as PDF. generatePdf evicts cache entries only
     * for pages it newly adds here, so each page is refreshed once.
     */
    private final HashSet<Integer> mDownloadedHash = new HashSet<>();
    private final CompositeDisposable mGeneratePdfSubscription = new CompositeDisposable();
    private Page currentPage;
    private List<PageSliderPages> mPageItems = new ArrayList<>();
    private List<PageSliderSection> mSectionItems = new ArrayList<>();

    /**
     * Linear search over all section lists, using List.contains (equals). Returns the first list
     * holding the page, or null for null input or no match.
     */
    private static List<Page> getPageList(HashMap<Integer, List<Page>> hash, Page page) {
        if (page == null || (hash == null)) {
            return null;
        }

        for (List<Page> l : hash.values()) {
            if (l.contains(page)) {
                return l;
            }
        }

        return null;
    }

    /**
     * Subscriptions are cleared first so that loads for a previous item cannot deliver into the
     * new state.
     */
    public void build(MyLibraryItem item) {
        mLoadPagesFileSubscription.clear();
        mGeneratePdfSubscription.clear();
        mItem = item;

        // The new controller is created before the old one is released, so the field never refers
        // to a released controller.
        PdfDocumentController oldController = mPdfDocumentController;
        if (PdfDocument.isPDFSupported() && mItem.hasPdf()) {
            mPdfDocumentController = new PdfDocumentController(mItem, false);
        } else {
            mPdfDocumentController = null;
        }

        if (oldController != null) {
            oldController.release();
        }
        // Must run before buildSections, because getPageListRange reads mSectionHash.
        mSectionHash = buildSectionHash();

        // Pages already downloaded at build time are recorded here, so the generatePdf call below
        // finds them known and evicts none of their cache entries.
        if (mPdfDocumentController != null) {
            for (int i = 1; i <= mItem.getPagesCount(); ++i) {
                if (mPdfDocumentController.isDownloadedPage(i)) {
                    synchronized (mDownloadedHash) {
                        mDownloadedHash.add(i);
                    }
                }
            }
        }

        mLoadPagesFileSubscription.add(loadPagesFile());
        generatePdf();
        buildPages();
        buildSections();
    }

    /**
     * Runs under the cache lock, like every other cache access.
     */
    public void onTrimMemory() {
        synchronized (mImagesCache) {
            ViewUtils.clearCache(mImagesCache);
        }
    }

    /**
     * One section item per layout section, paired with its page range from the section hash (null
     * if the section got no pages).
     */
    private void buildSections() {
        mSectionItems = new ArrayList<>();
        for (Page page : getMyLibraryItem().getLayout().getSections()) {
            mSectionItems.add(new PageSliderSection(page, getPageListRange(page)));
        }
    }

    public List<PageSliderPages> getPages() {
        return mPageItems;
    }

    public List<PageSliderSection> getSections() {
        return mSectionItems;
    }

    /**
     * Returns the first section item whose containsPage matches, or null for a null page or no
     * match.
     */
    public PageSliderSection getSectionItemByPage(Page page) {
        if (page == null) {
            return null;
        }

        for (PageSliderSection item : getSections()) {
            if (item.containsPage(page)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Pairs pages into spreads. Page 1 always stands alone; any other page takes getNextPage as
     * its partner, and the loop then skips the following entry. If getNextPage returns the
     * following page, pages 1 to 5 give {1}, {2,3}, {4,5}.
     */
    private void buildPages() {
        mPageItems = new ArrayList<>();
        final List<Page> pages = getMyLibraryItem().getLayout().getPages(true);
        for (int i = 0; i < pages.size(); ++i) {
            Page page = pages.get(i);
            Page nextPage = page.getNumber() != 1 ? page.getNextPage() : null;
            // In right-to-left items, a last page whose number equals the page count and is even
            // is shown alone, e.g. page 6 of 6.
            if (getMyLibraryItem().isRightToLeft() &&
                    page.getNumber() == pages.size() &&
                    page.getNumber() % 2 == 0) {
                nextPage = null;
            }

            PageSliderPages item = new PageSliderPages();
            item.page = page;
            item.pageNext = nextPage;
            mPageItems.add(item);
            // The entry after this one is treated as the partner and is not emitted as its own
            // spread.
            if (nextPage != null) {
                ++i;
            }
        }
    }

    private HashMap<Integer, List<Page>> getSectionHash() {
        return mSectionHash;
    }

    public PdfDocumentController getPdfDocumentController() {
        return mPdfDocumentController;
    }

    public MyLibraryItem getMyLibraryItem() {
        return mItem;
    }

    /**
     * Retries opening the archive only when none is open; does nothing without an item or when an
     * archive is already held.
     */
    public void downloadedThumbnails() {
        if (mItem == null) {
            return;
        }

        if (mPagesFile == null) {
            mLoadPagesFileSubscription.clear();
            mLoadPagesFileSubscription.add(loadPagesFile());
        }
    }

    /**
     * Subscriptions are disposed before the archive is closed, so a pending load cannot install a
     * new archive afterwards; its io task sees the disposal and closes its own zip.
     */
    public void clear() {
        mDestroyInvoked = true;
        mGeneratePdfSubscription.clear();
        mLoadPagesFileSubscription.clear();

        FileUtil.closeStream(mPagesFile);
        mPagesFile = null;

        if (mPdfDocumentController != null) {
            mPdfDocumentController.release();
        }
        mPdfDocumentController = null;
    }

    public ZipFile getZipFile() {
        return mPagesFile;
    }

    /**
     * The result arrives on the main thread. The old archive is closed before it is replaced, and
     * placeholder entries are then evicted so those pages reload from the new archive.
     */
    private Disposable loadPagesFile() {
        return loadPagesFileObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    FileUtil.closeStream(mPagesFile);
                    mPagesFile = file;

                    removeDummyPagesFromCache();
                }, throwable -> {
                    // No archive could be opened for this item, so the previous one is dropped.
                    FileUtil.closeStream(mPagesFile);
                    mPagesFile = null;
                });
    }

    /**
     * Tries the small-pages archive first, then the full one, and keeps the first that opens.
     * Files that are missing or zero-length are skipped, and a failed open is only logged.
     */
    private Single<ZipFile> loadPagesFileObservable() {
        return Single.create((SingleEmitter<ZipFile> emitter) -> {
            ZipFile zip = null;
            boolean cancelled = false;
            try {
                List<File> files = new ArrayList<>();
                if (mItem.hasSmallPages()) {
                    files.add(mItem.getSmallPagesFile());
                }
                if (mItem.hasPages()) {
                    files.add(mItem.getPagesFile());
                }
                for (File file : files) {
                    // Cancellation is checked between files so a disposed load stops without
                    // opening further archives.
                    if (emitter.isDisposed()) {
                        cancelled = true;
                        break;
                    }
                    if (file.exists() && file.length() > 0) {
                        try {
                            zip = new ZipFile(file);
                        } catch (Throwable e) {
                            Timber.e(e);
                        }
                    }

                    if (zip != null) {
                        break;
                    }
                }
            } catch (Throwable e) {
                Timber.e(e);
            } finally {
                // The zip is closed here only when nobody will receive it. Otherwise ownership
                // passes to the subscriber in loadPagesFile, which receives an error if no archive
                // could be opened.
                if (cancelled || emitter.isDisposed()) {
                    FileUtil.closeStream(zip);
                } else if (zip != null) {
                    emitter.onSuccess(zip);
                } else {
                    emitter.onError(new FileNotFoundException("No pages archive"));
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    private boolean isDestroyed() {
        return mDestroyInvoked;
    }

    /**
     * Walks the sections in order and takes pages off the front of a copy of the page list while
     * each matches the current section. This assumes each section's pages are contiguous. Sections
     * A, B with pages a1, a2, b1 give {0:[a1,a2], 1:[b1]}. A leading page that matches no section
     * leaves that section and all later ones empty.
     */
    private HashMap<Integer, List<Page>> buildSectionHash() {
        HashMap<Integer, List<Page>> hash = new HashMap<>();
        if (isDestroyed()) {
            return hash;
        }
        final List<Page> sections = mItem.getLayout().getSections();
        // Copied because remove(0) below consumes the list.
        List<Page> pages = new ArrayList<>(mItem.getLayout().getPages(true));

        // The destroyed check makes the loops stop early once clear has run, returning a partial
        // map.
        for (int sectionIndex = 0; (sectionIndex < sections.size()) && (!isDestroyed()); ++sectionIndex) {
            Page section = sections.get(sectionIndex);
            hash.put(sectionIndex, new ArrayList<>());
            while ((pages.size() > 0) && (!isDestroyed())) {
                if (pages.get(0).isSameSection(section)) {
                    hash.get(sectionIndex).add(pages.remove(0));
                } else {
                    break;
                }
            }
        }

        return hash;
    }

    /**
     * Returns the page numbers of the first and last pages in the section that contains this page,
     * ordered by min and max. Section pages 4 to 7 give {4,7}, a single page 3 gives {3}, and a
     * page in no section gives null.
     */
    public int[] getPageListRange(Page page) {
        List<Page> l = getPageList(getSectionHash(), page);
        if ((l == null) || (l.isEmpty())) {
            return null;
        }

        int n1 = l.get(0).getNumber();
        int n2 = n1;
        if (l.size() > 1) {
            n2 = l.get(l.size() - 1).getNumber();
        }

        int min = Math.min(n1, n2);
        int max = Math.max(n1, n2);

        if (min == max) {
            return new int[]{min};
        } else {
            return new int[]{min, max};
        }
    }

    /**
     * A real, tinted entry whose page is now downloaded as PDF is dropped, so the caller gets null
     * and reloads. Otherwise the entry, or null, is returned as it is.
     */
    public BitmapCache getBitmapCache(Page page) {
        synchronized (mImagesCache) {
            final BitmapCache cache = mImagesCache.get(page);
            if (cache != null && !cache.dummy && cache.tint && getPdfDocumentController() != null &&
                    (getPdfDocumentController().isDownloadedPage(page.getNumber()))) {
                mImagesCache.remove(page);
            }
            return mImagesCache.get(page);
        }
    }

    /**
     * Reports through handleUpdatedPages only the pages that actually had an entry. When called
     * from generatePdf, this runs while that method holds its own locks.
     */
    private void removePageFromCache(List<Page> pages) {
        if (pages.isEmpty()) {
            return;
        }

        List<Page> updatedPages = new ArrayList<>();
        synchronized (mImagesCache) {
            for (Page page : pages) {
                BitmapCache cachedItem = mImagesCache.remove(page);
                if (cachedItem != null) {
                    updatedPages.add(page);
                }
            }
        }

        if (!updatedPages.isEmpty()) {
            handleUpdatedPages(updatedPages);
        }
    }

    /**
     * Iterates over a snapshot so entries can be removed from the live cache during the loop.
     */
    private void removeDummyPagesFromCache() {
        List<Page> pages = new ArrayList<>();
        synchronized (mImagesCache) {
            Collection<BitmapCache> snapshot = mImagesCache.snapshot().values();
            for (BitmapCache bitmapCache : snapshot) {
                if (bitmapCache.dummy) {
                    pages.add(bitmapCache.page);
                    mImagesCache.remove(bitmapCache.page);
                }
            }
        }

        if (!pages.isEmpty()) {
            handleUpdatedPages(pages);
        }
    }

    /**
     * Fast path: a cached entry with a live bitmap is returned at once, and its tint flag is
     * cleared in place if its page has since been downloaded.
     */
    public Single<BitmapCache> loadImageObservable(Page page, int height) {
        synchronized (mImagesCache) {
            final BitmapCache cache = mImagesCache.get(page);
            if (cache != null && (cache.bitmap != null) && !cache.bitmap.isRecycled()) {
                if (cache.tint && !cache.dummy && getPdfDocumentController() != null &&
                        (getPdfDocumentController().isDownloadedPage(page.getNumber()))) {
                    cache.tint = false;
                }
                return Single.just(cache);
            }
        }

        return Single.create((SingleEmitter<BitmapCache> emitter) -> {
            BitmapCache bitmapCache = new BitmapCache();
            bitmapCache.page = page;

            try {
                PageBitmapLoader.ThumbnailParams params = new PageBitmapLoader.ThumbnailParams();
                params.load = true;
                ZipFile zip = getZipFile();
                if (zip != null) {
                    File tmp = new File(zip.getName());
                    // When the open archive is the small-pages file, subsampling is turned off;
                    // BitmapFactory treats values of 1 or less as no subsampling.
                    if (getMyLibraryItem().getSmallPagesFile().getName().equals(tmp.getName())) {
                        params.options.inSampleSize = 0;
                    }
                }

                // Each disposal check returns without emitting, and the finally block then skips
                // caching and onSuccess.
                if (emitter.isDisposed()) {
                    return;
                }
                // First looks for the high-quality variant, which is the file that generatePage
                // writes.
                File thumbFile = getMyLibraryItem().getCacheThumbnail(true, page.getNumber(), 0, height);

                if (emitter.isDisposed()) {
                    return;
                }
                Bitmap bmp = null;
                boolean fromCache = false;
                if (thumbFile.exists() && thumbFile.length() > 0) {
                    fromCache = true;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    try {
                        bmp = BitmapFactory.decodeFile(thumbFile.getAbsolutePath(), options);
                    } catch (Throwable ex) {
                        Timber.e(ex);
                    }
                } else {
                    // With no usable high-quality file, the loader below is given the other
                    // variant's path together with the archive.
                    thumbFile = getMyLibraryItem().getCacheThumbnail(false, page.getNumber(), 0, height);
                }

                if (emitter.isDisposed()) {
                    return;
                }

                if (bmp == null) {
                    bmp = PageBitmapLoader.loadThumbnailBitmap(thumbFile,
                            getMyLibraryItem(), page.getNumber(), zip, 0, height, params);
                }

                if (emitter.isDisposed()) {
                    return;
                }
                if (bmp == null) {
                    // Blank placeholder with the page's aspect ratio
                    int width = (int) (page.getRect().width * height * 1.0F / page.getRect().height);
                    bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    new Canvas(bmp).drawColor(Color.WHITE);
                    bitmapCache.dummy = true;
                }

                if (emitter.isDisposed()) {
                    return;
                }

                final PdfDocumentController documentController = getPdfDocumentController();
                bitmapCache.bitmap = bmp;
                // First, tint is true only for images not read from a thumbnail file while a PDF
                // controller exists.
                bitmapCache.tint = fromCache == false && (documentController != null);
                // Equivalent to tint || dummy: placeholders are always tinted. For example, an
                // image from the archive whose page is not yet downloaded stays tinted, while one
                // decoded from a thumbnail file is not.
                bitmapCache.tint = !bitmapCache.tint && !bitmapCache.dummy ? false : true;

                if ((documentController != null) && !bitmapCache.dummy &&
                        (documentController.isDownloadedPage(page.getNumber()))) {
                    bitmapCache.tint = false;
                }
            } catch (Throwable e) {
                // A failure, such as in creating the placeholder, is logged; the finally block
                // still emits the entry but does not cache it, since it has no bitmap.
                Timber.e(e);
            } finally {
                // Only entries that have a bitmap are cached; the entry itself is emitted either
                // way.
                if (!emitter.isDisposed()) {
                    if (bitmapCache.bitmap != null) {
                        synchronized (mImagesCache) {
                            mImagesCache.put(page, bitmapCache);
                        }
                    }
                    emitter.onSuccess(bitmapCache);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    public void onResume() {
        generatePdf();
    }

    /**
     * Cancels pending generation only; finished pages stay in mPdfGeneratedHash, so onResume does
     * not redo them.
     */
    public void onPause() {
        mGeneratePdfSubscription.clear();
    }

    /**
     * Hook that receives pages whose cache entries were just dropped. It runs on the main thread
     * after an archive opens, or on whichever thread calls generatePdf.
     */
    protected void handleUpdatedPages(List<Page> pages) {
    }

    /**
     * Collects every downloaded page, evicts cache entries for pages seen as downloaded for the
     * first time, drops pages already generated, and then renders the rest.
     */
    private void generatePdf() {
        mGeneratePdfSubscription.clear();

        try {
            if (isDestroyed()) {
                return;
            }
            if ((mItem == null) || (mItem.getLayout() == null) || (getPdfDocumentController() == null)) {
                return;
            }
            int count = mItem.getPagesCount();

            synchronized (mPdfGeneratedHash) {
                List<Page> list = new ArrayList<>();
                for (int i = 1; i <= count; ++i) {
                    if (getPdfDocumentController().isDownloadedPage(i)) {
                        Page p = mItem.getLayout().getPage(i);
                        if (p != null) {
                            list.add(p);
                        }
                    }
                }

                if (!list.isEmpty()) {
                    synchronized (mDownloadedHash) {
                        List<Page> pagesToRemove = new ArrayList<>();
                        for (Page page : list) {
                            if (!mDownloadedHash.contains(page.getNumber())) {
                                mDownloadedHash.add(page.getNumber());
                                pagesToRemove.add(page);
                            }
                        }

                        removePageFromCache(pagesToRemove);
                    }
                }

                synchronized (mPdfGeneratedHash) {
                    // Stepping i back after a removal makes up for the shift. For list [2,3,4]
                    // with 3 already generated: at i=1 the list becomes [2,4], and i=1 then checks
                    // 4.
                    for (int i = 0; i < list.size(); ++i) {
                        if (mPdfGeneratedHash.contains(list.get(i).getNumber())) {
                            list.remove(i);
                            --i;
                        }
                    }
                }

                if (!list.isEmpty()) {
                    // The whole batch is held back one second before generatePage runs for each
                    // page. The empty onNext is there because the work is done by side effects in
                    // generatePage.
                    mGeneratePdfSubscription.add(
                            Observable.fromIterable(list)
                                    .delay(1, TimeUnit.SECONDS)
                                    .flatMapSingle((Page page) -> generatePage(page, mPdfDocumentController))
                                    .subscribeOn(mPool)
                                    .subscribe(page -> {
                                    }, throwable -> Timber.e(throwable)));
                }
            }
        } catch (Throwable e) {
            Timber.e(e);
        }
    }

    /**
     * Renders the high-quality thumbnail from PDF only when the target file is empty or missing.
     * If the first render leaves it empty, it waits about three seconds and retries once. On
     * success it deletes the low-quality variant so loaders find the new file.
     */
    private Single<Page> generatePage(final Page page, final PdfDocumentController controller) {
        return Single.create(new SingleOnSubscribe<Page>() {
            @Override
            public void subscribe(SingleEmitter<Page> emitter) throws Exception {
                File thumbFile = null;
                try {
                    thumbFile = page.getLayout().getMyLibraryItem()
                            .getCacheThumbnail(true, page.getNumber(), 0, imageHeight);

                    if (emitter.isDisposed()) {
                        return;
                    }

                    if (thumbFile.length() == 0) {
                        final MyLibraryItem myLibraryItem = page.getLayout().getMyLibraryItem();
                        if (controller.isDownloadedPage(page.getNumber())) {
                            PdfDocument pdfDocument = controller.getDocument(page.getNumber());
                            // Returns without rendering; the finally block still emits the page
                            // but records it only if its file already has content.
                            if (pdfDocument == null) {
                                return;
                            }
                            PageBitmapLoader.ThumbnailParams params = new PageBitmapLoader.ThumbnailParams();
                            params.useHighQualityScale = true;
                            params.pdfDocument = pdfDocument;
                            params.options = new BitmapFactory.Options();
                            params.options.inPreferredConfig = Bitmap.Config.RGB_565;

                            if (emitter.isDisposed()) {
                                return;
                            }

                            PageBitmapLoader.loadThumbnailBitmap(thumbFile,
                                    myLibraryItem, page.getNumber(), null, 0, imageHeight, params);

                            if (thumbFile.length() == 0) {
                                boolean aborted = false;
                                if (waitDelay(emitter, 3000)) {
                                    PageBitmapLoader.loadThumbnailBitmap(thumbFile,
                                            myLibraryItem, page.getNumber(), null, 0, imageHeight, params);
                                } else {
                                    aborted = true;
                                }

                                if (aborted) {
                                    return;
                                }
                            }
                            if (thumbFile.length() > 0) {
                                File lowQuality = myLibraryItem.getCacheThumbnail(false, page.getNumber(), 0, imageHeight);
                                if ((lowQuality != null) && lowQuality.exists()) {
                                    lowQuality.delete();
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    Timber.e(e);
                } finally {
                    // The page is marked as generated only when its file is non-empty, so pages
                    // that failed are tried again on the next generatePdf.
                    if (!emitter.isDisposed()) {
                        if ((thumbFile != null) && (thumbFile.length() > 0)) {
                            synchronized (mPdfGeneratedHash) {
                                mPdfGeneratedHash.add(page.getNumber());
                            }
                        }
                        emitter.onSuccess(page);
                    }
                }
            }

            // Sleeps in 1 ms steps so disposal is noticed quickly. Returns true only if the full
            // delay passed without disposal, and false if it was disposed or interrupted.
            private boolean waitDelay(SingleEmitter emitter, int delay) {
                try {
                    while (delay > 0 && !emitter.isDisposed()) {
                        Thread.sleep(1);
                        --delay;
                    }
                } catch (Throwable e) {
                    Timber.e(e);
                    return false;
                }

                return !emitter.isDisposed();
            }
        });
    }

    /**
     * Resolves lazily from the item's stored page number, then keeps the page; it stays null if
     * the layout has no such page.
     */
    Page getCurrentPage() {
        if ((currentPage == null) && (getMyLibraryItem() != null) && (getMyLibraryItem().getLayout() != null)) {
            currentPage = getMyLibraryItem().getLayout().getPage(getMyLibraryItem().getCurrentPageNumber());
        }
        return currentPage;
    }

    /**
     * Writes the page number back to the item only when it changes. Passing null clears only the
     * local field, so the next getCurrentPage resolves it again from the item.
     */
    void setCurrentPage(final Page page) {
        if (page == null) {
            currentPage = null;
            return;
        }

        Page oldPage = getCurrentPage();
        currentPage = page;

        if ((oldPage == null) || (oldPage.getNumber() != currentPage.getNumber())) {
            getMyLibraryItem().setCurrentPageNumber(currentPage.getNumber());
        }
    }

    /**
     * Pending generation is always cancelled, and it restarts only when the slider is being shown.
     */
    void show(boolean show) {
        mIsShowing = show;

        mGeneratePdfSubscription.clear();
        if (mIsShowing) {
            generatePdf();
        }
    }

    boolean isShowing() {
        return mIsShowing;
    }

    /**
     * dummy marks a white placeholder; tint is set for placeholders and for archive images while a
     * PDF controller exists, and is cleared once the page is downloaded.
     */
    static class BitmapCache {
        public boolean dummy;
        public Bitmap bitmap;
        public Page page;
        public boolean tint;
    }
}
