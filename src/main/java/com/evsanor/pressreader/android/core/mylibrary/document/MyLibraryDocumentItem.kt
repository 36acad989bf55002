/*
 * Turns a featured document into a library item. It can be built from the entity or from its JSON,
 * and both routes go through FeaturedDocumentDto with Gson. Page count, ids, title and reading
 * direction are read from the wrapped document. Layout and issue are created on first use and then
 * reused. Download, pause and resume set bits in mState, save them through MyLibraryItemDbAdapter,
 * and then start or stop the download service. delete removes the catalog entry and the item row
 * at once, and clears the remaining data on a background thread.
 */
package com.evsanor.pressreader.android.core.mylibrary.document

import android.text.TextUtils
import com.google.gson.GsonBuilder
import com.evsanor.pressreader.android.core.NetworkConnectionManager
import com.evsanor.pressreader.android.core.ThreadPool
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.downloading.PauseAutoDownloadEvent
import com.evsanor.pressreader.android.core.layout.Issue
import com.evsanor.pressreader.android.core.layout.IssueLayout
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.core.mylibrary.trx.MyLibraryItemDbAdapter
import com.evsanor.pressreader.android.core.layout.expunges.trx.ExpungeDbAdapter
import com.evsanor.pressreader.android.core.layout.pages.trx.PageDbAdapter
import com.evsanor.pressreader.android.core.mylibrary.trx.MyLibraryStatsDbAdapter
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContentEntity
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedDocumentDto
import com.evsanor.pressreader.android.reading.nativeflow.model.SmartFlowConfig
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.utils.file.FileUtil
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import timber.log.Timber

class MyLibraryDocumentItem : MyLibraryItem {
    /**
     * Assigned by either constructor; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var document: FeaturedContentEntity.Document
    override val isSponsored: Boolean = false

    /**
     * Created on the first getIssue call and then shared, so all callers see one DocumentIssue.
     */
    private val documentIssue: Issue by lazy {
        DocumentIssue(this)
    }

    constructor(document: FeaturedContentEntity.Document) : super() {
        this.document = document
        setType(Newspaper.NewspaperType.Document)
        // Stores the document as DTO JSON, the same form the String constructor parses back into
        // an entity.
        setAdditionalRawData(GsonBuilder().create().toJson(FeaturedDocumentDto.fromEntity(document)))
        setHasEverythingState()
        EncryptionType = 0
    }

    constructor(documentJson: String?) : super() {
        setType(Newspaper.NewspaperType.Document)
        setAdditionalRawData(documentJson)
        setHasEverythingState()
        try {
            // A null JSON string throws "Null value" out of the constructor instead of leaving the
            // item half built.
            document = (documentJson?.let { GsonBuilder().create().fromJson(documentJson, FeaturedDocumentDto::class.java) })?.toEntity() ?: throw Exception("Null value")
        } catch (e: IOException) {
            Timber.tag("MyLibraryDocumentItem").e(e)
        }
        EncryptionType = 0
    }

    private fun setHasEverythingState() {
        STATE_HAS_EVERYTHING = 132
    }

    override fun getPagesCount(): Int {
        // Zero means not yet counted. For example, a first non-empty format with 12 pages sets
        // mPagesCount to 12, and later calls return it without scanning. If no size is found, 0 is
        // returned and the scan repeats on the next call.
        if (mPagesCount == 0) {
            document
                    .formats
                    ?.firstOrNull { it?.pages?.size != 0 }
                    ?.pages
                    ?.size
                    ?.let {
                        mPagesCount = it
                    }
        }
        return mPagesCount
    }

    val documentFile: File
        get() = File(getDataDir(true), "pdf")

    override fun getThumbnailUrls(width: Int): String? {
        var thumbnailPath: String? = null
        val smartFlowConfig = SmartFlowConfig.getInstance().value
        // Returns null unless SmartFlowConfig has a non-empty download URL. Otherwise the image id
        // is appended directly to that URL, with no separator added.
        smartFlowConfig?.downloadUrl?.takeIf { !TextUtils.isEmpty(it) }?.let {
            thumbnailPath = String.format("%s%s", it, document.thumbnail?.imageId)
        }
        return thumbnailPath
    }

    override fun getIssueId(): String {
        return "doc_id_${document.id}"
    }

    val documentId: String
        get() = document.id.toString()

    override val title: String get() {
        return document.title
    }

    override fun getCountry(): String {
        return ""
    }

    override fun getLanguage(): String {
        return ""
    }

    override val serviceName: String get() {
        return ""
    }

    override val cid: String get() {
        return document.id.toString()
    }

    override fun isRightToLeft(): Boolean {
        // Only the exact uppercase "RTL" counts; null or any other value means left-to-right.
        return document.readingDirection == "RTL"
    }

    val readingDirection: String?
        get() = document.readingDirection

    /**
     * Reads only the first format; an empty but non-null formats list makes get(0) throw
     * IndexOutOfBoundsException.
     */
    val contentId: String?
        get() = document.formats?.get(0)?.contentId

