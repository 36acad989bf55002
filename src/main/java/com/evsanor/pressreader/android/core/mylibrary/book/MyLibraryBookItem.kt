/*
 * Wraps a library book and its optional license as a book-type MyLibraryItem, and keeps both
 * serialized together as BookWithLicense JSON in the item's additional raw data. The item is built
 * either from the objects or from that JSON. Each constructor sets the type and state constant
 * first, then the properties, then the BookIssue that getIssue returns. Identity, title and
 * preview getters read through to the book and fall back to empty values when it is absent.
 * Deleting removes the item from the catalog and databases at once, then clears the remaining data
 * on a background thread.
 */
package com.evsanor.pressreader.android.core.mylibrary.book

import com.evsanor.pressreader.android.core.ThreadPool
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookWithLicense
import com.evsanor.pressreader.android.core.catalog.books.data.model.License
import com.evsanor.pressreader.android.core.catalog.trx.BookDbAdapterWrapper
import com.evsanor.pressreader.android.core.layout.Issue
import com.evsanor.pressreader.android.core.layout.expunges.trx.ExpungeDbAdapter
import com.evsanor.pressreader.android.core.layout.pages.trx.PageDbAdapter
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.core.mylibrary.trx.MyLibraryItemDbAdapter
import com.evsanor.pressreader.android.core.mylibrary.trx.MyLibraryStatsDbAdapter
import com.evsanor.pressreader.android.core.utils.Serializer
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.utils.file.FileUtil
import java.io.File

class MyLibraryBookItem : MyLibraryItem {
    /**
     * Setting a non-null book rewrites the raw JSON, pairing it with the current license; setting
     * null leaves the old JSON in place.
     */
    var book: Book? = null
        set(value) {
            field = value
            value?.let {
                setAdditionalRawData(
                    Serializer.gsonBookWithLicensee.toJson(
                        BookWithLicense(it, license),
                        BookWithLicense::class.java
                    )
                )
            }
        }
    /**
     * The JSON is rewritten only when a book is present, so a license set without a book stays in
     * the field but is not serialized.
     */
    var license: License? = null
        set(value) {
            field = value
            book?.let {
                setAdditionalRawData(
                    Serializer.gsonBookWithLicensee.toJson(
                        BookWithLicense(it, value),
                        BookWithLicense::class.java
                    )
                )
            }
        }

    constructor(libraryBook: Book, libraryLicense: License?) : super() {
        type = Newspaper.NewspaperType.Book
        setAdditionalRawData(
            Serializer.gsonBookWithLicensee
                .toJson(BookWithLicense(libraryBook, libraryLicense), BookWithLicense::class.java)
        )
        setHasEverythingState()

        // The book is set while license is still null, so the license assignment that follows
        // rewrites the JSON with both.
        book = libraryBook
        license = libraryLicense
        bookIssue = BookIssue(this)
    }

    constructor(bookWithLicenseJson: String?) : super() {
        type = Newspaper.NewspaperType.Book
        setAdditionalRawData(bookWithLicenseJson)
        setHasEverythingState()

        // A null string, or JSON that Gson parses to null, leaves book and license null, so the
        // getters return their empty defaults.
        if (bookWithLicenseJson != null) {
            val bookWithLicense = Serializer.gsonBookWithLicensee.fromJson(
                bookWithLicenseJson,
                BookWithLicense::class.java
            )
            if(bookWithLicense != null) {
                book = bookWithLicense.book
                license = bookWithLicense.license
            }

        }
        bookIssue = BookIssue(this)
    }

    private val bookIssue: BookIssue
    override val serviceName: String = ""

    /**
     * 128 matches the value the book downloader passes to its job and tests against its state.
     */
    private fun setHasEverythingState() {
        STATE_HAS_EVERYTHING = 128
    }

    override val isSponsored: Boolean get() {
        return book?.isSponsored ?: false
    }

    override val cid: String get() {
        return book?.cid ?: ""
    }

    override fun getIssueId(): String {
        return book?.issueId ?: ""
    }

    override fun getIssue(): Issue {
        return bookIssue
    }

    override val previewUrl: String? get() {
        return book?.previewUrl
    }

    override val title: String get() {
        return book?.title ?: ""
    }

    val authorName: String
        get() = book?.authorName ?: ""

    override fun getCountry(): String = ""

    override fun getLanguage(): String = ""

    fun sampleDownloaded(): Boolean = isReady && isSample

    fun fullBookDownloaded(): Boolean = isReady && !isSample

    override val issueVersion: Int get() {
        return 0
    }

    /**
     * Downloading stops first. The catalog entry, item row and book record are removed
     * synchronously, while page, expunge, stats, storage, cache and search cleanup runs on the
     * default thread pool.
     */
    override fun delete() {
        if (isDownloading) {
            stopDownloading()
        }

        ServiceLocator.getInstance().myLibraryCatalog.remove(this, true)
        MyLibraryItemDbAdapter.delete(this)
        BookDbAdapterWrapper.deleteBook(cid)

        ThreadPool.getDefault().execute(object : ThreadPool.TagedRunnable("MyLibraryItem delete") {
            override fun run() {
                PageDbAdapter.delete(this@MyLibraryBookItem)
                ExpungeDbAdapter.delete(this@MyLibraryBookItem)
                MyLibraryStatsDbAdapter.deleteReported(issueId)
                cleanUpStorage()
                FileUtil.deleteDirectory(rootCacheDir)
                ServiceLocator.getInstance().searchDbAdapter.delete(this@MyLibraryBookItem)
            }
        })
    }

    /**
     * This is the file that the book downloader's job returns from getFile.
     */
    val bookFile: File
        get() = File(getDataDir(true), PATH_FILE)

    companion object {
        private const val PATH_FILE = "file"
    }
}
