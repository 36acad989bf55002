/*
 * Serves the book catalog by combining a remote catalog source, a local cache source, and remote
 * license, purchase and my-library sources behind the BooksRepository interface. Catalog page
 * requests funnel through one private getBooks. It first loads the user's active purchased books,
 * then asks the local cache, and then hands both a request function and its parameters to
 * BooksCachedOrRequest. Three results are memoized in mutable fields: whether books exist at all,
 * the featured page and the active purchased books. clear() resets the first two and disposes
 * pending featured loads. Some paths block or call ServiceLocator singletons, so the calling
 * thread and the order of calls matter.
 */
package com.evsanor.pressreader.android.core.repository

import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.catalog.Newspaper.NewspaperType
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter.BooksFilter
import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import com.evsanor.pressreader.android.core.catalog.createEmptyFilter
import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository
import com.evsanor.pressreader.android.core.catalog.books.data.dataSource.BooksLocalDataSource
import com.evsanor.pressreader.android.core.catalog.books.data.dataSource.BooksRemoteDataSource
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookContentAvailability
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPurchaseProduct
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookRenewLicense
import com.evsanor.pressreader.android.core.catalog.books.data.model.BooksByCategoryWithAggregates
import com.evsanor.pressreader.android.core.catalog.books.data.model.BooksId
import com.evsanor.pressreader.android.core.catalog.books.data.model.BooksListItem
import com.evsanor.pressreader.android.core.catalog.books.data.model.License
import com.evsanor.pressreader.android.core.catalog.books.data.model.MyLibraryBookSingleItem
import com.evsanor.pressreader.android.core.catalog.books.data.model.search.BookSearchFlagDto
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.mylibrary.book.MyLibraryBookItem
import com.evsanor.pressreader.android.core.mylibrary.trx.MyLibraryItemDbAdapter
import com.evsanor.pressreader.android.core.repository.datasource.BooksMyLibraryRemoteDataSource
import com.evsanor.pressreader.android.core.repository.datasource.LicenseRemoteDataSource
import com.evsanor.pressreader.android.core.repository.datasource.PurchaseRemoteDataSource
import com.evsanor.pressreader.android.core.resources.ResourceUrl
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.utils.extensions.mapResult

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.flow.Flow

import timber.log.Timber

