/*
 * Models one newspaper issue in the user's library: its metadata and publisher restrictions, a
 * bitmask of which downloaded parts are on disk, and where those parts live. Download work goes to
 * the myLibraryItemDownloading delegate, which updates progress and state bits through
 * updateDownloadProgress and updateState. updateState derives STATE_READY from the part bits and
 * writes the state to the item table. correctState re-checks the files on disk, clears bits whose
 * files fail, and then recomputes readiness. Every part file resolves through getDataDir, which
 * uses mBaseDir when one is set and the default storage root otherwise. Once loadLayout has filled
 * mLayout, comment and vote counts are merged into its articles, from the network or from queued
 * offline comment posts.
 */
package com.evsanor.pressreader.android.core.mylibrary;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.DataStorageHelper;
import com.evsanor.pressreader.android.core.NetworkConnectionManager;
import com.evsanor.pressreader.android.core.NewspaperIssueDescription;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ThreadPool;
import com.evsanor.pressreader.android.core.ThumbnailUrl;
import com.evsanor.pressreader.android.core.advertisement.AdvertisementBagsDownloader;
import com.evsanor.pressreader.android.core.advertisement.AdvertisementPlasticBag;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.core.graphics.ImageSizeResolver;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.core.layout.Issue;
import com.evsanor.pressreader.android.core.layout.IssueLayout;
import com.evsanor.pressreader.android.core.layout.Page;
import com.evsanor.pressreader.android.core.layout.expunges.trx.ExpungeDbAdapter;
import com.evsanor.pressreader.android.core.layout.pages.trx.PageDbAdapter;
import com.evsanor.pressreader.android.core.mylibrary.trx.MyLibraryItemDbAdapter;
import com.evsanor.pressreader.android.core.mylibrary.trx.MyLibraryStatsDbAdapter;
import com.evsanor.pressreader.android.core.net.ClientConfigService;
import com.evsanor.pressreader.android.core.net.IssueService;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.reading.nativeflow.offline.OfflineActionsDataProvider;
import com.evsanor.pressreader.android.reading.nativeflow.offline.model.OfflineAction;
import com.evsanor.pressreader.android.reading.nativeflow.offline.model.PostCommentAction;
import com.evsanor.pressreader.android.rx.RxBus;
import com.evsanor.pressreader.android.utils.file.FileInfo;
import com.evsanor.pressreader.android.utils.file.FileUtil;
import com.evsanor.pressreader.android.utils.misc.Extensions;

import ep.odyssey.PdfDocument;
import ep.odyssey.PdfRange;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import timber.log.Timber;

/**
 * Cloneable via clone(), which is Object.clone, so copies share the same mState, mProgress,
 * mLicenseUrls, mZipFileInfo, layout and downloader objects as the source item.
 */
@SuppressWarnings({"Convert2Diamond", "WeakerAccess"})
public class MyLibraryItem implements Cloneable, NewspaperIssueDescription {

    // Subfolder name used by makeDir when no older per-issue folder directly under the root
    // already holds data.
    public static final String FOLDER = "issues";
    // Bit flags OR-ed into mState. The HAS_* bits record which downloaded parts exist, READY is
    // added by updateState, DOWNLOADING is stripped before the state is written to the database,
    // and PAUSED and AUTO_PAUSED are separate pause bits that isPaused combines.
    protected static final int STATE_AUTO_PAUSED = 0x1000;
    protected static final int STATE_DOWNLOADING = 0x0002;
    static final int STATE_HAS_INDEX = 0x200;
    protected static final int STATE_PAUSED = 0x100;
    public static final int STATE_HAS_LAYOUT = 0x8;
    public static final int STATE_HAS_PAGES = 0x10;
    static final int STATE_HAS_ZOOMS = 0x20;
    public static final int STATE_HAS_PDF = 0x80;
    public static final int STATE_HAS_SMALL_PAGES = 0x800;
    static final int STATE_HAS_PAGES_INFO = 0x40;
    // Semi-readiness is just the pages-info bit; isSemiReady treats an item holding that bit as
    // usable before the rest has arrived.
    private static int STATE_SEMIREADY = STATE_HAS_PAGES_INFO;
    static final int STATE_TEXT_SEARCH_READY = 0x400;
    public static final int STATE_HAS_THUMBNAIL = 0x4;
    static final int STATE_READY = 0x1;
    public static final int STATE_HAS_LICENSE = -1;

    // Receives the value stored by updateDownloadProgress, which is 100 once the item is ready and
    // otherwise only rises unless a download reports that it has finished.
    public interface OnDownloadProgressListener {
        public void onDownloadProgress(int progress);
    }

    protected long mId;
    public String mIssueId;
    private Issue mIssue;
    protected String mCertificateString;
    // Final list filled through addLicenseUrl; getLicenseUrls hands out this same list, so
    // callers' changes are seen here.
    protected final List<String> mLicenseUrls = new ArrayList<>();
    protected String mParentCid;
    protected String mSupplementName;
    protected Date mExpirationDate;
    protected String mServiceName;
    protected String mTitle;
    protected Date mIssueOpenDate;
    protected Date mDownloadDate;
    private int mWidth;
    private int mHeight;

    public boolean isShowRichNotification() {
        return mShowRichNotification;
    }

    // Sets both notification flags together; manualDownload is the path that clears them both.
    public void setShowRichNotification(boolean showRichNotification) {
        mShowRichNotification = showRichNotification;
        mNeedToShowAutoDeliveryPaused = showRichNotification;
    }

    public boolean isAllowMobileInternetDownload() {
        return mIsAllowMobileInternetDownload;
    }

    public void setAllowMobileInternetDownload(boolean isMobileInternet) {
        mIsAllowMobileInternetDownload = isMobileInternet;
    }

    private boolean mShowRichNotification = true;
    public boolean mNeedToShowAutoDeliveryPaused = true;
    private boolean mIsVirtual;
    private boolean mIsTracked;
    private boolean renewError;

    // Instance field initialised before the constructor body runs, which then adds the PDF or
    // zooms bit. With PDF support the full mask is 0x40|0x4|0x8|0x10|0x200|0x800|0x80 = 0xADC;
    // without it the zooms bit replaces the PDF bit, giving 0xA7C.
    protected int STATE_HAS_EVERYTHING = STATE_SEMIREADY | STATE_HAS_THUMBNAIL | STATE_HAS_LAYOUT | STATE_HAS_PAGES
            | STATE_HAS_INDEX | STATE_HAS_SMALL_PAGES;

