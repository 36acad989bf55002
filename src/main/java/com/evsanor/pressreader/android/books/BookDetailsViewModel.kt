/*
 * Loads one book's details and exposes them, a list of related "more books" rows and the download
 * state through LiveData for a details screen. init or reloadBookDetails fetches the book and its
 * content availability, publishes BookDetails, then starts the related-rows query and the
 * co-branding collection, both of which build on that loaded value. The RxJava subscriptions,
 * including those handed to DownloadProgressVM and openBookHelper, share compositeDisposable and
 * end in onCleared; co-branding runs in viewModelScope instead. The public
 * loadMoreBooks(BooksListItem) only updates a row list that has already reached Loaded.
 */
package com.evsanor.pressreader.android.books

import android.app.Activity
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.analytics.AnalyticsService
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookCategory
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookContentAvailability
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookContributor
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookSeries
import com.evsanor.pressreader.android.core.catalog.books.data.model.BooksListItem
import com.evsanor.pressreader.android.core.cobranding.domain.GetCoBrandingUseCases
import com.evsanor.pressreader.android.core.cobranding.presentation.model.CoBrandingConfigurationItem
import com.evsanor.pressreader.android.core.events.BookDownloadComplete
import com.evsanor.pressreader.android.core.mylibrary.book.MyLibraryBookItem
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.mylibrary.OpenBookHelper
import com.evsanor.pressreader.android.navigation.NavigationController
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import com.evsanor.pressreader.android.v2.thumbnail.vm.DownloadProgressVM
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import timber.log.Timber

