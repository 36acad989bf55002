/*
 * Builds the books catalog from four sections (featured, new releases, just added and per-category
 * lists), each fetched with retries and turned into a Resource, then zipped into one ordered list.
 * A failed section is reported on its own through sectionLoadingFailedLiveData while the others
 * still show. catalogLiveData gets a global error only when all four fail. A successful list goes
 * through loadCoBranding, which may put a co-branding item first before posting. loadMore fetches
 * further pages for one section, and the Rx subscriptions live in a CompositeDisposable that
 * onCleared clears.
 */
package com.evsanor.pressreader.android.books

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter.BooksFilter
import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository
import com.evsanor.pressreader.android.core.catalog.books.data.model.BooksAggregates
import com.evsanor.pressreader.android.core.catalog.books.data.model.BooksListItem
import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import com.evsanor.pressreader.android.core.cobranding.domain.GetCoBrandingUseCases
import com.evsanor.pressreader.android.core.cobranding.presentation.model.CoBrandingConfigurationItem
import com.evsanor.pressreader.android.core.isError
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.events.FilterEvent
import com.evsanor.pressreader.android.publications.vm.BasePublicationsFilterableViewModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Loading starts in init, so creating this ViewModel immediately starts the four catalog requests.
 */
class BooksListViewModel @Inject constructor(
    private val booksRepository: BooksRepository,
    private val getCoBrandingUseCases: GetCoBrandingUseCases,
) : ViewModel(), BasePublicationsFilterableViewModel {

    companion object {
        private const val TAG = "BooksListViewModel"

        /**
         * Page size used for every repository call, both for the first load of each section and
         * for loadMore.
         */
        const val CATALOG_ITEM_LIMIT = 20
    }

    override val filterLiveData: LiveData<BasePublicationsFilterableViewModel.FilterData> =
        MutableLiveData<BasePublicationsFilterableViewModel.FilterData>()
    override val filterEvent: MutableLiveData<FilterEvent> = MutableLiveData<FilterEvent>()

    /**
     * Section errors are built with the flag false, while the global catalog errors below use
     * true.
     */
    private val _sectionLoadingFailedLiveData: MutableLiveData<Resource.Error<BooksListItem>> =
        MutableLiveData()
    private val _catalogLiveData: MutableLiveData<Resource<BooksListItemsWithAggregates>> =
        MutableLiveData<Resource<BooksListItemsWithAggregates>>()
    /**
     * Each emission is a single section item holding its next page, not the accumulated catalog.
     */
    private val _catalogLoadMoreLiveData: MutableLiveData<BooksListItem> =
        MutableLiveData<BooksListItem>()

    val sectionLoadingFailedLiveData: LiveData<Resource.Error<BooksListItem>>
        get() = _sectionLoadingFailedLiveData
    val catalogLiveData: LiveData<Resource<BooksListItemsWithAggregates>>
        get() = _catalogLiveData
    val catalogLoadMoreLiveData: LiveData<BooksListItem>
        get() = _catalogLoadMoreLiveData

    private val compositeDisposable = CompositeDisposable()

    init {
        // Set synchronously before any request starts, so the first value an observer sees is
        // Loading.
        _catalogLiveData.value = Resource.Loading()
        loadCatalog()
    }

    /**
     * Fetches the next page of the given section with the same limit and delivers it on the main
     * thread. Failures are only logged, so no observer is told that the page failed.
     */
    fun loadMore(booksListItem: BooksListItem) {
        compositeDisposable.add(
            booksRepository.loadMoreBooks(booksListItem, CATALOG_ITEM_LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    _catalogLoadMoreLiveData.value = it
                }) {
                    Timber.tag(TAG).e(it.message.orEmpty())
                }
        )
    }

    private fun loadCatalog() {
        val featuredFilteredData =
            createBooksFilter(filter = BooksFilter(BooksFilter.Type.FEATURED))

        // retry(3) resubscribes up to three times, so a section gets at most four attempts before
        // falling back to an error. The filter is stored in the item so later loadMore calls can
        // reuse it.
        val featured = booksRepository.getBooks(featuredFilteredData, null, CATALOG_ITEM_LIMIT)
            .retry(3)
            .map<Resource<BooksListItem>> {
                Resource.Loaded(
                    BooksListItem.Featured(
                        it.booksOrEmpty,
                        it.continuationToken,
                        featuredFilteredData
                    )
                )
            }.onErrorResumeNext {
                Timber.tag(TAG).e(it.message.orEmpty())

                val error = Resource.Error<BooksListItem>(
                    ServiceLocator.getInstance().context.getString(R.string.books_catalog_featured_error_message),
                    false
                )

                // postValue is needed because this fallback can run off the main thread. Returning
                // Single.just(error) instead of failing keeps the zip alive, because one failing
                // source would otherwise end the whole zip.
                _sectionLoadingFailedLiveData.postValue(error)

                Single.just(error)
            }

        val newReleasesFilterData =
            createBooksFilter(filter = BooksFilter(BooksFilter.Type.NEWS_RELEASES))

        val newReleases =
            booksRepository.getBooks(newReleasesFilterData, null, CATALOG_ITEM_LIMIT)
                .retry(3)
                .map<Resource<BooksListItem>> {
                    Resource.Loaded(
                        BooksListItem.NewReleases(
                            it.booksOrEmpty,
                            it.continuationToken,
                            newReleasesFilterData
                        )
                    )
                }
                .onErrorResumeNext {
                    Timber.tag(TAG).e(it.message.orEmpty())

                    val error = Resource.Error<BooksListItem>(
                        ServiceLocator.getInstance().context.getString(R.string.books_catalog_new_releases_error_message),
                        false
                    )

                    _sectionLoadingFailedLiveData.postValue(error)

                    Single.just(error)
                }

        val justAddedFilterData =
            createBooksFilter(filter = BooksFilter(BooksFilter.Type.JUST_ADDED))

        val justAdded = booksRepository.getBooks(justAddedFilterData, null, CATALOG_ITEM_LIMIT)
            .retry(3)
            .map<Resource<BooksListItem>> {
                Resource.Loaded(
                    BooksListItem.JustAdded(
                        it.booksOrEmpty,
                        it.continuationToken,
                        justAddedFilterData
                    )
                )
            }
            .onErrorResumeNext {
                Timber.tag(TAG).e(it.message.orEmpty())

                val error = Resource.Error<BooksListItem>(
                    ServiceLocator.getInstance().context.getString(R.string.books_catalog_just_added_error_message),
                    false
                )

                _sectionLoadingFailedLiveData.postValue(error)

                Single.just(error)
            }

        // Categories with no books are dropped. Each remaining category gets an ALL filter scoped
        // to its own category id.
        val categorized = booksRepository.getBooksByCategory(CATALOG_ITEM_LIMIT)
            .retry(3)
            .map<Resource<BooksListItemsWithAggregates>> { booksByCategoryWithAggregates ->
                val categoriesList = booksByCategoryWithAggregates.booksByCategory
                    .filter { item ->
                        item.books.isNotEmpty()
                    }
                    .map { bookByCategory ->
                        BooksListItem.Category(
                            bookByCategory.booksCategory,
                            bookByCategory.books,
                            bookByCategory.continuationToken,
                            createBooksFilter(
                                filter = BooksFilter(
                                    BooksFilter.Type.ALL,
                                    bookByCategory.booksCategory.id
                                )
                            )
                        )
                    }

                return@map Resource.Loaded(
                    BooksListItemsWithAggregates(
                        categoriesList,
                        booksByCategoryWithAggregates.booksAggregates
                    )
                )
            }
            .onErrorResumeNext {
                Timber.tag(TAG).e(it.message.orEmpty())

                val error = Resource.Error<BooksListItem>(
                    ServiceLocator.getInstance().context.getString(R.string.books_catalog_category_error_message),
                    false
                )

                _sectionLoadingFailedLiveData.postValue(error)

                // The message here is empty because the user-facing text was already posted above.
                // The zip only checks isError on this value.
                Single.just(Resource.Error<BooksListItemsWithAggregates>("", false))
            }

        // The whole catalog fails only when every section failed
        compositeDisposable.add(Single.zip(
            featured,
            newReleases,
            justAdded,
            categorized
        ) { _featured, _newReleases, _justAdded, _categorized ->
            if (_featured.isError() && _newReleases.isError() && _justAdded.isError() && _categorized.isError()) {
                return@zip Resource.Error<BooksListItemsWithAggregates>(
                    ServiceLocator.getInstance().context.getString(R.string.books_catalog_global_error_message),
                    true
                )
            }

            val result = mutableListOf<BooksListItem>()

            // Sections that loaded but came back empty are left out. The order is always featured,
            // new releases, just added, then categories. Example: 0 featured, 5 new releases, just
            // added failed and 3 non-empty categories gives a list of 4 items.
            if (_featured is Resource.Loaded && _featured.data.items.isNotEmpty()) {
                result.add(_featured.data)
            }

            if (_newReleases is Resource.Loaded && _newReleases.data.items.isNotEmpty()) {
                result.add(_newReleases.data)
            }

            if (_justAdded is Resource.Loaded && _justAdded.data.items.isNotEmpty()) {
                result.add(_justAdded.data)
            }

            if (_categorized is Resource.Loaded) {
                result.addAll(_categorized.data.list)
            }

            return@zip Resource.Loaded(
                BooksListItemsWithAggregates(result.toList(), _categorized.data()?.aggregates)
            )
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A successful catalog is not posted from here. The global error value has no
                // data, so it is posted directly. Every successful result
                // goes through loadCoBranding, which puts the co-branding item in front.
                if (it.isError()) {
                    _catalogLiveData.value = it
                }
                it.data()?.let { booksListItemsWithAggregates ->
                    loadCoBranding(booksListItemsWithAggregates)
                }
            })
            {
                // Each source swaps its own errors for a value, so this handler only sees failures
                // raised later, such as in the combining step.
                Timber.tag(TAG)
                    .e(it.message.orEmpty())

                _catalogLiveData.value =
                    Resource.Error(ServiceLocator.getInstance().context.getString(R.string.books_catalog_global_error_message), true)
            }
        )
    }

    private fun loadCoBranding(booksListItemsWithAggregates: BooksListItemsWithAggregates) {
        // Runs on the IO dispatcher, which is why the result below is posted with postValue rather
        // than set directly.
        viewModelScope.launch(Dispatchers.IO) {
            // collectLatest reposts the catalog for every configuration emission. A later emission
            // replaces the earlier list and does not add a second co-branding item, because it
            // always starts from the list passed in.
            getCoBrandingUseCases.getCoBrandingConfiguration()
                .collectLatest {
                    // When no configuration is present, resultList is empty and the catalog is
                    // posted unchanged. Example: a configuration plus 4 sections gives 5 items,
                    // with CoBranding first.
                    val resultList = it.getOrNull()?.let { coBrandingConfiguration ->
                        listOf<BooksListItem>(
                            BooksListItem.CoBranding(
                                CoBrandingConfigurationItem.fromEntity(
                                    coBrandingConfiguration
                                )
                            )
                        )
                    } ?: listOf()

                    _catalogLiveData.postValue(
                        Resource.Loaded(
                            booksListItemsWithAggregates.copy(
                                list = resultList + booksListItemsWithAggregates.list
                            )
                        )
                    )
                }
        }
    }

    override fun onCleared() {
        super.onCleared()

        // Disposes the Rx requests from loadCatalog and loadMore. The co-branding coroutine is
        // tied to viewModelScope, which the ViewModel cancels on its own.
        compositeDisposable.clear()
    }

    /**
     * Pairs the ordered section list with the category aggregates. loadCoBranding uses copy to
     * prepend to the list while keeping the same aggregates.
     */
    data class BooksListItemsWithAggregates(
        val list: List<BooksListItem>,
        val aggregates: BooksAggregates?
    )
}