    // Picks the page-image format the device can render, so updateState demands a PDF on
    // PDF-capable devices and a zooms archive elsewhere.
    public MyLibraryItem() {
        super();
        int allDataMask = STATE_HAS_EVERYTHING;
        if (PdfDocument.isPDFSupported()) {
            allDataMask |= STATE_HAS_PDF;
        } else {
            allDataMask |= STATE_HAS_ZOOMS;
        }
        STATE_HAS_EVERYTHING = allDataMask;
    }

    public long getId() {
        return mId;
    }

    public String getIssueId() {
        return mIssueId;
    }

    public void setIssueId(String issueId) {
        mIssueId = issueId;
    }

    // Goes through getIssue, which builds an Issue from this item's fields on first use.
    @Override
    public String getCid() {
        return getIssue().getCid();
    }

    @Override
    public Date getIssueDate() {
        return getIssue().getDate();
    }

    public Date getExpirationDate() {
        return mExpirationDate;
    }

    public void setExpirationDate(Date expirationDate) {
        mExpirationDate = expirationDate;
    }

    public String getIssueDateString() {
        return getIssue().getDateString();
    }

    public String getIssueDateString(String format, Locale locale) {
        return getIssue().getDateString(format, locale);
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public boolean isRightToLeft() {
        return mIsRightToLeft;
    }

    public int getPagesCount() {
        return mPagesCount;
    }

    @Override
    public boolean getEnableSmart() {
        return mEnableSmart;
    }

    public String getParentName() {
        return mParentName;
    }

    public void setParentName(String parentName) {
        mParentName = parentName;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public String getLanguageIso() {
        return mLanguageIso;
    }

    public boolean isBookmarksRestricted() {
        return mBookmarksRestricted;
    }

    public boolean isPagePrintingDisabled() {
        return mPagePrintingDisabled;
    }

    public boolean isArticlePrintingDisabled() {
        return mArticlePrintingDisabled;
    }

    public boolean isCommentsDisabled() {
        return mCommentsDisabled;
    }

    public boolean isArticleEmailSharingDisabled() {
        return mArticleEmailSharingDisabled;
    }

    public boolean isDiggitDisabled() {
        return mDiggitDisabled;
    }

    public boolean isDeliciousDisabled() {
        return mDeliciousDisabled;
    }

    public boolean isFacebookDisabled() {
        return mFacebookDisabled;
    }

    public boolean isTwitterDisabled() {
        return mTwitterDisabled;
    }

    public boolean isLivejournalDisabled() {
        return mLivejournalDisabled;
    }

    public boolean isWordpressDisabled() {
        return mWordpressDisabled;
    }

    public boolean isEvernoteDisabled() {
        return mEvernoteDisabled;
    }

    public boolean isInstapaperDisabled() {
        return mInstapaperDisabled;
    }

    public boolean isTranslationDisabled() {
        return mTranslationDisabled;
    }

    public boolean isTranslationDisabledByPublisher() {
        return mTranslationDisabledByPublisher;
    }

    public boolean isCopyArticleDisabled() {
        return mCopyArticleDisabled;
    }

    public boolean isVoteDisabled() {
        return mVoteDisabled;
    }

    @Override
    public boolean isFree() {
        return mIsFree;
    }

    public void setIsFree(boolean isFree) {
        mIsFree = isFree;
    }

    public int getState() {
        return mState.get();
    }

    // Ready items always report 100, whatever value is stored in mProgress.
    public int getProgress() {
        return isReady() ? 100 : mProgress.get();
    }

    // Advice items never count as ready here, even when STATE_READY is set.
    public boolean isReady() {
        return !isAdvice() && (getState() & STATE_READY) != 0;
    }

    public boolean hasThumbnail() {
        return (getState() & STATE_HAS_THUMBNAIL) != 0;
    }

    public boolean hasPages() {
        return (getState() & STATE_HAS_PAGES) != 0;
    }

    public boolean hasSmallPages() {
        return (getState() & STATE_HAS_SMALL_PAGES) != 0;
    }

    // On PDF-capable devices this is true regardless of the zooms bit, so
    // checkZoomsFileConsistency then looks for the zooms file.
    public boolean hasZooms() {
        return (PdfDocument.isPDFSupported()) || ((getState() & STATE_HAS_ZOOMS) != 0);
    }

    public boolean hasLayout() {
        return (getState() & STATE_HAS_LAYOUT) != 0;
    }

    public boolean hasPdf() {
        return (getState() & STATE_HAS_PDF) != 0;
    }

    public boolean textSearchReady() {
        return (getState() & STATE_TEXT_SEARCH_READY) != 0;
    }

    // True for a ready item or for one holding every bit of STATE_SEMIREADY; advice items are
    // excluded either way.
    public boolean isSemiReady() {
        return !isAdvice() && (isReady() || (getState() & STATE_SEMIREADY) == STATE_SEMIREADY);
    }

    public boolean hasSmartLayout() {
        return isSemiReady() && hasLayout();
    }

    public boolean isDownloading() {
        return (getState() & STATE_DOWNLOADING) != 0;
    }

    // Either kind of pause counts; isUserPaused and isAutoPaused tell them apart.
    public boolean isPaused() {
        return isAutoPaused() || isUserPaused();
    }

    public boolean isUserPaused() {
        return (getState() & STATE_PAUSED) != 0;
    }

    public boolean isAutoPaused() {
        return (getState() & STATE_AUTO_PAUSED) != 0;
    }

    public Date getIssueOpenDate() {
        return mIssueOpenDate;
    }

    public int getCurrentPageNumber() {
        return mCurrentPageNumber;
    }

    // The page number changes in memory at once, and the database write runs on the thread pool. A
    // statistics row is inserted when the reader moves past page 1 of an issue that has no open
    // date.
    public void setCurrentPageNumber(final int pageNumber, boolean saveInDb) {
        mCurrentPageNumber = pageNumber;

        if (saveInDb) {
            ThreadPool.getDefault().execute(new ThreadPool.TagedRunnable("MyLibraryItem setCurrentPageNumber") {
                @Override
                public void run() {
                    MyLibraryItemDbAdapter.updateCurrentPage(mId, pageNumber);

                    if (pageNumber > 1 && mIssueOpenDate == null) {
                        MyLibraryStatsDbAdapter.insert(getIssueId(), new Date());
                    }
                }
            });
        }
    }

    // Saves to the database by default; pass false to the two-argument form to update memory only.
    public void setCurrentPageNumber(int pageNumber) {
        setCurrentPageNumber(pageNumber, true);
    }

    public String getCertificateString() {
        return mCertificateString;
    }

    // Joins the URLs with newlines and no trailing separator; ["a", "b"] gives "a\nb", and an
    // empty list gives "".
    public String getLicenseUrlsString() {
        StringBuilder builder = new StringBuilder();
        boolean firstItem = true;
        for (String url : mLicenseUrls) {
            if (firstItem) {
                firstItem = false;
            } else {
                builder.append('\n');
            }
            builder.append(url);
        }
        return builder.toString();
    }

    private AdvertisementPlasticBag mAdvertisementPlasticBag;

    // A newsstand bag is returned only when the attached bag is marked as a custom newsstand bag
    // and its file already exists; otherwise the regular bag file is returned.
    public File getAdvertisementBag(boolean isNewstand) {
        if (isNewstand && mAdvertisementPlasticBag != null && mAdvertisementPlasticBag.isCustomNewstandBag()) {
            File newstandBag = getAdvertisementNewstandBag();
            if (newstandBag.exists()) {
                return newstandBag;
            }
        }

        return getAdvertisementBag();
    }

    // Every part file below is named inside getDataDir(true), so asking for a path also creates
    // the issue folder.
    public File getAdvertisementBag() {
        return new File(getDataDir(true), "advertisement_bag");
    }

    public File getAdvertisementAdviceBag() {
        return new File(getDataDir(true), "advertisement_advice_bag");
    }

    public File getAdvertisementUnreadBag() {
        return new File(getDataDir(true), "advertisement_unread_bag");
    }

    public File getAdvertisementNewstandBag() {
        return new File(getDataDir(true), "advertisement_newstand_bag");
    }

    public File getAdvertisementNewstandAdviceBag() {
        return new File(getDataDir(true), "advertisement_newstand_advice_bag");
    }

    public File getAdvertisementNewstandUnreadBag() {
        return new File(getDataDir(true), "advertisement_newstand_unread_bag");
    }

    public File getThumbnailFile() {
        return new File(getDataDir(true), "thumbnail");
    }

    public File getWhiteMastHeadFile() {
        return new File(getDataDir(true), "white-masthead");
    }

    public File getColorMastHeadFile() {
        return new File(getDataDir(true), "color-masthead");
    }

    // The base URL comes from the client config of this item's service via blockingGet, which
    // blocks the calling thread; if no service is found the base URL is null.
    public String getThumbnailUrls(final int width) {
        final ThumbnailUrl thumbnailUrl = new ThumbnailUrl();

        return thumbnailUrl.create(new ThumbnailUrl.Provider() {
            @Override
            public String provideBaseUrl() {
                Service service = ServiceLocator.getInstance().getServiceManager().getByNameOrDefault(mServiceName);
                if (service != null) {
                    return ClientConfigService.getThumbnailUrl(service).blockingGet();
                } else {
                    return null;
                }
            }

            @Override
            public ThumbnailUrl.Parameters provideParameters() {
                // Asks for page 1 at the standard image size nearest to the requested width, keyed
                // by cid, issue date, issue version and expunge version.
                return new ThumbnailUrl.Parameters(
                        getCid(),
                        1,
                        null,
                        getIssueDateString(),
                        getIssueVersion(),
                        mExpungeVersion,
                        ImageSizeResolver.findNearestByWidth(width),
                        null,
                        null);
            }

        });
    }

    public File getLayoutFile() {
        return new File(getDataDir(true), "layout");
    }

    public File getPagesFile() {
        return new File(getDataDir(true), "pages");
    }

    public File getSmallPagesFile() {
        return new File(getDataDir(true), "small_pages");
    }

    public File getZoomsFile() {
        return new File(getDataDir(true), "zooms");
    }

    public File getIndexFile() {
        return new File(getDataDir(true), "index");
    }

    public File getPdfFile() {
        return new File(getDataDir(true), "pdf");
    }

    // Removes only the per-range files whose names start with "pdf_"; the whole-issue "pdf" file
    // does not match that prefix and stays.
    public void clearRangePdfFiles() {
        File dataDir = getDataDir(true);

        if (!dataDir.exists())
            return;

        // The filter runs on names only, so folders with that prefix would also be returned.
        File[] files = dataDir.listFiles((dir, name) -> name.startsWith("pdf_"));

        for (File file : files) {
            Timber.tag("MyLibraryItem").d("delete pdf range for issue: %s ; file name: %s ; deleted: %s", getTitle(), file.getName(), file.delete());
        }
    }

    // Sums the lengths of the folder's direct entries without walking into subfolders; an empty or
    // unreadable folder gives 0.
    public long getSize() {
        File dataDir = getDataDir(true);
        long sizeBytes = 0;
        if (dataDir != null) {
            File[] files = dataDir.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    sizeBytes += f.length();
                }
            }
        }
        return sizeBytes;
    }