class BookDetailsViewModel @Inject constructor(
    private val booksRepository: BooksRepository,
    private val openBookHelper: OpenBookHelper,
    private val analyticsService: AnalyticsService,
    private val getCoBrandingUseCases: GetCoBrandingUseCases
) : ViewModel() {

    /**
     * Shared with every DownloadProgressVM built here and with openBookHelper, so their
     * subscriptions are also cleared in onCleared.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Goes Loading, then Loaded or Error, and may be posted again with co-branding added while
     * keeping the same book.
     */
    private val _bookLiveData: MutableLiveData<Resource<BookDetails>> = MutableLiveData()
    private val _moreBooksLiveData: MutableLiveData<Resource<List<BooksListItem>>> = MutableLiveData()
    /**
     * Fed by the state stream of the DownloadProgressVM built in getDownloadProgressVM.
     */
    private val _downloadingStateLiveData = MutableLiveData<DownloadProgressVM.State>()

    val bookLiveData: LiveData<Resource<BookDetails>> = _bookLiveData
    val moreBooksLiveData: LiveData<Resource<List<BooksListItem>>> = _moreBooksLiveData
    val downloadingStateLiveData: LiveData<DownloadProgressVM.State> = _downloadingStateLiveData

    fun init(bookId: String) {
        loadBookDetails(bookId)
    }

    /**
     * Fetches the next page for one row and swaps it into the current list in place. For rows
     * [series, author, category], a call with the author row gives [series, loadedAuthor,
     * category]. If the list is not Loaded when the result arrives, the result is dropped, and
     * errors are only logged.
     */
    fun loadMoreBooks(booksListItem: BooksListItem) {
        val disposable = booksRepository.loadMoreBooks(booksListItem, MORE_BOOKS_LIMIT)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { loadedItem ->
                    (moreBooksLiveData.value as? Resource.Loaded)?.data
                        ?.map {
                            // Matching uses BooksListItem equality, so every row equal to the
                            // argument is replaced.
                            if (it == booksListItem) {
                                loadedItem
                            } else {
                                it
                            }
                        }?.let {
                            _moreBooksLiveData.value = Resource.Loaded(it)
                        }

                }, {
                    Timber.tag(TAG).e(it.message ?: "")
                }
            )
        compositeDisposable.add(disposable)
    }

    /**
     * Same path as init; the screen's retry can use it after an Error.
     */
    fun reloadBookDetails(bookId: String) {
        loadBookDetails(bookId)
    }

    private fun loadBookDetails(bookId: String) {
        // Set synchronously through value, so this must be called on the main thread.
        _bookLiveData.value = Resource.Loading()

        // Availability is fetched only after the book arrives, and a failure in either request
        // reaches the single error handler below.
        val disposable = booksRepository.getBookDetails(bookId)
            .flatMap { book ->
                booksRepository.getBookContentAvailability(book).map { contentAvailability ->
                    Pair(book, contentAvailability)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { (book, contentAvailability) ->
                    val myLibraryBookItem =
                        ServiceLocator.getInstance().myLibraryCatalog.findItem(book.issueId) as? MyLibraryBookItem
                    // Besides building the VM, this starts forwarding its state into
                    // downloadingStateLiveData.
                    val downloadProgressVM = getDownloadProgressVM(book)
                    val bookDetails = BookDetails(book, myLibraryBookItem, downloadProgressVM, contentAvailability)
                    _bookLiveData.value = Resource.Loaded(bookDetails)

                    // A null title is reported as an empty string.
                    analyticsService.PR_Book_Order(book.id, book.authorName, book.title ?: "")
                    // Related rows are queried only after the book itself has loaded, since the
                    // queries need its series, contributors and categories.
                    loadMoreBooks(book)

                    // Must run after the Loaded value above is set, because loadCoBranding copies
                    // whatever bookLiveData holds when each emission arrives.
                    loadCoBranding()
                }, {
                    Timber.tag(TAG).e(it.message ?: "")
                    // A throwable without a message yields an empty error message.
                    _bookLiveData.value = Resource.Error(it.message ?: "", true)
                }
            )
        compositeDisposable.add(disposable)
    }

    private fun loadCoBranding() {
        // Runs on the IO dispatcher, which is why the update below uses postValue rather than
        // value.
        viewModelScope.launch(Dispatchers.IO) {
            getCoBrandingUseCases.getCoBrandingConfiguration().collectLatest {
                // When data() gives null, the emission is skipped, and collectLatest drops it if a
                // newer configuration arrives first.
                val bookDetails = _bookLiveData.value?.data() ?: return@collectLatest
                // A failed configuration result gives getOrNull() null, which clears any
                // co-branding item already present.
                val bookDetailsWithCoBranding = bookDetails.copy(
                    coBrandingConfigurationItem = it.getOrNull()?.let { item ->
                        CoBrandingConfigurationItem.fromEntity(item)
                    }
                )
                _bookLiveData.postValue(Resource.Loaded(bookDetailsWithCoBranding))
            }
        }
    }

    /**
     * The three queries run together, and zip joins them in a fixed order: series rows first, then
     * author rows, then category rows.
     */
    private fun loadMoreBooks(book: Book) {
        _moreBooksLiveData.value = Resource.Loading()

        // Only the first series is queried, so there is at most one series row.
        val moreFromSeriesSingle = getMoreBooksFromSeries(book, book.series?.firstOrNull())
        val moreFromAuthorSingle = getMoreBooksFromAuthor(book, book.contributors)
        val moreFromCategoryListSingle = getMoreBooksByCategory(book, book.categories)

        val disposable = Single.zip(
            moreFromSeriesSingle,
            moreFromAuthorSingle,
            moreFromCategoryListSingle
        ) { moreFromSeriesList, moreFromAuthorList, moreFromCategoryList ->
            moreFromSeriesList + moreFromAuthorList + moreFromCategoryList
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    _moreBooksLiveData.value = Resource.Loaded(it)
                },
                {
                    // The user-facing message comes from a string resource; the throwable's own
                    // message is only logged.
                    val message = ServiceLocator.getInstance().context.getString(R.string.books_details_get_more_error_message)
                    _moreBooksLiveData.value = Resource.Error(message, true)
                    Timber.tag(TAG).e(it.message ?: "")
                }
            )
        compositeDisposable.add(disposable)
    }

    private fun getMoreBooksFromSeries(
        book: Book,
        bookSeries: BookSeries?
    ): Single<List<BooksListItem.MoreFromSeries>> {
        // No series means no row, without a network call.
        if (bookSeries == null) return Single.just(listOf())
        val booksFilter = createBooksFilter(
            name = bookSeries.title,
            filter = NewspaperFilter.BooksFilter(
                type = NewspaperFilter.BooksFilter.Type.ALL,
                seriesId = bookSeries.id
            )
        )

        // When the page is empty, including when the book itself was the only hit, filter
        // completes the Maybe empty and toSingle signals NoSuchElementException, which
        // onErrorResumeNext turns into an empty list.
        return booksRepository
            .getBooks(newspaperFilter = booksFilter, continuationToken = null, limit = MORE_BOOKS_LIMIT)
            .excludeBook(book)
            .filter { it.booksOrEmpty.isNotEmpty() }
            .toSingle()
            .map {
                // At most one series row is produced.
                listOf(
                    BooksListItem.MoreFromSeries(
                        bookSeries = bookSeries,
                        books = it.booksOrEmpty,
                        continuationToken = it.continuationToken,
                        filter = booksFilter
                    )
                )
            }
            .onErrorResumeNext(Single.just(listOf()))
    }

    private fun getMoreBooksByCategory(
        book: Book,
        categories: List<BookCategory>?
    ): Single<List<BooksListItem.MoreFromCategory>> {
        // Categories missing an id or a name are skipped; a null list counts as empty.
        val validCategories = categories?.filter { it.id != null && it.name != null } ?: listOf()
        return if (validCategories.isNotEmpty()) {
            // flatMap runs the queries concurrently, so category rows come out in completion
            // order, not in the book's category order.
            Observable.fromIterable(validCategories).flatMap { category ->
                val booksFilter = createBooksFilter(
                    name = category.name,
                    filter = NewspaperFilter.BooksFilter(
                        type = NewspaperFilter.BooksFilter.Type.ALL,
                        categoryId = category.id
                    )
                )

                booksRepository
                    .getBooks(
                        newspaperFilter = booksFilter,
                        continuationToken = null,
                        limit = MORE_BOOKS_LIMIT
                    )
                    .excludeBook(book)
                    .map {
                        BooksListItem.MoreFromCategory(
                            bookCategory = category,
                            books = it.booksOrEmpty,
                            continuationToken = it.continuationToken,
                            filter = booksFilter
                        )
                    }
                    .onErrorResumeNext {
                        // A failed query becomes an empty row instead of an error, so one bad
                        // category cannot fail the zip; the items filter below can then drop it.
                        Single.just(
                            BooksListItem.MoreFromCategory(
                                bookCategory = category,
                                books = listOf(),
                                continuationToken = null,
                                filter = booksFilter
                            )
                        )
                    }
                    .toObservable()
            }
                .filter { it.items.isNotEmpty() }
                .toList()
        } else {
            Single.just(listOf())
        }
    }

    private fun getMoreBooksFromAuthor(
        book: Book,
        contributors: List<BookContributor>?
    ): Single<List<BooksListItem.MoreFromAuthor>> {
        // Only contributors flagged as authors get a row; a null list counts as empty.
        val validContributors = contributors?.filter { it.isAuthor } ?: listOf()
        return if (validContributors.isNotEmpty()) {
            // One query per author, merged in completion order, with failures turned into empty
            // rows as in the category path.
            Observable.fromIterable(validContributors)
                .flatMap { contributor ->
                    val booksFilter = createBooksFilter(
                        name = contributor.name,
                        filter = NewspaperFilter.BooksFilter(
                            type = NewspaperFilter.BooksFilter.Type.ALL,
                            contributorRole = "A01",
                            contributorId = contributor.id
                        )
                    )

                    booksRepository
                        .getBooks(
                            newspaperFilter = booksFilter,
                            continuationToken = null,
                            limit = MORE_BOOKS_LIMIT
                        )
                        .excludeBook(book)
                        .map {
                            BooksListItem.MoreFromAuthor(
                                bookContributor = contributor,
                                books = it.booksOrEmpty,
                                continuationToken = it.continuationToken,
                                filter = booksFilter
                            )
                        }
                        .onErrorResumeNext {
                            Single.just(
                                BooksListItem.MoreFromAuthor(
                                    bookContributor = contributor,
                                    books = listOf(),
                                    continuationToken = null,
                                    filter = booksFilter
                                )
                            )
                        }
                        .toObservable()
                }
                .filter { it.items.isNotEmpty() }
                .toList()
        } else {
            Single.just(listOf())
        }
    }

    /**
     * The click handler picks its action from the status. Downloading pauses the download. Cloud
     * resumes it when the item is paused and otherwise opens or downloads the book. Every other
     * status opens or downloads the book.
     */
    fun buildDownloadProgressVM(book: Book): DownloadProgressVM {
        return DownloadProgressVM(book, compositeDisposable, booksRepository) { activity: Activity, view: View, state: DownloadProgressVM.State ->
            when (state.status) {
                NewspaperDownloadProgress.StateEnum.Downloading -> {
                    state.item?.pauseDownloading()
                }
                NewspaperDownloadProgress.StateEnum.Cloud -> {
                    if (state.item?.isPaused == true) {
                        state.item?.resumeDownloading(false)
                    } else {
                        openBookOrDownload(activity, view, book)
                    }
                }

                else -> {
                    openBookOrDownload(activity, view, book)
                }
            }
        }
    }

    /**
     * Each call adds a subscription that lasts until onCleared. It ignores sample downloads and
     * reloads the details when a full download with this book's cid completes, so the screen then
     * shows the downloaded book.
     */
    fun onSampleClicked(book: Book) {
        val disposable = RxBus.getDefault()
            .observerFor(BookDownloadComplete::class.java)
            .filter { !it.myLibraryItem.isSample() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it.myLibraryItem.cid == book.cid) {
                    // The cid is passed as the book id for the reload.
                    loadBookDetails(book.cid)
                }
            }
        compositeDisposable.add(disposable)
    }

    private fun openBookOrDownload(activity: Activity, view: View, book: Book) {
        // With no dialog router for the activity, the click does nothing.
        NavigationController.getDialogRouter(activity)?.let {
            openBookHelper.openBookOrDownload(book, activity, it, compositeDisposable)
        }
    }

    // Drops the given book only when it would be the sole result
    private fun Single<BookPagedResult>.excludeBook(book: Book): Single<BookPagedResult> {
        return map {
            // For example, a one-item page holding this book's cid becomes empty, while a two-item
            // page containing it is returned unchanged.
            val bookPagedResult = if (it.booksOrEmpty.size == 1) {
                val books = it.booksOrEmpty.filter { it.cid != book.cid }
                it.copy(items = books)
            } else {
                it
            }
            return@map bookPagedResult
        }
    }

    /**
     * A fresh VM and subscription are made for each successful load of the details.
     */
    private fun getDownloadProgressVM(book: Book): DownloadProgressVM {
        val vm = buildDownloadProgressVM(book)
        val disposable = vm.getState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                _downloadingStateLiveData.value = it
            }
        compositeDisposable.add(disposable)

        return vm
    }

    override fun onCleared() {
        // Disposes all collected RxJava work; clear() leaves the container usable, and
        // viewModelScope is cancelled by ViewModel itself.
        compositeDisposable.clear()
    }

    /**
     * Immutable snapshot; co-branding is added through copy, so the other fields stay those of the
     * last load.
     */
    data class BookDetails(
        val book: Book,
        val myLibraryBookItem: MyLibraryBookItem?,
        val downloadProgressVM: DownloadProgressVM,
        val contentAvailability: BookContentAvailability,
        val coBrandingConfigurationItem: CoBrandingConfigurationItem? = null
    )

    companion object {
        private const val TAG = "BookDetailsViewModel"
        /**
         * Page size for every related-books request, including the next pages fetched in
         * loadMoreBooks.
         */
        private const val MORE_BOOKS_LIMIT = 20
    }
}