    // Digits of the document id followed by the digits of the owner id
    override fun getMessageId(): Long {
        val ownerId = document.ownerId ?: 0
        // An Int id is used as is; any other id type uses its hashCode. For example, id 42 with
        // owner 7 gives 427. A missing owner adds "0". A result beyond Long range makes toLong
        // throw NumberFormatException.
        val documentIdHash = document.id as? Int ?: document.id.hashCode()

        return "$documentIdHash$ownerId".toLong()
    }

    override fun getHeight(): Int {
        return document.thumbnail?.height ?: 0
    }

    override fun getWidth(): Int {
        return document.thumbnail?.width ?: 0
    }

    override fun download(forceDownload: Boolean) {
        // Acts only when the item is neither paused nor downloading, and is not ready unless
        // forceDownload is set.
        if (!isPaused && !isDownloading && (!isReady || forceDownload)) {
            if (!mIsAllowMobileInternetDownload // no mobile Internet allowed
                    && !NetworkConnectionManager.isWifiAvailable() // no Wi-Fi connection
                    && ServiceLocator.getInstance().userSettings.isWifiOnly) { // user want to download only under WiFi connection
                // With no Wi-Fi while Wi-Fi-only applies and mobile download isn't allowed, the
                // item is auto-paused instead of being marked as downloading.
                pauseDownloading()
            } else {
                // Sets the bit with value 2, which stopDownloading clears.
                mState.set(state or 2)
            }
            ServiceLocator.getInstance().downloadServiceHelper.startDownloading(mId)
        }
    }

    override fun stopDownloading() {
        if (!isDownloading) {
            return
        }
        // Detaches the listener, asks the service to stop this item's message id, clears bit 2,
        // and then saves the state.
        removeOnDownloadProgressListener()
        ServiceLocator.getInstance().downloadServiceHelper.stopDownloading(mMessageId)
        mState.set(state and 2.inv())
        MyLibraryItemDbAdapter.updateState(mId, state)
    }

    override fun pauseDownloading() {
        pauseDownloading(true)
    }

    override fun resumeDownloading() {
        resumeDownloading(true)
    }

    override fun pauseDownloading(autoPause: Boolean) {
        if (autoPause) {
            // An auto pause sets 0x100 and 0x1000, while a manual pause sets 0x100 and clears
            // 0x1000. The 0x1000 bit therefore records which kind of pause happened.
            mState.set(state or 0x1100)
        } else {
            mState.set((state or 0x100) and 0x1000.inv())
        }
        if (autoPause) {
            RxBus.getDefault().postEvent(PauseAutoDownloadEvent(this))
        }
        // Saved before stopDownloading, which saves again only when a download was actually
        // running.
        MyLibraryItemDbAdapter.updateState(mId, state)
        stopDownloading()
    }

    override fun resumeDownloading(autoPause: Boolean) {
        run {
            // Clears both pause bits, whichever kind of pause set them.
            mState.set(state and 0x1100.inv())
        }
        MyLibraryItemDbAdapter.updateState(mId, state)
        // Forced, so the download restarts even when the item already counts as ready.
        download(true)
    }

    override fun setOnDownloadProgressListener(listener: MyLibraryItem.OnDownloadProgressListener): MyLibraryItem {
        this.mOnDownloadProgressListener = listener
        return this
    }

    override fun removeOnDownloadProgressListener() {
        this.mOnDownloadProgressListener = null
    }

    override fun delete() {
        if (isDownloading) {
            stopDownloading()
        }
        val item = this
        ServiceLocator.getInstance().myLibraryCatalog.remove(item, false)

        // The catalog entry and item row go immediately. Pages, expunges, stats, storage, cache
        // directory and search entries are removed later on the ThreadPool, so cleanup may still
        // be running when delete returns.
        MyLibraryItemDbAdapter.delete(item)
        ThreadPool.getDefault().execute(object : ThreadPool.TagedRunnable("MyLibraryItem delete") {

            override fun run() {
                PageDbAdapter.delete(item)
                ExpungeDbAdapter.delete(item)
                MyLibraryStatsDbAdapter.deleteReported(mIssueId)
                cleanUpStorage()
                FileUtil.deleteDirectory(rootCacheDir)
                ServiceLocator.getInstance().searchDbAdapter.delete(item)
            }
        })
    }

    override fun loadLayout(force: Boolean): Single<IssueLayout?> {
        val item = this
        return Single.fromCallable {
            // Built on the computation scheduler on first subscription and cached in mLayout.
            // Later calls, forced or not, return the cached layout.
            if (mLayout == null){
                mLayout = DocumentIssueLayout(item).apply { this.loadPagesFromDb() }
            }
            mLayout
        }.subscribeOn(Schedulers.computation())
    }

    override val issueVersion: Int get() = 0

    override fun getIssue(): Issue {
        return documentIssue
    }
}
