/*
 * Feeds a publications list screen from one of three sources, chosen once in init from the
 * original filter: the books repository paged by continuation token, the latest-issues repository
 * keyed by service and title ids, or the general search repository mapped into SearchResultVM.
 * init must run before searchResult is read, because subscribeToData assigns it. init also starts
 * a background fetch of thumbnail and image URLs, and its completion triggers the first
 * loadNewspapers. Catalog-updated events on RxBus reload with the current filter. Rx subscriptions
 * share one CompositeDisposable that is cleared, together with both repositories, in onCleared.
 */
package com.evsanor.pressreader.android.publications.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.Resource.Error
import com.evsanor.pressreader.android.core.Resource.Loaded
import com.evsanor.pressreader.android.core.Resource.Loading
import com.evsanor.pressreader.android.core.Resource.Uninitialized
import com.evsanor.pressreader.android.core.ResourcesManager
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter.Mode
import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository
import com.evsanor.pressreader.android.core.cobranding.domain.GetCoBrandingUseCases
import com.evsanor.pressreader.android.core.cobranding.presentation.model.CoBrandingConfigurationItem
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.events.CatalogUpdated
import com.evsanor.pressreader.android.core.net.ClientConfigService
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.publications.events.FilterEvent
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.toFeaturedDocument
import com.evsanor.pressreader.android.publications.repository.LatestIssuesRepository
import com.evsanor.pressreader.android.publications.repository.PublicationsSearchRepository
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.v3.featured.data.FeaturedContentRepository

