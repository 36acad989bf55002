/*
 * Drives the book reader screen. init loads four things in parallel: the open-book details, the
 * saved reading position, the bookmarks and the highlights. It then registers the item in the
 * library, opens the book archive to read its encryption and JSON manifests, and publishes the
 * result as a Resource through bookReaderDetailsLiveData. Later calls from the reader (location
 * changes, bookmark taps, searches) read the loaded details back out of that LiveData to reach the
 * archive, encryption manifest and license. Position saves are debounced, bookmark state and
 * search results go out through their own LiveData, and reading-map frames start on location
 * changes and finish when the view closes.
 */
package com.evsanor.pressreader.android.publications.books.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.analytics.readingmap.ReadingMapHelper
import com.evsanor.pressreader.android.core.analytics.readingmap.model.book.ContentReadEventFrame
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.books.data.model.License
import com.evsanor.pressreader.android.core.configuration.UserSettings
import com.evsanor.pressreader.android.core.events.MyLibraryItemChangedEvent
import com.evsanor.pressreader.android.core.model.BookBookmarks
import com.evsanor.pressreader.android.core.model.BookHighlights
import com.evsanor.pressreader.android.core.model.BookSingleBookmark
import com.evsanor.pressreader.android.core.model.BookSingleHighlight
import com.evsanor.pressreader.android.core.mylibrary.book.MyLibraryBookItem
import com.evsanor.pressreader.android.core.reader.books.BookLineHeight
import com.evsanor.pressreader.android.core.reader.books.BookTextAlignment
import com.evsanor.pressreader.android.core.repository.BookReaderRepository
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.mylibrary.OpenBookHelper
import com.evsanor.pressreader.android.publications.books.BookSearchHelper
import com.evsanor.pressreader.android.publications.books.R
import com.evsanor.pressreader.android.publications.books.drm.BookParsingHelper
import com.evsanor.pressreader.android.publications.books.drm.EncryptionManifest
import com.evsanor.pressreader.android.publications.books.drm.Manifest
import com.evsanor.pressreader.android.publications.books.model.BookLink
import com.evsanor.pressreader.android.publications.books.model.BookReadingLocation
import com.evsanor.pressreader.android.publications.books.model.BookSearchResult
import com.evsanor.pressreader.android.publications.books.model.toReadingFrames
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.utils.extensions.subscribeEmpty
import io.flowpub.androidsdk.navigator.ReadingMode
import io.flowpub.androidsdk.navigator.SpreadMode
import io.flowpub.androidsdk.navigator.TextAlignment
import io.flowpub.androidsdk.publication.Link
import io.flowpub.androidsdk.publication.Locator
import io.flowpub.androidsdk.publication.Publication
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.zip.ZipFile
import javax.inject.Inject
import timber.log.Timber

/**
 * All collaborators are injected; the book itself arrives later through init, and every repository
 * call receives that stored book.
 */