    // A size of zero shows as an empty string instead of "0 B".
    public String getSizeFormatted() {
        long size = getSize();
        return size == 0 ? "" : FileUtil.formatBytes(size);
    }

    // Prefers an older folder at root/<issueId> when it holds at least one non-empty regular file.
    // Otherwise it returns root/issues/<issueId>, creating it when createDir is set. For root R
    // and id X, a non-empty R/X wins, and failing that R/issues/X is used.
    public File makeDir(File root, boolean createDir) {
        File file = new File(root, getIssueId());
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    if (f.isFile() && f.length() > 0) {
                        return file;
                    }
                }
            }
        }
        file = new File(root, FOLDER + "/" + getIssueId());
        if (createDir) {
            file.mkdirs();
        }
        return file;
    }

    // A base folder chosen by setCurrentBaseDir takes precedence over the default storage root;
    // with createDir false no folder is made.
    public File getDataDir(boolean createDir) {
        if (mBaseDir != null) {
            if (createDir) {
                mBaseDir.mkdirs();
            }
            return mBaseDir;
        }

        return makeDir(DataStorageHelper.getDataDir(createDir), createDir);
    }

    public void download(boolean needAutoPause) {
        myLibraryItemDownloading.download(needAutoPause);
    }


    // Removes the layout and clears READY and HAS_LAYOUT so that the next download fetches the
    // layout again. Any running download is stopped first, and a new one starts unless the item is
    // paused.
    public void licenseUpdate() {
        if (isDownloading()) {
            stopDownloading();
        }
        getLayoutFile().delete();

        int state = getState() & ~(STATE_READY | STATE_HAS_LAYOUT);
        mState.set(state);
        if (!isPaused()) {
            download(true);
        }
    }

    public void stopDownloading() {
        myLibraryItemDownloading.stopDownloading();
    }

    public void pauseDownloading() {
        pauseDownloading(true);
    }

    public void resumeDownloading() {
        resumeDownloading(true);
    }

    // The manual flag is passed to the downloader, which sets the pause bits.
    public void pauseDownloading(boolean manually) {
        myLibraryItemDownloading.pauseDownloading(manually);
    }

    public void resumeDownloading(boolean manually) {
        myLibraryItemDownloading.resumeDownloading();
    }

    // Only one listener is kept; a new one replaces the old. Returns this so that calls can be
    // chained.
    public MyLibraryItem setOnDownloadProgressListener(OnDownloadProgressListener listener) {
        mOnDownloadProgressListener = listener;

        return this;
    }

    public void removeOnDownloadProgressListener() {
        mOnDownloadProgressListener = null;
    }

    // Stops any download before its files are removed. The catalog entry and the item row go at
    // once on the calling thread. Page and expunge rows, reported stats, the data folder, the
    // cache, the search index and downloaded articles are then removed on the thread pool.
    public void delete() {
        if (isDownloading()) {
            stopDownloading();
        }

        ServiceLocator.getInstance().getMyLibraryCatalog().remove(this, false);
        MyLibraryItemDbAdapter.delete(this);

        final MyLibraryItem item = this;

        ThreadPool.getDefault().execute(new ThreadPool.TagedRunnable("MyLibraryItem delete") {
            @Override
            public void run() {
                PageDbAdapter.delete(item);
                ExpungeDbAdapter.delete(item);
                MyLibraryStatsDbAdapter.deleteReported(getIssueId());
                cleanUpStorage();
                FileUtil.deleteDirectory(getRootCacheDir());
                ServiceLocator.getInstance().getSearchDbAdapter().delete(item);
                ServiceLocator.getInstance().getDownloadedArticlesRepository().delete(item);
            }
        });
    }

    // Built once from the id, title, language ISO and layout version current at the first call;
    // later changes to those fields do not reach the cached Issue unless setIssue replaces it.
    public Issue getIssue() {
        if (mIssue == null) {
            mIssue = new Issue(mIssueId, mTitle, mLanguageIso, mLayoutVersion);
        }
        return mIssue;
    }

    public void setIssue(Issue issue) {
        mIssue = issue;
    }

    public IssueLayout getLayout() {
        return mLayout;
    }

    public void setLayout(IssueLayout layout) {
        mLayout = layout;
    }

    // Counter of holders of mLayout that callers raise and lower in pairs; nothing in this class
    // reads it beyond getLayoutOwnersCount.
    public void addLayoutOwner() {
        mLayoutOwnersCount++;
    }

    public void removeLayoutOwner() {
        mLayoutOwnersCount--;
    }

    public int getLayoutOwnersCount() {
        return mLayoutOwnersCount;
    }

    // Uses the catalog newspaper's ISO code when the paper exists and has a non-empty code, and
    // falls back to mLanguage otherwise.
    public void updateLanguageIsoFromDb() {
        Newspaper paper = ServiceLocator.getInstance().getNewspaperProvider().getNewspaper(getCid());
        mLanguageIso = (paper != null && !Extensions.isNullOrEmpty(paper.getLanguageIso())) ? paper.getLanguageIso() : mLanguage;
    }

    // Runs on the computation scheduler when subscribed. The language ISO is refreshed before a
    // load. The layout is reloaded only when none is cached or forceLoad is set, and mPagesCount
    // becomes the number of layout pages, or 0 if the load returned null.
    public Single<IssueLayout> loadLayout(final boolean forceLoad) {
        return Single.fromCallable(() -> {
            updateLanguageIsoFromDb();
            if (mLayout == null || forceLoad) {
                mLayout = IssueLayout.load(this);
                mPagesCount = mLayout != null ? mLayout.getPages().size() : 0;
            }
            return mLayout;
        }).subscribeOn(Schedulers.computation());
    }

    // Blocking network call. Returns false with no network, no layout, no service, an offline
    // service, or both comments and votes disabled. Otherwise it fetches metadata for the given
    // page numbers and writes each matched article's long id, comment count and like and dislike
    // counts.
    public boolean loadCommentsCount(int... pages) {
        if (!NetworkConnectionManager.isNetworkAvailable() || mLayout == null) {
            return false;
        }

        boolean commentsDisabled = isCommentsDisabled();
        boolean voteDisabled = isVoteDisabled();

        Service service = ServiceLocator.getInstance().getServiceManager().getByNameOrDefault(mServiceName);

        // Each early false return leaves the counts already held by the articles untouched.
        if (service == null || service.isOffline()) {
            return false;
        }
        if (commentsDisabled && voteDisabled) {
            return false;
        }

        try {
            JsonElement response = IssueService.getPagesMetadata(service, getIssueId(), pages).blockingGet();
            if (response != null && response.isJsonArray()) {
                JsonArray pagesArray = response.getAsJsonArray();
                for (int i = 0; i < pagesArray.size(); i++) {
                    // Each page object carries an "Articles" array; an article is matched to the
                    // layout by "RegionId", and entries with no matching layout article are
                    // skipped.
                    JsonArray articlesArray = pagesArray.get(i).getAsJsonObject().getAsJsonArray("Articles");
                    for (int j = 0; j < articlesArray.size(); j++) {
                        // Re-checked for each article so that the merge stops with false if
                        // mLayout has been cleared since the request started.
                        if (mLayout == null) {
                            return false;
                        } else {
                            JsonObject articleJson = articlesArray.get(j).getAsJsonObject();
                            Article article = getLayout().getArticle(articleJson.getAsJsonPrimitive("RegionId").getAsString());
                            if (article != null) {
                                article.setLongArticleId(articleJson.getAsJsonPrimitive("ArticleId").getAsString());

                                // A disabled feature writes zeros instead of leaving old counts,
                                // so the UI shows none.
                                if (!commentsDisabled)
                                    article.setCommentsCount(articleJson.getAsJsonPrimitive("Comments").getAsInt());
                                else
                                    article.setCommentsCount(0);

                                if (!voteDisabled) {
                                    article.updateVoteData(
                                            0,
                                            articleJson.getAsJsonPrimitive("LikeIt").getAsInt(),
                                            articleJson.getAsJsonPrimitive("HateIt").getAsInt());
                                } else {
                                    article.updateVoteData(0, 0, 0);
                                }
                            }
                        }
                    }
                }
                // True only when the response was a JSON array; any parse or network exception is
                // logged and gives false.
                return true;
            }
        } catch (Throwable e) {
            Timber.e(e);
        }
        return false;
    }

    // Validity is cached in mZipFileInfo by lower-cased absolute path, so an unchanged file is not
    // reopened. A missing or empty file drops its cache entry and fails. Otherwise the file passes
    // when java.util.zip.ZipFile can open it, and its FileInfo is then cached.
    protected boolean checkZipFileConsistency(File zipFile) {
        String filePath = zipFile.getAbsolutePath().toLowerCase();
        if (!zipFile.exists() || zipFile.length() == 0) {
            mZipFileInfo.remove(filePath);
            return false;
        }
        FileInfo fileInfo = mZipFileInfo.get(filePath);
        // A cached entry is trusted only while FileInfo.checkFile accepts the file as it is now;
        // otherwise the entry is dropped and the archive is reopened.
        if (fileInfo != null && fileInfo.checkFile(zipFile)) {
            return true;
        }
        mZipFileInfo.remove(filePath);

        try {
            ZipFile zip = new ZipFile(zipFile);
            zip.close();
            mZipFileInfo.put(filePath, new FileInfo(zipFile));
            return true;
        } catch (Throwable e) {
            Timber.e(e);
        }

        return false;
    }

    // Writes a minimal zip holding one empty "LOG" entry, and only when no layout file exists, so
    // the layout zip check can pass without real layout data. I/O errors are logged and leave
    // whatever was written.
    public void createFakeLayout() {
        File layout = getLayoutFile();
        if (!layout.exists()) {
            try {
                ZipOutputStream outputStream = new ZipOutputStream(new FileOutputStream(layout));
                outputStream.putNextEntry(new ZipEntry("LOG"));
                outputStream.closeEntry();
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                Timber.e(e);
            }
        }
    }

    /**
     * return true if all downloaded files are consistent
     */
    public boolean checkFilesConsistency() {
        // PDF-capable devices with the PDF bit set check the PDF; every other case checks the
        // zooms archive. The remaining part checks must all pass as well.
        boolean ok = (hasPdf() && PdfDocument.isPDFSupported()) ? checkPdfFileConsistency() : checkZoomsFileConsistency();

        return ok && getDataDir(false) != null
                && checkThumbnailFileConsistency()
                && checkPagesFileConsistency()
                && checkLayoutFileConsistency()
                && checkSmallPagesFileConsistency();
    }

    // Like each part check below, this passes when its HAS_* bit is clear, because an absent part
    // needs no file. The thumbnail must also decode as a bitmap at one-in-four sampling, which
    // proves it is an image at lower memory cost.
    public boolean checkThumbnailFileConsistency() {
        if (!hasThumbnail()) {
            return true;
        }
        if (getDataDir(false) == null) {
            return false;
        }
        File thumbnailFile = getThumbnailFile();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        return thumbnailFile.exists() && BitmapFactory.decodeFile(thumbnailFile.getAbsolutePath(), options) != null;
    }

    public boolean checkPagesFileConsistency() {
        if (!hasPages()) {
            return true;
        }
        if (getDataDir(false) == null) {
            return false;
        }
        File pagesFile = getPagesFile();
        return pagesFile.exists() && checkZipFileConsistency(pagesFile);
    }

    public boolean checkSmallPagesFileConsistency() {
        if (!hasSmallPages()) {
            return true;
        }
        if (getDataDir(false) == null) {
            return false;
        }
        File smallPageFile = getSmallPagesFile();
        return smallPageFile.exists() && checkZipFileConsistency(smallPageFile);
    }

    public boolean checkLayoutFileConsistency() {
        if (!hasLayout()) {
            return true;
        }
        if (getDataDir(false) == null) {
            return false;
        }
        File layoutFile = getLayoutFile();
        return layoutFile.exists() && checkZipFileConsistency(layoutFile);
    }

    public boolean checkZoomsFileConsistency() {
        if (!hasZooms()) {
            return true;
        }
        if (getDataDir(false) == null) {
            return false;
        }
        File zoomFile = getZoomsFile();
        return zoomFile.exists() && checkZipFileConsistency(zoomFile);
    }

    // Unlike the other part checks, this returns false when the PDF bit is clear, and when the bit
    // is set it checks only that the file exists.
    public boolean checkPdfFileConsistency() {
        if (!hasPdf()) {
            return false;
        }
        if (getDataDir(false) == null) {
            return false;
        }
        return getPdfFile().exists();
    }

    // Example: with 40 stored, a report of 30 is ignored unless finished is true, in which case 30
    // is stored and sent to the listener. The first call that sees the item ready stamps and saves
    // the download date.
    protected void updateDownloadProgress(int progress, boolean finished) {
        if (isReady()) {
            progress = 100;
        }
        if (progress > mProgress.get() || finished) {
            mProgress.set(progress);

            if (mOnDownloadProgressListener != null) {
                mOnDownloadProgressListener.onDownloadProgress(mProgress.get());
            }
        }
        if (isReady() && mDownloadDate == null) {
            mDownloadDate = new Date();
            MyLibraryItemDbAdapter.updateDownloadDate(this);
        }
    }

    // READY is added in three cases: every bit of the full mask is set; smart mode is off and
    // everything is present except index and layout, both of which must be clear (0xADC ^ 0x208 =
    // 0x8D4 on PDF devices); or an advice item has its thumbnail. READY is never removed here.
    protected void updateState() {
        if ((getState() & (STATE_HAS_EVERYTHING)) == (STATE_HAS_EVERYTHING)) {
            mState.set(getState() | STATE_READY);
        } else if ((getState() & STATE_HAS_EVERYTHING) == (STATE_HAS_EVERYTHING ^ (STATE_HAS_INDEX | STATE_HAS_LAYOUT)) && !getEnableSmart()) {
            mState.set(getState() | STATE_READY);
        } else if ((getState() & STATE_HAS_THUMBNAIL) == STATE_HAS_THUMBNAIL && isAdvice()) {
            mState.set(getState() | STATE_READY);
        }
        // DOWNLOADING is masked out, so the stored state never claims a download is running.
        MyLibraryItemDbAdapter.updateState(mId, (getState() & ~STATE_DOWNLOADING));
    }

    public void updateDownloadedDate() {
        mDownloadDate = new Date();
        MyLibraryItemDbAdapter.updateDownloadDate(this);
    }

    // Deletes parts that fail their check, recomputes READY from the surviving bits and resets
    // progress to 0, since correctDownloadProgress clears READY along with any bad part.
    public void correctState() {
        correctDownloadProgress();
        updateState();
        mProgress.set(0);
    }

    // For each part whose check fails, deletes its file if present and clears both its HAS_* bit
    // and READY so that the download fetches it again.
    private void correctDownloadProgress() {
        if (!checkThumbnailFileConsistency()) {
            File thumbnailFile = getThumbnailFile();
            if (thumbnailFile.exists()) {
                thumbnailFile.delete();
            }
            mState.set(getState() & ~(STATE_READY | STATE_HAS_THUMBNAIL));
        }
        if (!checkPagesFileConsistency()) {
            File pagesFile = getPagesFile();
            if (pagesFile.exists()) {
                pagesFile.delete();
            }
            mState.set(getState() & ~(STATE_READY | STATE_HAS_PAGES));
        }
        if (!checkSmallPagesFileConsistency()) {
            File smallPagesFile = getSmallPagesFile();
            if (smallPagesFile.exists()) {
                smallPagesFile.delete();
            }
            mState.set(getState() & ~(STATE_READY | STATE_HAS_SMALL_PAGES));
        }
        if (!checkLayoutFileConsistency()) {
            File layoutFile = getLayoutFile();
            if (layoutFile.exists()) {
                layoutFile.delete();
            }
            mState.set(getState() & ~(STATE_READY | STATE_HAS_LAYOUT));
        }
        // Checks the PDF or the zooms archive according to what the device can render, matching
        // the bit the constructor put in the full mask.
        if (!PdfDocument.isPDFSupported()) {
            if (!checkZoomsFileConsistency()) {
                File zoomsFile = getZoomsFile();
                if (zoomsFile.exists()) {
                    zoomsFile.delete();
                }
                mState.set(getState() & ~(STATE_READY | STATE_HAS_ZOOMS));
            }
        } else {
            if (!checkPdfFileConsistency()) {
                File pdfFile = getPdfFile();
                if (pdfFile.exists()) {
                    pdfFile.delete();
                }
                mState.set(getState() & ~(STATE_READY | STATE_HAS_PDF));
            }
        }
    }

    // Uses getDataDir(false) so that no folder is created just to be deleted.
    public void cleanUpStorage() {
        File data = getDataDir(false);
        if (data != null && data.exists()) {
            FileUtil.deleteDirectory(data);
        }
    }

    // True when both dates are known and the expiry falls less than 365 days after the download;
    // an expiry 30 days after download gives true, and one 400 days after gives false. Either date
    // missing gives false.
    public boolean isLimitedPublication() {
        if (getDownloadDate() == null) {
            return false;
        }

        if (getExpirationDate() == null) {
            return false;
        }

        long DAY_IN_MS = 1000 * 60 * 60 * 24;
        long difference = (getExpirationDate().getTime() - getDownloadDate().getTime());
        if (difference < 365 * DAY_IN_MS) {
            return true;
        }
        return false;
    }

    public boolean isAdvice() {
        return mIsAdvice;
    }

    public Long getMessageId() {
        return mMessageId;
    }

    public void setMessageId(Long messageId) {
        mMessageId = messageId;
    }

    public Date getDownloadDate() {
        return mDownloadDate;
    }

    public void setDownloadDate(Date date) {
        mDownloadDate = date;
    }

    public boolean isPreventCleanup() {
        return mPreventCleanUp;
    }

    public void setPreventCleanup(boolean preventCleanUp) {
        mPreventCleanUp = preventCleanUp;
    }

    @Override
    public String getServiceName() {
        return mServiceName;
    }

    // An item also counts as opened once it has an open date, even if the flag is false.
    public boolean isOpened() {
        return mIsOpened || mIssueOpenDate != null;
    }

    // Writes to the database and posts a library event only when the value actually changes.
    public void setIsOpened(boolean isOpened) {
        if (isOpened != mIsOpened) {
            mIsOpened = isOpened;
            MyLibraryItemDbAdapter.update(this);
            RxBus.getDefault().postEvent(new MyLibraryCatalog.MyLibraryEvent());
        }
    }

    public boolean isSmartFlowDisabled() {
        return mSmartFlowDisabled;
    }

    public int getSoundDisabled() {
        return mSoundDisabled;
    }

    public int getLayoutVersion() {
        return mLayoutVersion;
    }

    public int getIsLanguageSupported() {
        return mIsLanguageSupported;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    // Requires the app to be online, radio support on in settings, smart mode on, language support
    // equal to 1, a positive layout version and sound not disabled. It then also needs either the
    // local TTS engine or a reachable, online service for this item.
    @Override
    public boolean isRadioSupported() {
        boolean isRadiosEnabled = !ServiceLocator.getInstance().getAppConfiguration().getAppMode().isOfflineMode()
                && ServiceLocator.getInstance().getAppConfiguration().getSettingsOptions().isRadioSupport()
                && getEnableSmart()
                && getIsLanguageSupported() == 1
                && getLayoutVersion() > 0
                && getSoundDisabled() == 0;

        Service service = ServiceLocator.getInstance().getServiceManager().getByNameOrDefault(mServiceName);
        return isRadiosEnabled && (ServiceLocator.getInstance().getUserSettings().isLocalTTsEngine()
                || ServiceLocator.getInstance().getServiceReachability().isReachable(service) && !service.isOffline());
    }

    // Computed once and cached; an empty title leaves it null, so it is recomputed on later calls.
    public String getTitleSimplified() {
        if (mTitleSimplied == null && !TextUtils.isEmpty(mTitle)) {
            mTitleSimplied = Newspaper.simplifyTitle(mTitle);
        }
        return mTitleSimplied;
    }

    // A leading digit maps to "#", so '7' gives "#"; other characters are upper-cased; no
    // simplified title gives "".
    public String getTitleFirstChar() {
        if (!TextUtils.isEmpty(getTitleSimplified())) {
            char firstLetter = getTitleSimplified().charAt(0);
            String s = firstLetter + "";
            if (TextUtils.isDigitsOnly(s))
                return "#";
            return s.toUpperCase();
        }
        return "";
    }

    public String getParentCid() {
        return mParentCid;
    }

    public void setParentCid(String parentCid) {
        mParentCid = parentCid;
    }

    public String getSupplementName() {
        return mSupplementName;
    }

    public void setSupplementName(String supplementName) {
        mSupplementName = supplementName;
    }

    // With no parent cid, or a parent equal to its own cid, the item is the main title.
    public boolean isMainTitle() {
        return mParentCid == null || getCid().equals(mParentCid);
    }

    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getPreviewWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public int getPreviewHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    @Override
    public String getPreviewUrl() {
        return null;
    }

    public boolean isVirtual() {
        return mIsVirtual;
    }

    public void setVirtual(boolean isVirtual) {
        mIsVirtual = isVirtual;
    }

    public boolean isTracked() {
        return mIsTracked;
    }

    public void setTracked(boolean isTracked) {
        if (mIsTracked != isTracked) {
            mIsTracked = isTracked;
            MyLibraryItemDbAdapter.update(this);
        }
    }

    @Override
    public boolean hasSupplements() {
        return false;
    }

    // Compares its own cid with the parent cid; a null parent cid makes this true.
    public boolean isSupplement() {
        return !getCid().equals(getParentCid());
    }

    @Override
    public boolean isSponsored() {
        return false;
    }

    public long getMessageDate() {
        return mMessageDate;
    }

    @Override
    public String getExpungeVersion() {
        return mExpungeVersion;
    }

    public long getSentTime() {
        return mSentTime;
    }

    public boolean isOneNoteDisabled() {
        return mOneNoteSharingDisabled;
    }

    public File getBaseDir() {
        return mBaseDir;
    }

    public void setBaseDir(File baseDir) {
        mBaseDir = baseDir;
    }

    @Override
    public String getSchedule() {
        return mSchedule;
    }

    public void setSchedule(String schedule) {
        mSchedule = schedule;
    }

    public AdvertisementPlasticBag getAdvertisementPlasticBag() {
        return mAdvertisementPlasticBag;
    }

    public void attachAdvertisementPlasticBag(AdvertisementPlasticBag value) {
        mAdvertisementPlasticBag = value;
    }

    public void downloadAdvertisementBags() {
        AdvertisementBagsDownloader.getInstance().downloadAdvertisementBag(this);
    }

    // Uses a "cache" folder inside the base folder when one can be found or created; otherwise it
    // asks DataStorageHelper for a cache folder named "issue/<issueId>".
    public File getRootCacheDir() {
        if (mBaseDir != null) {
            File file = new File(mBaseDir, "cache");
            if (file.exists() || file.mkdirs()) {
                return file;
            }
        }
        return DataStorageHelper.getCacheDir("issue/" + getIssueId());
    }

    // Creates the keyed subfolder on every call so that callers can write into it directly.
    public File getCacheDir(String key) {
        File dir = new File(getRootCacheDir(), key);
        dir.mkdirs();
        return dir;
    }

    public File getCacheThumbnail(boolean hiRes, int page, int width, int height) {
        return getCacheThumbnail("thumbnail", hiRes, page, width, height);
    }

    public File getCacheThumbnailToc(boolean hiRes, int page, int width, int height) {
        return getCacheThumbnail("thumbnail_toc", hiRes, page, width, height);
    }

    // Names the file from the id, quality, page and size, hidden by a leading dot. For id ID, high
    // quality, page 3 at 200x300 the name is ".ID_hq_pt_3_w200_h300.jpg" inside the given cache
    // subfolder.
    private File getCacheThumbnail(String folderName, boolean hiRes, int page, int width, int height) {
        String fileName = "." + getIssueId()
                + (hiRes ? "_hq" : "")
                + "_pt_" + page
                + "_w" + width
                + "_h" + height
                + ".jpg";
        return new File(getCacheDir(folderName), fileName);
    }

    @Override
    public String toString() {
        return String.format("%s (%s)", getTitle(), getIssueId());
    }

    // Unready items show progress in lists; in the detail view, paused items do not.
    public boolean needShowDownloadProgress(boolean isDetail) {
        return !isReady() && (!isDetail || !isPaused());
    }

    // Only ready, unopened, unpaused, non-advice items get the new label.
    public boolean needShowNewLabel() {
        return isReady() && !isOpened() && !isAdvice() && !isPaused();
    }

    public Newspaper.NewspaperType getType() {
        return mType;
    }

    public void setType(Newspaper.NewspaperType type) {
        mType = type;
    }

    // Parses the two characters at indexes 18 and 19 of the issue id as an int; ids shorter than
    // 20 characters throw StringIndexOutOfBoundsException and non-digits throw
    // NumberFormatException.
    @Override
    public int getIssueVersion() {
        return Integer.parseInt(mIssueId.substring(18, 20));
    }

    // Shallow copy: reference fields point to the same objects as the source. A
    // CloneNotSupportedException is logged and null is returned.
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            Timber.e(e);
            return null;
        }
    }

    // Clears the base folder and then adopts a per-issue folder under the user's selected folder.
    // That needs at least 100 MiB (100 * 1024 * 1024 bytes) free there and a result that exists
    // and is readable and writable; otherwise mBaseDir stays null and the default storage root is
    // used.
    public void setCurrentBaseDir() {
        setBaseDir(null);
        File dir = ServiceLocator.getInstance().getUserSettings().getSelectedDir();
        if (dir != null) {
            dir.mkdirs();
            long AVAILABLE_MIN_SPACE = 100 * 1024 * 1024;
            if (DataStorageHelper.getAvailableSpaceBytes(dir) >= AVAILABLE_MIN_SPACE) {
                dir = makeDir(dir, true);
                if (dir.exists() && dir.canRead() && dir.canWrite()) {
                    setBaseDir(dir);
                }
            }
        }
    }

    // Both range-list accessors lock this item, so a reader never sees a half-finished swap of the
    // reference.
    synchronized void setRangeList(List<PdfRange> rangeList) {
        mRangeList = rangeList;
    }

    public synchronized List<PdfRange> getRangeList() {
        return mRangeList;
    }

    public int getClientNumber() {
        return ServiceLocator.getInstance().getGeneralInfo().getClientNumber();
    }

    public String getDeviceId() {
        return ServiceLocator.getInstance().getGeneralInfo().getDeviceId();
    }

    public boolean isSharingDisabled() {
        return mSharingDisabled;
    }

    public void setSharingDisabled(boolean disabled) {
        mSharingDisabled = disabled;
    }

    public String getAdditionalRawData() {
        return mAdditionalRawData;
    }

    public void setAdditionalRawData(String additionalRawData) {
        mAdditionalRawData = additionalRawData;
    }

    // A stored value overrides the app config: 0 allows screenshots and any other number blocks
    // them. With no stored value, the cid is looked up in the configured list of cids with
    // screenshots disabled.
    public boolean disableScreenshot() {
        if (mDisableScreenshot == null) {
            return ServiceLocator.getInstance().getAppConfiguration().getFeatures().getScreenshotDisabledCids().contains(getCid());
        } else {
            return mDisableScreenshot != 0;
        }
    }

    public void setDisableScreenshot(Integer disableScreenshot) {
        this.mDisableScreenshot = disableScreenshot;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public Integer getDisableScreenshot() {
        return mDisableScreenshot;
    }

    // Turns off the rich notification and the auto-delivery-paused notice for this download.
    public void manualDownload() {
        mShowRichNotification = false;
        mNeedToShowAutoDeliveryPaused = false;
    }

    public void setSoundDisabled(int disabled) {
        this.mSoundDisabled = disabled;
    }

    // Returns the given article when it is not null. Otherwise it scans from pageNumber to the
    // last page, then from pageNumber back to page 1, and returns the first article of the first
    // page that has any. With pageNumber 3 of 5, empty pages 3 to 5 and articles on page 2, it
    // returns page 2's first article.
    public Article findNonEmptyArticle(Article article, int pageNumber) {
        if (article != null) {
            return article;
        }
        IssueLayout layout = getLayout();

        if (layout == null) {
            return null;
        }

        for (int i = pageNumber; i <= getPagesCount(); i++) {
            List<Article> articles = layout.getPage(i).getArticles();
            if (articles != null && !articles.isEmpty()) {
                return articles.get(0);
            }
        }

        for (int i = pageNumber; i >= 1; i--) {
            List<Article> articles = layout.getPage(i).getArticles();
            if (articles != null && !articles.isEmpty()) {
                return articles.get(0);
            }
        }

        // Reached when no page has articles, so the result is null here.
        return article;
    }

    public void addLicenseUrl(String url) {
        mLicenseUrls.add(url);
    }

    public List<String> getLicenseUrls() {
        return mLicenseUrls;
    }

    private boolean isSample;

    public boolean isSample() {
        return isSample;
    }

    public void setSample(boolean sample) {
        isSample = sample;
    }

    public void setRenewError(boolean error) {
        this.renewError = error;
    }

    public boolean renewError() {
        return this.renewError;
    }

    // Clears every bit, including READY and the pause bits, and stores 0.
    public void resetState() {
        mState.set(0);
        MyLibraryItemDbAdapter.updateState(mId, getState());
    }

    public int EncryptionType = 2;
    public String ActivationPassword;
    protected String mParentName;
    protected String mCountry;
    protected String mLanguage;
    protected String mLanguageIso;
    protected long mMessageId;
    protected long mMessageDate;
    protected boolean mBookmarksRestricted;
    protected boolean mPagePrintingDisabled;
    protected boolean mArticlePrintingDisabled;
    protected boolean mCommentsDisabled;
    protected boolean mArticleEmailSharingDisabled;
    protected boolean mDiggitDisabled;
    protected boolean mDeliciousDisabled;
    protected boolean mFacebookDisabled;
    protected boolean mTwitterDisabled;
    protected boolean mLivejournalDisabled;
    protected boolean mWordpressDisabled;
    protected boolean mEvernoteDisabled;
    protected boolean mVoteDisabled;
    protected boolean mOneNoteSharingDisabled;
    protected int mSoundDisabled;
    protected boolean mInstapaperDisabled;
    protected boolean mIsOpened;
    private boolean mIsFree;
    protected boolean mCopyArticleDisabled;
    protected boolean mIsAdvice;
    protected boolean mEnableSmart;
    protected boolean mTranslationDisabled;
    protected boolean mSmartFlowDisabled;
    protected boolean mTranslationDisabledByPublisher;
    protected boolean mIsRightToLeft;
    protected boolean mPreventCleanUp;
    protected boolean mIsAllowMobileInternetDownload;

    protected String mExpungeVersion = "";

    private boolean mSharingDisabled = false;

    private List<PdfRange> mRangeList = new ArrayList<>();

    protected String mAdditionalRawData;
    // Null means no per-item value, and disableScreenshot then falls back to the app config.
    Integer mDisableScreenshot = null;

    protected File mBaseDir;
    protected int mPagesCount;

    protected int mLayoutVersion;
    // -1 means unset; isRadioSupported requires a language-support value of exactly 1, so unset
    // items get no radio.
    protected int mIsLanguageSupported = -1;
    protected int mBackgroundColor = -1;
    private String mSchedule;
    // One-based page number; it starts at the first page.
    protected int mCurrentPageNumber = 1;
    // Last reported download percentage; it only rises between finished reports, as
    // updateDownloadProgress enforces.
    private final AtomicInteger mProgress = new AtomicInteger();
    // Hashtable keyed by lower-cased absolute path, caching archives that have already passed the
    // zip check.
    private final Hashtable<String, FileInfo> mZipFileInfo = new Hashtable<String, FileInfo>();
    // Atomic so that download threads and UI readers see whole values, though each
    // read-modify-write is a separate get and set.
    protected AtomicInteger mState = new AtomicInteger();
    protected long mSentTime;
    protected IssueLayout mLayout;
    protected int mLayoutOwnersCount;

    protected OnDownloadProgressListener mOnDownloadProgressListener;
    private String mTitleSimplied;
    private Newspaper.NewspaperType mType;

    // Bound to this item at construction; a clone shares the same downloader and so drives the
    // source item.
    public MyLibraryItemDownloading myLibraryItemDownloading = new MyLibraryItemDownloadingViaService(this);

    // Runs when subscribed, on the subscriber's thread, since no scheduler is set. Offline mode
    // sets counts from queued comment posts of this item's service. Online mode fetches counts for
    // the given pages through the blocking loadCommentsCount, and its boolean result is dropped.
    public Completable loadCommentsCountObservable(boolean isOfflineMode, List<Page> pages) {
        return Completable.fromAction(() -> {
            if (isOfflineMode) {
                Service service = ServiceLocator.getInstance().getServiceManager().getByNameOrDefault(mServiceName);
                if (service == null || service.isOffline()) {
                    return;
                }
                // queued comment posts
                List<OfflineAction> actions =
                        OfflineActionsDataProvider.loadActions(service, 4);

                // Tallies queued posts per article id; actions for A, A and B give {A: 2, B: 1}.
                // Every loaded action is cast to PostCommentAction.
                Map<String, Integer> commentsCount = new HashMap<String, Integer>();
                for (OfflineAction action : actions) {
                    PostCommentAction commentAction = (PostCommentAction) action;
                    if (commentsCount.containsKey(commentAction.getArticleId())) {
                        commentsCount.put(commentAction.getArticleId(), commentsCount.get(commentAction.getArticleId()) + 1);
                    } else {
                        commentsCount.put(commentAction.getArticleId(), 1);
                    }
                }

                // Articles not present in the layout are skipped; counts replace the article's
                // value rather than adding to it.
                for (Map.Entry<String, Integer> comment : commentsCount.entrySet()) {
                    Article article = getLayout().getArticle(comment.getKey());
                    if (article != null) {
                        article.setCommentsCount(comment.getValue());
                    }
                }
            } else {
                List<Integer> listPages = new ArrayList<Integer>();
                for (Page page : pages) {
                    listPages.add(page.getNumber());
                }
                loadCommentsCount(listPages);
            }

        });
    }

    // Copies the boxed page numbers into an int array for the varargs form; an empty list sends an
    // empty page array.
    public void loadCommentsCount(List<Integer> array) {
        int[] pages = new int[array.size()];
        for (int i = 0; i < array.size(); i++)
            pages[i] = array.get(i);
        loadCommentsCount(pages);
    }
}