import dagger.multibindings.StringKey

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class PublicationsListViewModel @Inject constructor(
    private val booksRepository: BooksRepository,
    private val resourcesManager: ResourcesManager,
    private val getCoBrandingUseCases: GetCoBrandingUseCases,
    @StringKey("PublicationsIssues")
    private val searchRepository: PublicationsSearchRepository,
    private val featuredContentRepository: FeaturedContentRepository,
    private val appConfiguration: AppConfiguration
) : ViewModel(), BasePublicationsFilterableViewModel {

    private var subscription = CompositeDisposable()

    /**
     * True only when issues are presented as exemplars and the list is not an archive; init uses
     * it to force haveIssues on and showOnlyTitle off.
     */
    private val presentIssueAsExemplar =
        appConfiguration.catalogSettings.presentIssueAsExemplar && !appConfiguration.catalogSettings.publicationListAsArchive

    /**
     * Evaluated on first access and kept, so later filter replacements through onSortChanged do
     * not change the title.
     */
    val title: String by lazy { filter.title }
    /**
     * Filled by load() on a computation thread; baseUrl stays empty and categoriesImageUrl stays
     * null until then, or for good if there is no preferred service.
     */
    var baseUrl: String = ""
    var categoriesImageUrl: String? = null
    var haveIssues: Boolean? = null
    var showOnlyTitle: Boolean? = null

    /**
     * Set once by init; a non-null value marks the view model as initialized, and the books and
     * latest-issues mode checks derive from it.
     */
    private var originalFilter: NewspaperFilter? = null
    /**
     * Token for the next books page; onPublicationsEndReached nulls it while a page is in flight,
     * and a failed request restores it.
     */
    private var booksContinuationToken: String? = null
    private val latestIssuesRepository = LatestIssuesRepository()

    /**
     * Delegates to the repository, so filters replaced by onSortChanged are seen here, unlike
     * originalFilter.
     */
    val filter: NewspaperFilter
        get() = searchRepository.searchFilter

    // Latest issues are shown when the filter targets one or more specific titles
    private val isLatestIssuesMode: Boolean
        get() = originalFilter?.cid != null || originalFilter?.cidList?.isNotEmpty() == true

    fun isBooksMode() = originalFilter?.type == Newspaper.NewspaperType.Book

    /**
     * A non-empty cidList takes precedence over cid: cidList ["x", "y"] gives the key (service,
     * "x,y"), while an empty list falls back to cid. Returns null when there is no preferred
     * service or no id.
     */
    private fun getLatestIssuesKey(): Pair<Service, String>? {
        val service = ServiceLocator.getInstance().serviceManager.preferredService ?: return null
        val item = originalFilter?.cidList?.takeIf { it.isNotEmpty() }?.joinToString(",")
            ?: originalFilter?.cid ?: return null
        return service to item
    }

    override val filterEvent: MutableLiveData<FilterEvent> = MutableLiveData<FilterEvent>()

    override val filterLiveData: MutableLiveData<BasePublicationsFilterableViewModel.FilterData> =
        MutableLiveData<BasePublicationsFilterableViewModel.FilterData>()

    /**
     * Assigned only in subscribeToData; reading it before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var searchResult: LiveData<Resource<SearchResultVM>>
    private val booksLiveData = MutableLiveData<Resource<SearchResultVM>>()
    private val _coBrandingConfigurationLiveData = MutableLiveData<CoBrandingConfigurationItem>()
    val coBrandingConfigurationLiveDate: LiveData<CoBrandingConfigurationItem> = _coBrandingConfigurationLiveData

    /**
     * Only the first call has effect; later calls are ignored even with different arguments. In
     * archive mode the caller's filter object itself is switched to Mode.All.
     */
    fun init(originalFilter: NewspaperFilter, haveIssues: Boolean, showOnlyTitle: Boolean) {
        if (this.originalFilter == null) {
            if (appConfiguration.catalogSettings.publicationListAsArchive) {
                originalFilter.mode = Mode.All
            }
            this.originalFilter = originalFilter
            // Issues are treated as present if the caller says so, if specific titles are
            // targeted, or if issues are shown as exemplars.
            this.haveIssues = haveIssues || isLatestIssuesMode || presentIssueAsExemplar
            this.showOnlyTitle = showOnlyTitle && presentIssueAsExemplar.not()
            searchRepository.searchFilter = originalFilter
            subscribeToData()
        }
    }

    fun onTryAgainPressed() {
        loadNewspapers(filter.filterKeyword)
    }

    private fun subscribeToData() {
        subscription.add(
            RxBus.getDefault()
                .observerFor(CatalogUpdated::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Reloads only when a preferred service exists, and writes that service into
                    // the filter first so the reload uses it.
                    ServiceLocator.getInstance().serviceManager.preferredService?.let {
                        filter.service = it
                        loadNewspapers(filter.filterKeyword)
                    }
                }
        )
        // Books mode wins over latest issues. Latest issues need a key, so with ids but no
        // preferred service the search branch is wired instead.
        if (isBooksMode()) {
            searchResult = booksLiveData
            booksLiveData.value = Uninitialized()
        } else {
            getLatestIssuesKey()?.let { key ->
                val tempLiveData = MutableLiveData<Resource<SearchResultVM>>()
                tempLiveData.postValue(Uninitialized())
                searchResult = tempLiveData
                latestIssuesRepository.obtainLatestIssuesSubject(key)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { res: Resource<List<Newspaper>> ->
                        // Errors are shown with a generic connection message
                        val result = res.let {
                            if (it is Error) {
                                it.toError(
                                    resourcesManager.getString(R.string.error_connection),
                                    it.canTryAgain
                                )
                            } else {
                                it
                            }
                        }
                        // copyWith keeps the resource state (loading, error, loaded) and swaps in
                        // the built view model as data.
                        tempLiveData.value = result.copyWith(buildLatestIssuesSearchResult(result))
                    }
            } ?: run {
                // Runs on every emission of the repository result. Cached featured documents are
                // put ahead of the publications only in FeaturedByHotSpot mode without a
                // subcategory filter.
                searchResult = searchRepository.searchResult.map {
                    val newspapers = mutableListOf<HubItemView<*>>()
                    if (filter.mode == Mode.FeaturedByHotSpot && filter.hasSubCategoryFilter().not()) {
                        newspapers.addAll(
                            featuredContentRepository.getCachedDocuments().map { entity ->
                                HubItemView.FeaturedContentDocument(
                                    HubItem.FeaturedDocumentItem(
                                        entity.toFeaturedDocument()
                                    )
                                )
                            }
                        )
                    }
                    // Null when the resource carries no data, so copyWith then passes a state with
                    // null data.
                    val searchResult = it.data()?.let { s ->
                        val country = originalFilter?.country?.let { country -> listOf(country) }

                        val offline = ServiceLocator.getInstance().serviceManager.primaryService?.isOffline == true
                        // The original filter's country, when set, replaces the repository's
                        // country list with a single entry. Filters are hidden only in hot-spot
                        // mode while the primary service is offline.
                        SearchResultVM(
                            filter = s.filter,
                            newspapers = newspapers + buildNewspaperItemViews(s.newspapers),
                            countries = country ?: s.countries,
                            categories = s.categories,
                            languages = s.languages,
                            regions = s.regions,
                            customCategories = s.customCategories,
                            hideFilters = s.filter.mode == Mode.FeaturedByHotSpot && offline
                        )
                    }
                    it.copyWith(searchResult)
                }

                // Co-branding is loaded once here for search mode; books mode reloads it after
                // each page, and latest-issues mode never loads it.
                loadCoBranding()
            }
        }

        // The URL fetch blocks, so it runs on a computation thread, and its completion on the main
        // thread issues the initial load for every mode.
        subscription.add(
            load().subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    loadNewspapers(filter.filterKeyword)
                }
        )
    }

    /**
     * Appends a Loader item when the resource reports a next page. Returns null when there is no
     * data or no original filter; filter lists stay empty.
     */
    private fun buildLatestIssuesSearchResult(res: Resource<List<Newspaper>>): SearchResultVM? {
        return res.data()?.let {
            val loaderItem = if (res.canLoadNextPage) listOf<HubItemView<*>>(HubItemView.Loader()) else emptyList()
            val items = buildNewspaperItemViews(res) + loaderItem
            originalFilter?.let { originalFilter ->
                SearchResultVM(
                    originalFilter,
                    items,
                    emptyList(),
                    emptyList(),
                    emptyList(),
                )
            }
        }
    }

    /**
     * Returns an empty list for a null resource or null data. A null showOnlyTitle counts as
     * false, and title-only mode hides both the title and the download control.
     */
    private fun buildNewspaperItemViews(res: Resource<List<Newspaper>>?): List<HubItemView<*>> {
        return res?.data()?.let { newspapers ->
            val onlyTitle = showOnlyTitle ?: false
            newspapers.map { newspaper ->
                HubItemView.Publication(
                    HubItem.Newspaper(
                        newspaper,
                        showTitle = !onlyTitle,
                        showDownload = !onlyTitle
                    )
                )
            }
        } ?: emptyList()
    }

    /**
     * Both blockingGet calls must stay off the main thread. With no preferred service, it
     * completes without changing either URL.
     */
    private fun load(): Completable {
        return Completable.fromAction {
            ServiceLocator.getInstance().serviceManager.preferredService?.let {
                baseUrl = ClientConfigService.getThumbnailUrl(it).blockingGet()
                categoriesImageUrl = ClientConfigService.getImagesUrls(it).blockingGet()
            }
        }
    }

    /**
     * Dispatch order is books, then latest issues, then search; the query is used only by the
     * search repository.
     */
    private fun loadNewspapers(query: String?) {
        if (isBooksMode()) {
            loadBooks()
        } else if (isLatestIssuesMode) {
            getLatestIssuesKey()?.let { key ->
                latestIssuesRepository.loadFirstPageOfLatestIssues(key)
            }
        } else {
            searchRepository.loadNewspapers(query)
        }
    }
    /**
     * prevValue must be read before Loading replaces it, because later pages copy their aggregates
     * from the previous Loaded value.
     */
    private fun loadBooks(continuationToken: String? = null) {
        val prevValue = booksLiveData.value
        booksLiveData.value = Loading()
        val booksFilter = originalFilter ?: return
        subscription.add(
            booksRepository.getBooks(booksFilter, continuationToken, LIMIT_BOOKS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { bookResult ->
                        val hasMore = bookResult.continuationToken != null
                        // Holds only this page's books, plus a Loader when more remain: 20 books
                        // with a token give 21 items.
                        val newspapers = bookResult.booksOrEmpty.map {
                            HubItemView.Book(HubItem.SingleBook(it))
                        } + if (hasMore) {
                            listOf(HubItemView.Loader())
                        } else {
                            emptyList()
                        }
                        
                        // Aggregates come with the first page only; later pages keep the previous ones
                        val languages = if (continuationToken == null) {
                            bookResult.meta?.aggregates?.languages ?: emptyList()
                        } else {
                            (prevValue as? Loaded)?.data?.languages ?: emptyList()
                        }
                        
                        val bookCategories = if (continuationToken == null) {
                            bookResult.meta?.aggregates?.bookCategories ?: emptyList()
                        } else {
                            (prevValue as? Loaded)?.data?.bookCategories ?: emptyList()
                        }
                        
                        // Offset is 0 for the first page; otherwise it is this page's size, so a
                        // second page of 20 books gives offset 20.
                        originalFilter?.let { currentFilter ->
                            booksLiveData.value = Loaded(
                                SearchResultVM(
                                    currentFilter,
                                    newspapers,
                                    emptyList(),
                                    emptyList(),
                                    languages,
                                    offset = if (continuationToken == null) 0 else bookResult.booksOrEmpty.size,
                                    bookCategories = bookCategories,
                                )
                            )
                            loadCoBranding()
                        }
                        // A null token marks the last page and stops onPublicationsEndReached from
                        // requesting more books.
                        this.booksContinuationToken = bookResult.continuationToken
                    },
                    {
                        // An exception without a message gives an empty message. Restoring the
                        // failed page's token lets the next end-of-list event retry the same page.
                        booksLiveData.value =
                            Error(message = it.message ?: "", canTryAgain = true)
                        this.booksContinuationToken = continuationToken
                    }
                )
        )
    }

    /**
     * Each call launches a new collector in viewModelScope on the IO dispatcher, cancelled when
     * the view model is cleared. Failed results are skipped, and postValue is used because this
     * runs off the main thread.
     */
    private fun loadCoBranding() {
        viewModelScope.launch(Dispatchers.IO) {
            getCoBrandingUseCases.getCoBrandingConfiguration().collectLatest {
                it.getOrNull()?.let { entity ->
                    _coBrandingConfigurationLiveData.postValue(CoBrandingConfigurationItem.fromEntity(entity))
                }
            }
        }
    }

    /**
     * Only the repository filter changes; originalFilter stays, so the mode chosen in init does
     * not change.
     */
    fun onSortChanged(newspaperFilter: NewspaperFilter) {
        searchRepository.searchFilter = newspaperFilter
        loadNewspapers(filter.filterKeyword)
    }

    /**
     * The token is cleared right after the request starts, so repeated end events do not load the
     * same page twice. In latest-issues mode all remaining issues are requested at once.
     */
    fun onPublicationsEndReached() {
        val token = booksContinuationToken
        if (isBooksMode() && token != null) {
            loadBooks(token)
            booksContinuationToken = null
        } else if (isLatestIssuesMode) {
            getLatestIssuesKey()?.let { key ->
                latestIssuesRepository.loadAllLatestIssues(key)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes the Rx subscriptions; coroutines from loadCoBranding end with viewModelScope.
        subscription.clear()
        searchRepository.clear()
        latestIssuesRepository.clear()
    }

    companion object {
        /**
         * Page size passed to every books request.
         */
        private const val LIMIT_BOOKS = 20
    }
}