class BookReaderViewModel @Inject constructor(
    private val bookReaderRepository: BookReaderRepository,
    private val openBookHelper: OpenBookHelper,
    private val readingMapHelper: ReadingMapHelper,
    private val bookParsingHelper: BookParsingHelper,
    private val bookSearchHelper: BookSearchHelper,
    private val userSettings: UserSettings,
    private val gson: Gson
) : ViewModel() {

    /**
     * Both fields default to empty, so bookContent has a usable value before loading finishes;
     * updates always replace the whole object through copy rather than mutating it.
     */
    data class BookContent(
        val bookmarks: BookBookmarks = BookBookmarks(),
        val highlights: BookHighlights = BookHighlights()
    )

    /**
     * Holds Loading, then Loaded or Error. The Loaded data is the only source of the archive,
     * encryption manifest and license for onTapBookmark, bookSearch and onReadingLocationChanged.
     */
    private val _bookReaderDetailsLiveData: MutableLiveData<Resource<BookReaderDetails>> = MutableLiveData()
    val bookReaderDetailsLiveData: LiveData<Resource<BookReaderDetails>>
        get() = _bookReaderDetailsLiveData

    /**
     * Set once by init and null before that; repository calls pass it through as it is.
     */
    private var book: Book? = null
    private var license: License? = null
    /**
     * The last locator list seen by onReadingLocationChanged, compared by list equality so an
     * unchanged position does not start a new reading-map frame.
     */
    private var location: List<Locator>? = null
    /**
     * Updated at once by storeLocation, before the delayed save reaches the repository.
     */
    var currentReadingPosition: Locator? = null
    private var isSample: Boolean = false

    /**
     * Each kept separately so a new bookmark toggle or bookmark check disposes the previous
     * request and only the latest result reaches bookmarkLiveData.
     */
    private var bookmarkDisposable: Disposable? = null
    private var isBookmarkedDisposable: Disposable? = null
    private val _bookmarkLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val bookmarkLiveData: LiveData<Boolean>
        get() = _bookmarkLiveData

    private var searchDisposable: Disposable? = null
    /**
     * Also read by onReadingLocationChanged to work out which search matches fall inside the
     * visible locators.
     */
    val searchResultLiveData: MutableLiveData<Resource<BookSearchResult>> = MutableLiveData()

    private val _searchHighlightLiveData: MutableLiveData<BookSearchResult> = MutableLiveData()
    val searchHighlightLiveData: LiveData<BookSearchResult>
    get() = _searchHighlightLiveData

    /**
     * Pending delayed save of the reading position, disposed and replaced on every storeLocation
     * call.
     */
    private var savePositionDisposable: Disposable? = null
    private val compositeDisposable = CompositeDisposable()

    var bookContent = BookContent()

    /**
     * Flattened table of contents with nesting levels, rebuilt by onPublicationLoaded.
     */
    var toc = ArrayList<BookLink>()

    fun init(book: Book, isSample: Boolean) {
        // Makes init a no-op once a book is set, so a second call, even with a different book,
        // changes nothing and starts no second load.
        if (this.book != null) return
        this.book = book
        this.isSample = isSample

        // Wrapping the call in a provider lets loadLicense obtain the Single at the point it
        // builds the zip.
        loadLicense(object : OpenBookDetailsProvider {
            override fun provide(): Single<OpenBookHelper.OpenBookDetails> {
                return openBookHelper.getOpenBookDetails(book, isSample)
            }
        })
    }

    private fun loadLicense(
        openBookDetailsProvider: OpenBookDetailsProvider
    ) {
        // Set synchronously, before any work starts, so observers see Loading right away.
        _bookReaderDetailsLiveData.value = Resource.Loading()

        // A failed position lookup falls back to an empty BookReadingLocation instead of failing
        // the load; errors from the details, bookmarks or highlights still fail the whole zip.
        val currentLocationSingle = bookReaderRepository.getCurrentLocation(book)
            .onErrorReturnItem(BookReadingLocation())


        // Waits for all four sources; the first error from any of them goes straight to the error
        // handler below.
        val disposable = Single.zip(
            openBookDetailsProvider.provide(),
            currentLocationSingle,
            bookReaderRepository.getBookmarks(book),
            bookReaderRepository.getHighlights(book),
            { openBookDetails, currentReadingLocation, bookmarks, highlights ->
                Triple(
                    openBookDetails,
                    currentReadingLocation,
                    BookContent(
                        bookmarks = BookBookmarks(
                            bookmarks = bookmarks.bookmarks.sortedBy {
                                // Bookmarks are sorted ascending by start position, e.g. positions
                                // 12, 3, 7 become 3, 7, 12; highlights keep the repository's
                                // order.
                                it.startLocation.position
                            }
                        ),
                        highlights = BookHighlights(highlights = highlights.highlights)
                    )
                )
            })
            .flatMap { openBookDetails ->
                bookReaderRepository.putMyLibraryItem(
                    openBookDetails.first.myLibraryBookItem.book?.id,
                    openBookDetails.first.myLibraryBookItem.isSample()
                ).map {
                    openBookDetails
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (openBookDetails, currentLocation, bookContent) ->
                license = openBookDetails.licenseWithMessage.license
                this.bookContent = bookContent
                val bookFile = openBookDetails.myLibraryBookItem.bookFile
                try {
                val zipFile = ZipFile(bookFile)

                // The encryption manifest is optional: when the entry is absent the value is null
                // and is passed on as null.
                val encryptedManifest =
                    zipFile.getEntry("META-INF/encryption.xml")?.let {
                        EncryptionManifest().apply {
                            load(zipFile.getInputStream(it))
                        }
                    }

                // The manifest entry is read unconditionally; if it is missing, getInputStream or
                // the JSON parse throws and the catch below emits Resource.Error.
                val manifestEntry = zipFile.getEntry("META-INF/manifest.json")
                // The reader is closed by use after the whole entry is read as text.
                val manifestJson = zipFile.getInputStream(manifestEntry)
                    .bufferedReader().use { it.readText() }
                val manifest = gson.fromJson(manifestJson, Manifest::class.java)


                // Loaded is emitted only after both manifests have been read.
                _bookReaderDetailsLiveData.value = Resource.Loaded(
                    BookReaderDetails(
                        myLibraryItem = openBookDetails.myLibraryBookItem,
                        license = openBookDetails.licenseWithMessage.license,
                        bookFile = bookFile,
                        encryptionManifest = encryptedManifest,
                        isSample = openBookDetails.myLibraryBookItem.isSample(),
                        readingLocation = currentLocation,
                        manifest = manifest
                    )
                )
                } catch (e: Exception) {
                    Timber.tag(TAG).e(e.message ?: "")
                    // The exception message is used when present; otherwise the localized
                    // no-content message is used.
                    _bookReaderDetailsLiveData.value = Resource.Error(
                        e.message ?: ServiceLocator.getInstance().context
                            .getString(R.string.book_reader_no_content_error_message),
                        false, errorThrowable = e
                    )
                    // Leaving here skips the opened flag and the event below, so those follow only
                    // a successful load.
                    return@subscribe
                }
                // Marks the item as opened and announces it on the RxBus, so subscribers to
                // MyLibraryItemChangedEvent can refresh.
                openBookDetails.myLibraryBookItem.setIsOpened(true)
                RxBus.getDefault().postEvent(
                    MyLibraryItemChangedEvent(
                        openBookDetails.myLibraryBookItem,
                        MyLibraryItemChangedEvent.ItemChangeType.IS_OPENED
                    )
                )
            }, {
                // Handles failures from the zip sources or the library registration, before any
                // archive work.
                Timber.tag(TAG).e(it.message ?: "")
                val message = ServiceLocator.getInstance().context
                    .getString(R.string.book_reader_no_content_error_message)
                _bookReaderDetailsLiveData.value =
                    Resource.Error(it.message ?: message, false, errorThrowable = it)
            })

        // Added to the composite so onCleared cancels a load still in flight.
        compositeDisposable.add(disposable)
    }

    private fun createTableOfContents(publication: Publication) {
        // Cleared first so that loading a publication again does not append duplicate entries.
        toc.clear()
        fillToc(publication.toc)
    }

    /**
     * Depth-first, pre-order walk. For example, chapter A with children A1 and A2, followed by B,
     * becomes A(0), A1(1), A2(1), B(0).
     */
    private fun fillToc(items: List<Link>, nestingLevel: Int = 0) {
        items.forEach { link ->
            toc.add(BookLink(link, nestingLevel))
            link.children?.apply {
                fillToc(this, nestingLevel + 1)
            }
        }
    }

    /**
     * Matching is exact and case-sensitive, so "Day" logs an error and yields null just like any
     * unknown value.
     */
    fun parseReadingMode(readingMode: String): ReadingMode? {
        return when (readingMode) {
            "day" -> ReadingMode.Day
            "night" -> ReadingMode.Night
            "sepia" -> ReadingMode.Sepia
            else -> {
                Timber.tag(TAG).e("Unknown reading mode: $readingMode")
                null
            }
        }
    }

    /**
     * Same scheme as parseReadingMode: exact lowercase strings map to a mode, and anything else
     * logs and returns null.
     */
    fun parseSpreadMode(spreadMode: String): SpreadMode? {
        return when (spreadMode) {
            "auto" -> SpreadMode.Auto
            "single" -> SpreadMode.Single
            "double" -> SpreadMode.Double
            else -> {
                Timber.tag(TAG).e("Unknown spread mode: $spreadMode")
                null
            }
        }
    }

    fun parseTextAlignment(alignment: BookTextAlignment): TextAlignment? {
        // Only LEFT and JUSTIFY have a reader equivalent; any other BookTextAlignment value gives
        // null.
        return when (alignment) {
            BookTextAlignment.LEFT -> TextAlignment.LEFT
            BookTextAlignment.JUSTIFY -> TextAlignment.JUSTIFY
            else -> {
                Timber.e(TAG, "Unknown text alignment: $alignment")
                null
            }
        }
    }

    fun setTextAlignment(alignment: BookTextAlignment) {
        // Only persists the choice; applying it to the open reader is left to the caller.
        userSettings.booksTextAlignment = alignment
    }

    fun setLineHeight(lineHeight: BookLineHeight) {
        userSettings.setBooksLineHeight(lineHeight)
    }

    /**
     * Debounces saves. For calls at 0.0s, 0.4s and 0.9s, each one disposes the previous pending
     * save, so only the 0.9s location is written, about one second later.
     */
    fun storeLocation(location: Locator) {
        currentReadingPosition = location
        // Only the last location reported within one second gets saved
        savePositionDisposable?.dispose()
        savePositionDisposable = Single.just(Unit)
            .delay(1, TimeUnit.SECONDS)
            .flatMap {
                bookReaderRepository.saveCurrentLocation(
                    book,
                    location
                )
            }
            .subscribeEmpty()

    }

    override fun onCleared() {
        // The composite holds the initial load and the bookmark and highlight edits; the other
        // requests are held in single fields and are disposed one by one.
        compositeDisposable.clear()
        bookmarkDisposable?.dispose()
        isBookmarkedDisposable?.dispose()
        searchDisposable?.dispose()
    }

    fun onViewClosed() {
        // Ends the reading-map session started by onReadingLocationChanged.
        readingMapHelper.finish()
    }

    fun onPublicationLoaded(publication: Publication) {
        createTableOfContents(publication)
    }

    fun onReadingLocationChanged(location: List<Locator>) {
        Timber.tag(TAG).d("onReadingLocationChanged")
        // A new frame is sent only when the locator list differs. If details are not yet Loaded,
        // no frame is sent, but the playing timer still starts.
        if (this.location != location) {
            this.location = location
            _bookReaderDetailsLiveData.value?.data()?.myLibraryItem?.run {
                readingMapHelper.setNewFrame(
                    ContentReadEventFrame(
                        this.license?.user?.context ?: "",
                        book?.content?.size ?: 0,
                        this.isSample(),
                        location.toReadingFrames()
                    )
                )
            }
            readingMapHelper.startReadingMapPlayingTime()
        }
        // The first locator is the position that gets saved, while the bookmark check and the
        // search highlights use the whole visible list.
        if (location.isNotEmpty()) {
            storeLocation(location.first())
            updateBookmarkState(location)
            _searchHighlightLiveData.value = bookSearchHelper.getBookSearchResult(searchResultLiveData.value, location)
        } else {
            Timber.tag(TAG).e("Cannot save empty location")
        }
    }

    fun onPopupsOpened() {
        // Pauses reading-time accounting while a popup covers the text; onPopupsClosed resumes it.
        readingMapHelper.startReadingMapPausingTime()
    }

    fun onPopupsClosed() {
        readingMapHelper.stopReadingMapPausingTime()
    }

    /**
     * Extracts the text at the bookmark location from the archive, then toggles the bookmark in
     * the repository. When details are not Loaded, the archive, encryption manifest and license
     * are passed as null.
     */
    fun onTapBookmark(bookmarkLocation: List<Locator>, titleLocator: Locator?) {
        val currentRead = bookReaderDetailsLiveData.value as? Resource.Loaded
        val zipFile = currentRead?.data?.bookFile?.let { ZipFile(it) }
        val encryptionManifest = currentRead?.data?.encryptionManifest
        val license = currentRead?.data?.license


            // Disposing first means that with rapid taps only the last request updates the state.
            bookmarkDisposable?.dispose()
        bookmarkDisposable = bookParsingHelper.getBookText(
            zipFile,
            encryptionManifest,
            license,
            bookmarkLocation
        )
            .flatMap {
                bookReaderRepository.addOrRemoveBookmark(
                    book,
                    bookmarkLocation,
                    titleLocator,
                    it
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // The result carries both the new bookmarked state for this location and the
                    // full updated bookmark list.
                    _bookmarkLiveData.value = it.isBookmarked
                    bookContent = bookContent.copy(bookmarks = it.bookmarks)
                },
                {
                    Timber.tag(TAG).d(it.message ?: "")
                }
            )
    }


    fun bookSearch(query: String?, publication: Publication?) {
        // Null queries and queries shorter than three characters are ignored, e.g. "ab" returns
        // without touching searchResultLiveData.
        if (query == null || query.length < 3) return

        val currentRead = bookReaderDetailsLiveData.value as? Resource.Loaded
        val zipFile = currentRead?.data?.bookFile?.let { ZipFile(it) }
        val encryptionManifest = currentRead?.data?.encryptionManifest
        val license = currentRead?.data?.license

        searchDisposable?.dispose()
        searchDisposable =
            Single.fromCallable {
                bookParsingHelper.getBookSearchResult(
                    zipFile,
                    encryptionManifest,
                    license,
                    query,
                    publication,
                    currentRead?.data?.manifest
                )
            }
                .doOnSubscribe {
                    // postValue is used because this callback runs on the subscribing thread, not
                    // necessarily the main thread.
                    searchResultLiveData.postValue(Resource.Loading())
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        searchResultLiveData.value = Resource.Loaded(it)
                    }, {
                        Timber.tag(TAG).e(it.message ?: "")
                        searchResultLiveData.value =
                            Resource.Error(it.message?:"", false)
                    }
                )
    }


    fun deleteBookmark(singleBookmark: BookSingleBookmark) {
        // On success the current location is reported as not bookmarked, whichever bookmark was
        // removed, and the list is replaced with the repository's result.
        compositeDisposable.add(bookReaderRepository.removeBookmark(book, singleBookmark)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    _bookmarkLiveData.value = false
                    bookContent = bookContent.copy(bookmarks = it)
                },
                {
                    Timber.tag(TAG).e(it)
                }
            ))
    }

    fun deleteHighlight(singleHighlight: BookSingleHighlight) {
        // The repository returns the full remaining highlight list, which replaces the one in
        // bookContent.
        compositeDisposable.add(
            bookReaderRepository.removeHighlight(book, singleHighlight)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    bookContent = bookContent.copy(highlights = it)
                }, {
                    Timber.tag(TAG).e(it)
                })
        )
    }

    fun addOrUpdateHighlight(bookSingleHighlight: BookSingleHighlight) {
        // As with deletion, the returned full highlight list replaces the current one.
        compositeDisposable.add(
            bookReaderRepository.addOrUpdateHighlight(book, bookSingleHighlight)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    bookContent = bookContent.copy(highlights = it)
                }, {
                    Timber.tag(TAG).e(it)
                })
        )
    }

    /**
     * Returns the keys of the search highlights currently shown and then clears the helper, so an
     * immediate second call returns an empty list.
     */
    fun getSearchHighlightsId(): List<String> {
        val result = bookSearchHelper.shownSearchHighlight.map { it.key }
        bookSearchHelper.clear()
        return result
    }

    fun updateBookmarkState(location: List<Locator>) {
        // Disposes any earlier check so a slow answer for an old location cannot overwrite the
        // current state.
        isBookmarkedDisposable?.dispose()
        isBookmarkedDisposable = bookReaderRepository.isBookmarked(book, location)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                _bookmarkLiveData.value = it
            }, {
                Timber.tag(TAG).e(it)
            })
    }

    /**
     * Snapshot of everything the reader needs to open the book; encryptionManifest is null when
     * the archive has no encryption entry.
     */
    data class BookReaderDetails(
        val myLibraryItem: MyLibraryBookItem,
        val license: License,
        val bookFile: File,
        val encryptionManifest: EncryptionManifest?,
        val isSample: Boolean,
        val readingLocation: BookReadingLocation,
        val manifest: Manifest
    )

    /**
     * Source of the open-book details for loadLicense; init supplies one that asks OpenBookHelper
     * using the book and sample flag.
     */
    interface OpenBookDetailsProvider {
        fun provide(): Single<OpenBookHelper.OpenBookDetails>
    }

    companion object {
        private const val TAG = "BookReaderViewModel"
    }
}