class DefaultBooksRepository(
    internal val booksRemoteDataSource: BooksRemoteDataSource,
    internal val booksLocalDataSource: BooksLocalDataSource,
    private val licenseRemoteDataSource: LicenseRemoteDataSource,
    private val purchaseRemoteDataSource: PurchaseRemoteDataSource,
    private val booksMyLibraryRemoteDataSource: BooksMyLibraryRemoteDataSource,
) : BooksRepository {
    /**
     * Filled only by loadBooksForBannerSync and emptied by clear(); the list is either empty or
     * holds at least the banner's full count of books.
     */
    override var booksForBanner: List<Book> = emptyList()
    /**
     * Moves Uninitialized to Loading to Loaded or Error. Only the Uninitialized state starts a
     * load, so after an Error nothing reloads until resetCache runs.
     */
    override var featuredBooks: Resource<BookPagedResult> = Resource.Uninitialized()
    /**
     * Null means the active purchased books have not been fetched yet. Once assigned it is reused
     * for the repository's lifetime, because neither resetCache nor clear() touches it.
     */
    private var activeBooks: List<Book>? = null
    /**
     * Only ever holds Uninitialized or Loaded here; any non-Loaded value makes isBooksAvailable
     * issue a fresh probe.
     */
    private var booksAvailable: Resource<Boolean> = Resource.Uninitialized()

    /**
     * Holds the featured-books subscription so clear() can dispose a load still in flight;
     * CompositeDisposable.clear() leaves the container usable for later loads.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * The lock covers only building the Single. The cache write in doOnSuccess runs later on the
     * io scheduler, outside the lock, so two quick callers can both probe the server.
     */
    @Synchronized
    override fun isBooksAvailable(): Single<Boolean> {
        Timber.tag(TAG)
            .i("DefaultBooksRepository | isBooksAvailable | param == ${ServiceLocator.getInstance().appConfiguration.catalogSettings.booksSection} | url == ${ResourceUrl.BOOK_CATALOG_SERVICE.url}")
        val loadedBooksAvailable = booksAvailable as? Resource.Loaded<Boolean>
        if (loadedBooksAvailable != null) {
            return Single.just(loadedBooksAvailable.data)
        } else {
            val isEnabled = isBooksEnabled()
            if (isEnabled) {
                // Probes with a zero-size page and reads only the reported total. For example,
                // meta.total = 12 caches true, while total = 0 or a null meta caches false. The
                // final map reads back the value just stored, so the emitted result always equals
                // the cache.
                return booksRemoteDataSource.getBooks(0).onErrorResumeNext(BooksAvailabilityFallback)
                    .doOnSuccess { books ->
                        booksAvailable = Resource.Loaded((books.meta?.total ?: 0) > 0)
                    }.map { (booksAvailable as Resource.Loaded<Boolean>).data }
                    .subscribeOn(Schedulers.io())
            } else {
                // This result is not cached, so a later call re-evaluates isBooksEnabled, for
                // example after the device comes back online.
                return Single.just(false)
            }
        }
    }

    override fun loadFeatureBooksIfNeeded(
        limit: Int,
        loadCompletion: (Resource<BookPagedResult>) -> Unit
    ) {
        // Only the first caller while Uninitialized starts a load; concurrent or repeated calls in
        // Loading, Loaded or Error return without invoking loadCompletion.
        if (featuredBooks is Resource.Uninitialized) {
            // Marked Loading before subscribing so any call made while the request runs skips the
            // guard above.
            featuredBooks = featuredBooks.toLoading()

            val filter = createBooksFilter(
                filter = BooksFilter(BooksFilter.Type.FEATURED)
            )
            compositeDisposable.add(isBooksAvailable().flatMap {
                if (it) {
                    getBooks(
                        filter,
                        limit = limit,
                        continuationToken = null
                    )
                } else {
                    // When books are unavailable, an empty page is still stored as Loaded, so
                    // featured books are not requested again until resetCache.
                    Single.just(BookPagedResult())
                }
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ bookPagedResult ->
                    featuredBooks = featuredBooks.toLoaded(bookPagedResult)
                    // Runs on the main thread and only on success; on error the state becomes
                    // Error and loadCompletion is never called.
                    loadCompletion(featuredBooks)
                }, { error ->
                    featuredBooks = featuredBooks.toError(error.message ?: "", false)
                }))
        }
    }

    /**
     * Bypasses all caching and active-book loading; a page with null items becomes an empty list.
     */
    override fun getFeaturedBooksFlow(): Flow<Result<List<Book>>> =
        booksRemoteDataSource.getFeaturedBooks().mapResult(
            transform = { bookPagedResult ->
                bookPagedResult.items ?: emptyList()
            }
        )

    override fun getBooks(
        newspaperFilter: NewspaperFilter,
        continuationToken: String?,
        limit: Int
    ): Single<BookPagedResult> {
        // Non-book filters get an empty page without any network or cache access.
        return if (newspaperFilter.type == NewspaperType.Book) {
            // A missing booksFilter or an unmatched type throws IllegalStateException at call
            // time, not as an error inside the returned Single.
            when (newspaperFilter.booksFilter?.type) {
                BooksFilter.Type.FEATURED -> {
                    getBooks(
                        limit,
                        continuationToken,
                        newspaperFilter,
                        ::getFeaturedBooks,
                    )
                }

                BooksFilter.Type.NEWS_RELEASES -> {
                    getBooks(
                        limit,
                        continuationToken,
                        newspaperFilter,
                        ::getRecentlyReleasedBooks,
                    )
                }

                BooksFilter.Type.JUST_ADDED -> {
                    getBooks(
                        limit,
                        continuationToken,
                        newspaperFilter,
                        ::getRecentlyAddedBooks,
                    )
                }

                BooksFilter.Type.ALL -> {
                    getBooks(
                        limit,
                        continuationToken,
                        newspaperFilter,
                        ::getAllBooks,
                    )
                }

                else -> error("Book type should have filter.")
            }
        } else {
            Single.just(BookPagedResult())
        }
    }


    override fun getBooksByCategory(limit: Int): Single<BooksByCategoryWithAggregates> {
        // Wrapped in fromCallable so the cache check runs at subscription time rather than when
        // the Single is built; its return value is ignored.
        return Single.fromCallable {
            booksLocalDataSource.resetCacheIfNeeded()
        }.flatMap {
            booksLocalDataSource.getBooksByCategory(limit)
        }.flatMap(BooksByCategoryCachedOrRequest(limit, this))
    }

    override fun searchBooks(
        query: String,
        limit: Int,
        continuationToken: String?,
    ): Single<BookPagedResult> {
        // For later pages only the token and limit are sent; the query is not repeated.
        return if (continuationToken != null) {
            booksRemoteDataSource.getBooks(
                limit = limit,
                continuationToken = continuationToken,
            )
        } else {
            booksRemoteDataSource.getBooks(
                limit = limit,
                query = query,
            )
        }
    }


    /**
     * Picks the sample id only when isSample is set and a sample id exists; otherwise it falls
     * back to the full content id. For example, isSample = true with no sample but content id "c1"
     * licenses "c1". A null or empty id yields an error Single without calling the server.
     */
    override fun createLicense(book: Book, isSample: Boolean): Single<License> {
        val content = book.content
        val sample = book.sample
        val sampleContentId = sample?.contentId
        val contentContentId = content?.contentId
        val contentId = when {
            isSample && sampleContentId != null -> sampleContentId
            contentContentId == null -> ""
            else -> contentContentId
        }
        if (contentId.isNotEmpty()) {
            return licenseRemoteDataSource.createLicense(contentId)
        }
        return Single.error(Exception("No content"))
    }

    /**
     * Uses blockingGet, so it blocks the calling thread until the featured page and the
     * BannerBooksRecentlyAddedLoader step both finish.
     */
    override fun loadBooksForBannerSync() {
        Timber.tag(TAG).d("loadBooksForBannerSync")
        try {
            // Tablets need 4 books and phones 3. For example, a tablet that receives only 3 books
            // gets an empty banner.
            val maxBooksInBanner = if (GlobalConfiguration.isTablet()) 4 else 3
            val booksList = getFeaturedBooks(maxBooksInBanner)
                .flatMap(BannerBooksRecentlyAddedLoader(maxBooksInBanner, this))
                .blockingGet().items
            // The banner is shown only when it can be filled completely
            this.booksForBanner = if (booksList != null && booksList.size >= maxBooksInBanner) {
                booksList
            } else {
                emptyList()
            }
        } catch (exc: Throwable) {
            // On failure the exception is only logged and booksForBanner keeps its previous value.
            Timber.tag(TAG).e(exc.message ?: "")
        }
    }

    /**
     * activeBooks survives this call, so isBookAvailable keeps answering from the old list.
     */
    override fun clear() {
        booksForBanner = emptyList()
        compositeDisposable.clear()
        resetCache()
    }

    /**
     * Expands the active products into a stream via ActiveBooksToSources and fetches details one
     * at a time with concatMapSingle, which keeps the products' order. Each failed detail request
     * is handed to ActiveBooksFallback.
     */
    private fun getActiveBooks(): Single<List<Book>> {
        activeBooks?.let { activeBooks ->
            return Single.just(activeBooks)
        }

        return purchaseRemoteDataSource
            .getActiveBookProducts()
            .flatMapObservable(ActiveBooksToSources)
            .concatMapSingle { bookActiveSubscription ->
                booksRemoteDataSource.getBookDetails(
                    id = bookActiveSubscription.bookId,
                ).onErrorResumeNext(ActiveBooksFallback)
            }.toList()
            .doOnSuccess { bookList ->
                activeBooks = bookList
                // Any book whose cid is not yet in the my-library catalog gets a database row
                // first, and then is added to the catalog with the id that insert returned.
                bookList.forEach { book ->
                    val alreadyBook = ServiceLocator.getInstance().myLibraryCatalog.findItemsByCid(book.cid)
                    if (alreadyBook.isEmpty()) {
                        val item = MyLibraryBookItem(book, null)
                        item.id = MyLibraryItemDbAdapter.insert(item)
                        ServiceLocator.getInstance().myLibraryCatalog.add(item, false)
                    }
                }
            }
    }

    /**
     * The active-books result itself is discarded and only its caching and my-library side effects
     * are wanted. Errors go to BooksEmptyFallback so the catalog request still proceeds.
     */
    private fun getBooks(
        limit: Int,
        continuationToken: String?,
        newspaperFilter: NewspaperFilter,
        request: (pageSize: Int, continuationToken: String?, newspaperFilter: NewspaperFilter) -> Single<BookPagedResult>,
    ): Single<BookPagedResult> {
        return getActiveBooks().onErrorResumeNext(BooksEmptyFallback)
            .flatMap {
                // Both local calls run together at subscription time, so the cache reset always
                // precedes the lookup.
                Single.fromCallable {
                    booksLocalDataSource.resetCacheIfNeeded()
                    booksLocalDataSource.getBooks(limit, continuationToken, newspaperFilter)
                }
            }.flatMap(
                BooksCachedOrRequest(
                    request = request,
                    limit = limit,
                    continuationToken = continuationToken,
                    newspaperFilter = newspaperFilter,
                    repository = this,
                )
            )
    }

    /**
     * Continues paging with the item's own filter and token. The last four branches route the
     * request back through the public getBooks, which dispatches on booksFilter type and again
     * consults active books and the local cache inside the outer call.
     */
    override fun loadMoreBooks(booksListItem: BooksListItem, limit: Int): Single<BooksListItem> {
        val filter = booksListItem.filter
        val currentContinuationToken = booksListItem.continuationToken
        return when (booksListItem) {
            is BooksListItem.Featured -> {
                getBooks(limit, currentContinuationToken, filter, ::getFeaturedBooks).map(featuredMoreMapper(booksListItem, filter))
            }

            is BooksListItem.NewReleases -> {
                getBooks(limit, currentContinuationToken, filter, ::getRecentlyReleasedBooks).map(newReleasesMoreMapper(booksListItem, filter))
            }

            is BooksListItem.JustAdded -> {
                getBooks(limit, currentContinuationToken, filter, ::getRecentlyAddedBooks).map(justAddedMoreMapper(booksListItem, filter))
            }

            is BooksListItem.MoreFromCategory -> {
               // If this filter's booksFilter type is null or unmatched, the inner public getBooks
               // throws inside the lambda.
               getBooks(limit, currentContinuationToken, filter) { pageSize, token, newspaperFilter ->
                   getBooks(newspaperFilter, token, pageSize)
               }.map(moreFromCategoryMapper(booksListItem, filter))
            }

            is BooksListItem.MoreFromSeries -> {
                getBooks(limit, currentContinuationToken, filter) { pageSize, token, newspaperFilter ->
                    getBooks(newspaperFilter, token, pageSize)
                }.map(LoadMoreBooksMerger(booksListItem, filter))
            }

            is BooksListItem.MoreFromAuthor -> {
                getBooks(limit, currentContinuationToken, filter) { pageSize, token, newspaperFilter ->
                    getBooks(newspaperFilter, token, pageSize)
                }.map(moreFromAuthorMapper(booksListItem, filter))
            }

            is BooksListItem.Category -> {
                getBooks(limit, currentContinuationToken, filter) { pageSize, token, newspaperFilter ->
                    getBooks(newspaperFilter, token, pageSize)
                }.map(categoryMoreMapper(booksListItem, filter))
            }

            else -> throw Exception("Not supported.")
        }
    }

    override fun getBookDetails(bookId: String): Single<Book> {
        return booksRemoteDataSource.getBookDetails(bookId)
    }

    /**
     * An access status with available = true short-circuits to Available; false or null falls
     * through to a lookup of purchase products by prn, mapped by BookContentAvailabilityMapper.
     */
    override fun getBookContentAvailability(book: Book?): Single<BookContentAvailability> {
        return if (book != null) {
            purchaseRemoteDataSource
                .getBookAccessStatus(book.id)
                .flatMap { bookStatus ->
                    if (bookStatus.available == true)
                        Single.just(BookContentAvailability.Available(bookStatus))
                    else
                        purchaseRemoteDataSource
                            .getBookPurchaseProducts(book.prn)
                            .flatMap(BookContentAvailabilityMapper)
                }
        } else {
            // A null book is reported as Paid without any request.
            Single.just(BookContentAvailability.Paid)
        }
    }

    override fun purchaseBook(bookPurchaseProduct: BookPurchaseProduct): Single<Unit>{
        return purchaseRemoteDataSource.purchaseBookProduct(bookPurchaseProduct)
    }

    /**
     * Answers from memory only: it returns false until getActiveBooks has stored a non-empty list,
     * and otherwise matches on cid.
     */
    override fun isBookAvailable(myLibraryBookItem: MyLibraryBookItem?): Boolean {
        return if (myLibraryBookItem != null && !activeBooks.isNullOrEmpty()) {
            activeBooks?.any { it.cid == myLibraryBookItem.cid } == true
        } else {
            false
        }
    }

    override fun renewLicense(book: Book): Single<BookRenewLicense> {
        val bookId = book.id
        // The elvis branch turns a null Single from the data source into an error Single.
        return purchaseRemoteDataSource.renewLicense(bookId) ?: Single.error(Exception("Book id can not be null."))
    }

    override fun deleteBookFromMyLibrary(myLibraryBookItem: MyLibraryBookItem): Single<Unit> {
        return booksMyLibraryRemoteDataSource.deleteMyLibraryItem(myLibraryBookItem.cid.toInt())
    }

    override fun getBooks(booksId: BooksId): Single<List<Book>> {
        return booksRemoteDataSource.getBooks(booksId);
    }

    override fun getMyLibraryBookSingleItems(): Single<List<MyLibraryBookSingleItem>> {
        return booksMyLibraryRemoteDataSource.getMyLibraryItems()
    }

    /**
     * With a continuation token, only the token and limit are sent, so the filter and flags apply
     * only to the first page. Each filter field that is set becomes a one-element list, and an
     * unset field becomes null.
     */
    private fun getAllBooks(
        limit: Int,
        continuationToken: String?,
        newspaperFilter: NewspaperFilter,
        additionalFlags: List<BookSearchFlagDto> = emptyList(),
    ): Single<BookPagedResult> {
        return if (continuationToken != null) {
            booksRemoteDataSource.getBooks(
                limit = limit,
                continuationToken = continuationToken,
            )
        } else {
            booksRemoteDataSource.getBooks(
                limit = limit,
                query = "",
                category = newspaperFilter.booksFilter?.categoryId?.let { listOf(it) },
                series = newspaperFilter.booksFilter?.seriesId?.let { listOf(it) },
                publisher = newspaperFilter.booksFilter?.publisherId?.let { listOf(it) },
                language = newspaperFilter.language?.isoName?.let { listOf(it) },
                contributor = newspaperFilter.booksFilter?.let { booksFilter ->
                    val contributorId = booksFilter.contributorId
                    val contributorRole = booksFilter.contributorRole
                    // A contributor filter needs both parts. For example, an id with a null role
                    // sends no contributor at all.
                    if (contributorId != null && contributorRole != null) {
                        listOf(contributorId to contributorRole)
                    } else {
                        null
                    }
                },
                flag = additionalFlags,
            )
        }
    }

    /**
     * The default arguments let this match the three-argument request type, which is why it can be
     * passed as ::getFeaturedBooks and also called with just a limit for the banner.
     */
    private fun getFeaturedBooks(
        limit: Int,
        continuationToken: String? = null,
        newspaperFilter: NewspaperFilter = createEmptyFilter(),
    ): Single<BookPagedResult> {
        return getAllBooks(
            limit,
            continuationToken,
            newspaperFilter,
            additionalFlags = listOf(BookSearchFlagDto.featured),
        )
    }

    /**
     * Same as getFeaturedBooks but with the justadded flag; it is internal rather than private.
     */
    internal fun getRecentlyAddedBooks(
        limit: Int,
        continuationToken: String? = null,
        newspaperFilter: NewspaperFilter = createEmptyFilter(),
    ): Single<BookPagedResult> {
        return getAllBooks(
            limit,
            continuationToken,
            newspaperFilter,
            additionalFlags = listOf(BookSearchFlagDto.justadded),
        )
    }

    /**
     * Same as getFeaturedBooks but with the newreleases flag.
     */
    internal fun getRecentlyReleasedBooks(
        limit: Int,
        continuationToken: String? = null,
        newspaperFilter: NewspaperFilter = createEmptyFilter(),
    ): Single<BookPagedResult> {
        return getAllBooks(
            limit,
            continuationToken,
            newspaperFilter,
            additionalFlags = listOf(BookSearchFlagDto.newreleases),
        )
    }


    /**
     * Leaves activeBooks and booksForBanner untouched; clear() empties the banner separately.
     */
    private fun resetCache() {
        booksAvailable = Resource.Uninitialized()
        featuredBooks = Resource.Uninitialized()
    }

    /**
     * Books are enabled only when the books section is on, the catalog service URL is non-empty
     * and isOfflineAvailable reports false.
     */
    private fun isBooksEnabled(): Boolean {
        val isOffline = ServiceLocator.getInstance().serviceReachability.isOfflineAvailable()
        val booksSection = ServiceLocator.getInstance().appConfiguration.catalogSettings.booksSection
        val urlString = ResourceUrl.BOOK_CATALOG_SERVICE.url

        return booksSection && !urlString.isNullOrEmpty() && !isOffline
    }

    companion object {
        private const val TAG = "DefaultBooksRepository"
    }
}
