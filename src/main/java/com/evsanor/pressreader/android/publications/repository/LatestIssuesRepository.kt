package com.evsanor.pressreader.android.publications.repository

import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogManager
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.sortedNewspapers
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter
import com.evsanor.pressreader.android.core.events.ServiceAdded
import com.evsanor.pressreader.android.core.events.ServiceRemoved
import com.evsanor.pressreader.android.core.net.IssueService
import com.evsanor.pressreader.android.core.data
import com.evsanor.pressreader.android.core.hasData
import com.evsanor.pressreader.android.core.isLoadedAndNotEmpty
import com.evsanor.pressreader.android.core.isLoaded
import com.evsanor.pressreader.android.core.isLoading
import com.evsanor.pressreader.android.core.isNotLoading
import com.evsanor.pressreader.android.core.isUninitialized
import com.evsanor.pressreader.android.core.toLoading
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.extenstions.runOnLoadedOrError
import com.evsanor.pressreader.android.publications.model.CidFilter
import com.evsanor.pressreader.android.publications.model.Section
import com.evsanor.pressreader.android.publications.model.toNewspaperFilterSortType
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.utils.datetime.minusDays

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.Collections
import java.util.Date

import kotlin.collections.emptyList
import kotlin.collections.listOf

import timber.log.Timber

typealias ServiceCidKey = Pair<Service, String>

typealias ServiceSectionKey = Pair<Service, Section>

/**
 * Loads latest issues and newspapers and stores them in the cache.
 * The cache is cleared on request or when a service is added or removed.
 */
class LatestIssuesRepository @JvmOverloads constructor(
    val pageSize: Int = DEFAULT_PAGE_LIMIT,
    private val maxIssueCount: Int = 1000
) {

    companion object {
        /**
         * [pageSize]
         * List all issues pager
         */
        const val DEFAULT_PAGE_LIMIT = 31
    }

    private val subscription = CompositeDisposable()

    private val newspaperProvider: NewspaperDbAdapter by lazy {
        ServiceLocator.getInstance().newspaperProvider
    }

    /**
     * Stores the earliest date to previous issues.
     * If it is recently loaded list for publication-key
     * 'lastIssuesDates[publications-key] - 1day' as start
     * date for list can makes sense.
     */
    private val latestIssuesEarliestDates = HashMap<ServiceCidKey, Date?>()

    /**
     * Stores latest issue list to publications-key.
     * If loaded part of list found by key we can
     * check and load next part of list.
     * And we will need to merge already loaded list item with
     * the new one.
     */
    val latestIssues = HashMap<ServiceCidKey, BehaviorSubject<Resource<List<Newspaper>>>>()

    /**
     * The map is used if we received loading request during
     * loading. In this case we will try to load again
     * in loaded callback
     */
    private val latestIssuesDelayedLoadRequests = HashMap<ServiceCidKey, Boolean>()

    val newspapers = HashMap<ServiceSectionKey, Resource<List<Newspaper>>>()

    private val newspapersDelayedLoadRequests = HashMap<ServiceSectionKey, Boolean>()

    /**
     * A pageSize of 0 or less turns paging off, and loads are then capped by maxIssueCount.
     */
    private val isPaged = pageSize > 0

    /**
     * Both adding and removing a service trigger cleanup, which runs on the main thread like the
     * load callbacks, so the maps are changed from one thread only.
     */
    init {
        // Drop cached data of services that are no longer present
        RxBus.getDefault().observerFor(ServiceRemoved::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                clearStale()
            }.let(subscription::add)

        RxBus.getDefault().observerFor(ServiceAdded::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                clearStale()
            }.let(subscription::add)
    }

    /**
     * Load latest issues list if it isn't loaded yet.
     * We don't need any paging here, just first page can be loaded
     *
     * @param loadCallback called with the loaded resource
     */
    fun loadLatestIssuesIfNeeded(
        key: ServiceCidKey,
        loadCallback: (Resource<List<Newspaper>>) -> Unit
    ): Resource<List<Newspaper>>? {
        val resourceSubject = obtainLatestIssuesSubject(key)
        val existingResource = resourceSubject.value

        when {
            // A request made while loading is remembered and run once the current load finishes,
            // not in parallel with it.
            existingResource is Resource.Loading -> latestIssuesDelayedLoadRequests[key] = true
            existingResource.isUninitialized() -> {
                loadLatestIssues(key, loadCallback, isFirstPage = true)
                // This holds the Loading state, because loadLatestIssues sets it before working
                // asynchronously.
                return resourceSubject.value
            }
        }

        return existingResource
    }

    /**
     * Load more items to existing list if we can.
     * This function check, if we have loaded a part of the list.
     * If so - loading process will be started, otherwise items
     * will be loaded from the beginning.
     */
    fun loadMoreLatestIssuesIfCanLoadNext(
        key: ServiceCidKey
    ) {
        val latestIssues = obtainLatestIssuesResource(key)

        // A load is already running, so do not start another one.
        if (latestIssues.isLoading()) {
            return
        }

        if (latestIssues.isUninitialized()) {
            loadFirstPageOfLatestIssues(key)
        } else {
            loadAllLatestIssues(key)
        }
    }

    /**
     * Load all remaining latest issues.
     * Do nothing, if all issues have already been downloaded.
     *
     * @return Boolean true if loading started, otherwise false
     */
    fun loadAllLatestIssues(key: ServiceCidKey): Boolean {
        val latestIssues = obtainLatestIssuesResource(key)
        if (latestIssues.isLoading()) {
            return false
        }
        if (latestIssues.isLoaded()) {
            // A full page (size equal to pageSize, 31 by default) means more issues may exist; any
            // other size, including 0, means the list is complete. With pageSize 0 and an empty
            // loaded list this check also passes, so loading continues.
            val pageSize = latestIssues.data()?.size ?: 0
            if (pageSize != this.pageSize) {
                // All issues have already been downloaded
                return false
            }
        }

        Timber.tag("LatestIssuesRepository").d("Loading all issues")
        loadLatestIssues(key, {}, isFirstPage = false)
        return true
    }

    /**
     * Load the first page of latest issues unless it is already loading.
     *
     * @param key list key (publisher, cid)
     * @param onLoadedOrError will be called when the list
     * is loaded or failed to load
     */
    fun loadFirstPageOfLatestIssues(
        key: ServiceCidKey,
        onLoadedOrError: ((Resource<List<Newspaper>>) -> Unit)? = null
    ) {
        val subject = obtainLatestIssuesSubject(key)
        // Starts a load only when none is running. The callback is registered either way, so it
        // also sees the result of a load that was already in progress.
        if (subject.value.isNotLoading()) {
            Timber.tag("LatestIssuesRepository").d("Loading first page of issues")
            loadLatestIssues(key, {}, isFirstPage = true)
        }
        onLoadedOrError?.let {
            subject.runOnLoadedOrError(subscription, it)
        }
    }

    /**
     * Load latest issues list
     * If [pageSize] > 0 paging will be used
     *
     * @param isFirstPage indicates that we need load from the beginning
     * even if latest issues list has been loaded.
     */
    private fun loadLatestIssues(
        key: ServiceCidKey,
        loadCallback: (Resource<List<Newspaper>>) -> Unit,
        isFirstPage: Boolean
    ) {
        val resourceSubject = obtainLatestIssuesSubject(key)
        val existingResource = resourceSubject.value
        val service = key.first

        // change resource state to loading
        resourceSubject.onNext(existingResource.toLoading())

        val filter = getLatestIssuesFilter(key)

        // We need empty object, because we work in
        // computation thread, and we will check if [list] is [newspapers]
        val list = mutableListOf<Newspaper>()

        subscription.add(Single.fromCallable { CatalogManager.get(service).isEmpty() }
            .flatMap { isCatalogEmpty ->
                if (isCatalogEmpty) {
                    Single.just(list)
                } else {
                    newspaperProvider.filterObs(filter)
                }
            }.flatMap { newspapers ->
                when {
                    // Local catalog is empty
                    newspapers === list -> {
                        Single.just(
                            Pair<List<IssueDateInfo>?, List<Newspaper>>(
                                null,
                                list
                            )
                        )
                    }

                    // Empty newspaper list is correct response,
                    // so no need load data via net
                    newspapers.isEmpty() -> {
                        Single.just(
                            Pair(
                                null,
                                emptyList()
                            )
                        )
                    }

                    else -> existingResource?.let {
                        latestIssuesSingle(
                            key,
                            it,
                            isFirstPage
                        )
                    }?.map { newspaperDateInfo ->
                        Pair(
                            newspaperDateInfo,
                            newspapers
                        )
                    }
                }
            }.subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ pair ->
                val isDelayedLoadRequested = latestIssuesDelayedLoadRequests[key] ?: false
                val dataInfo = pair.first
                val newspapers = pair.second
                // A null date list means nothing was fetched: either the local catalog was empty
                // or there was no previous resource to page from.
                val isLoadingNeedToBeTerminated = dataInfo == null

                when {
                    // Load was terminated somehow
                    isLoadingNeedToBeTerminated -> {
                        if (isFirstPage) {
                            // data has not been loaded this time,
                            // so we send uninitialized resource,
                            // otherwise the user will not be able
                            // to try to reload it again.
                            resourceSubject.onNext(Resource.Uninitialized())
                            loadCallback(Resource.Uninitialized())
                        } else {
                            existingResource?.let {
                                resourceSubject.onNext(it)
                            }
                        }
                    }
                    else -> {
                        val loadedResource = handleLoadedLatestIssues(
                            key,
                            dataInfo!!,
                            newspapers
                        )

                        if (isFirstPage) {
                            resourceSubject.onNext(loadedResource)
                        } else {
                            addLoadedLatestIssues(
                                resourceSubject,
                                loadedResource,
                                isFirstPage
                            )
                        }
                        loadCallback(loadedResource)
                    }
                }

                // The delayed request is replayed only after this load has finished and the state
                // is no longer Loading; otherwise it would just be queued again.
                if (isDelayedLoadRequested) {
                    latestIssuesDelayedLoadRequests.remove(key)
                    loadLatestIssuesIfNeeded(key, loadCallback)
                }
            }, {
                // With no previous resource the error is dropped and the callback is not called.
                val errorResource = existingResource?.toError("", true)

                errorResource?.let {
                    // A list that already has data keeps showing it; only the callback hears about
                    // the failure.
                    if (!existingResource.hasData()) {
                        resourceSubject.onNext(it)
                    } else {
                        resourceSubject.onNext(existingResource ?: it)
                    }
                    loadCallback(it)
                }
            }))
    }

    /**
     * Add newly loaded resource to existing resource
     *
     * @param subject resource subject
     * @param loaded newly loaded resource
     * @param isFirstPage determines whether we were loading the first page
     */
    private fun addLoadedLatestIssues(
        subject: BehaviorSubject<Resource<List<Newspaper>>>,
        loaded: Resource<List<Newspaper>>,
        isFirstPage: Boolean
    ) {
        val existingResource = subject.value
        when (loaded) {
            is Resource.Loaded -> {
                val issues = mutableListOf<Newspaper>()
                issues += existingResource.data() ?: emptyList()
                issues += loaded.data
                subject.onNext(
                    Resource.Loaded(
                        issues,
                        hasNext = isFirstPage || (loaded.data.size == pageSize && loaded.isLoadedAndNotEmpty())
                    )
                )
            }
            is Resource.Error -> {
                // With no existing resource, an error from a later page is dropped.
                val errResource = existingResource?.toError(loaded.message, loaded.canTryAgain)
                errResource?.let {
                    subject.onNext(it)
                }
            }
            else -> {}
        }
    }

    /**
     * Get issue dates for [key]; unless [isFirstPage],
     * continues from the earliest date loaded so far
     */
    private fun latestIssuesSingle(
        key: ServiceCidKey,
        resource: Resource<List<Newspaper>>,
        isFirstPage: Boolean
    ): Single<List<IssueDateInfo>> {
        val fromDate = if (isFirstPage) null else latestIssuesEarliestDates[key]
        val cids = key.getCids()
        val endDate = fromDate
        // Later pages pass a page size of 0 and continue from the stored earliest date, so they
        // fetch all remaining dates in one request.
        val pageSize = if (isFirstPage) this.pageSize else 0

        return when {
            cids.size > 1 -> {
                // Skip counts the issues that share the last loaded issue date, because the
                // multi-cid request starts at that date. For example, dates [5, 4, 3, 3] give skip
                // 2.
                val skip = resource.calculateMultipleIssueDatesSkipValue()

                Single.fromCallable {
                    IssueService.getMultipleIssueDates(
                        cids,
                        endDate,
                        pageSize,
                        skip,
                        key.first
                    )
                }
            }
            else -> {
                Single.fromCallable {
                    IssueService.getIssueDates(cids.first(), key.first, pageSize, endDate)
                }
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * See [IssueService.getMultipleIssueDates]
     * for description what is the [skip] parameter
     */
    private fun Resource<List<Newspaper>>.calculateMultipleIssueDatesSkipValue(): Int {
        val newspapers = data()
        var result = 0
        if (!newspapers.isNullOrEmpty()) {
            val latestIssueDate = newspapers.last().issueDate
            for (i in newspapers.indices.reversed()) {
                if (newspapers[i].issueDate == latestIssueDate) {
                    result++
                }
            }
        }
        return result
    }

    /**
     * Create and fill [Resource] by loaded from the server
     * issue list and by date in local catalog after filter applied
     * @param key list key (publisher, cids)
     * @param dataInfo loaded via one of
     * [IssueService.getMultipleIssueDates] or
     * [IssueService.getIssueDates]
     * @param newspapers latest issues after catalog filter applying
     */
    private fun handleLoadedLatestIssues(
        key: ServiceCidKey,
        dataInfo: List<IssueDateInfo>,
        newspapers: List<Newspaper>
    ): Resource<List<Newspaper>> {
        // Without paging the list is capped at maxIssueCount, for example 1000 out of 1500 dates.
        // With paging every returned date is used.
        val filterPageSize = if (isPaged) dataInfo.size else minOf(maxIssueCount, dataInfo.size)
        val newspaper = newspapers.firstOrNull()

        return if (filterPageSize > 0 && newspaper != null) {
            val isMultipleIssueKey = key.isMultipleIssueKey()
            dataInfo.lastOrNull()?.date?.let { latestDate ->
                val earliestDate = when {
                    // Several publications can share one date, so the multi-cid query starts at
                    // the last date itself and uses skip to avoid duplicates. A single cid has one
                    // issue per date, so it starts one day earlier.
                    isMultipleIssueKey -> latestDate
                    else -> latestDate.minusDays(1)
                }
                latestIssuesEarliestDates[key] = earliestDate
            }

            val loadedList = mutableListOf<Newspaper>()
            for (i in 0 until filterPageSize) {
                val latestIssueInfo = dataInfo[i]
                val baseNewspaper = when {
                    // A date whose cid is not in the filtered catalog list gives no base newspaper
                    // and is skipped.
                    isMultipleIssueKey -> newspapers.find { it.cid == latestIssueInfo.cid }
                    else -> newspaper
                }
                if (baseNewspaper != null) {
                    // This is the most recent issue
                    val nightEditionNewspaper = baseNewspaper.nightEdition
                    // Only the newest date gets the night edition as a separate item ahead of the
                    // day edition. The shared base newspaper then loses its nightEdition, so later
                    // clones do not carry it.
                    if (nightEditionNewspaper != null && i == 0) {
                        val existingNightEditionNewspaper = nightEditionNewspaper.clone() as Newspaper
                        loadedList.add(existingNightEditionNewspaper)
                        // Remove night edition from day edition
                        baseNewspaper.nightEdition = null
                    }

                    // Each date gets its own clone, so setting the issue date and versions does
                    // not change the shared catalog newspaper.
                    val clonedNewspaper = baseNewspaper.clone() as Newspaper
                    clonedNewspaper.latestIssueDate = latestIssueInfo.date
                    clonedNewspaper.mIssueVersion = latestIssueInfo.issueVersion
                    clonedNewspaper.mExpungeVersion = latestIssueInfo.expungeVersion
                    loadedList.add(clonedNewspaper)
                }
            }
            Resource.Loaded(loadedList)
        } else {
            Resource.Loaded(emptyList<Newspaper>())
        }
    }

    /**
     * Create filter for latest issues list
     */
    private fun getLatestIssuesFilter(
        key: ServiceCidKey
    ): NewspaperFilter {
        val cids = key.getCids()
        return NewspaperFilter(
            mode = NewspaperFilter.Mode.All,
            title = "",
            sort = NewspaperFilter.SortType.Date,
            cid = if (cids.size > 1) null else cids.first(),
            cidList = if (cids.size > 1) cids else emptyList(),
            services = Collections.singletonList(key.first)
        )
    }

    /**
     * Get cids from key
     */
    private fun ServiceCidKey.getCids(): List<String> {
        return when {
            // A key holding a comma is treated as a comma-separated cid list, so a single cid must
            // never contain a comma.
            isMultipleIssueKey() -> second.split(',')
            else -> listOf(second)
        }
    }

    /**
     * Determine if cids is in [key] as a single value
     * or uses to search multiple issues of publications
     */
    private fun ServiceCidKey.isMultipleIssueKey(): Boolean {
        return second.contains(',')
    }

    /**
     * Get resource either from cache or through creating new one.
     */
    fun obtainLatestIssuesResource(key: ServiceCidKey): Resource<List<Newspaper>>? =
        obtainLatestIssuesSubject(key).value

    fun obtainLatestIssuesSubject(key: ServiceCidKey): BehaviorSubject<Resource<List<Newspaper>>> {
        val subject = latestIssuesSubject(key)

        // The subject is created on first access, starting as Uninitialized, and is cached under
        // the key.
        return subject ?: BehaviorSubject.createDefault<Resource<List<Newspaper>>>(Resource.Uninitialized())
            .also {
            latestIssues[key] = it
        }
    }

    /**
     * Get latest issued resource from cache.
     */
    private fun latestIssuesSubject(key: ServiceCidKey): BehaviorSubject<Resource<List<Newspaper>>>? =
        latestIssues[key]

    /**
     * Load newspapers for section if it is needed
     * @param key for section
     * @param loadCompletion call after load finished
     * @return preloaded newspaper list for [loadCompletion]
     */
    fun loadNewspapersIfNeeded(
        key: ServiceSectionKey,
        loadCompletion: (Resource<List<Newspaper>>) -> Unit
    ): Resource<List<Newspaper>>? {
        var resource = newspapers[key]

        when {
            resource is Resource.Loading -> newspapersDelayedLoadRequests[key] = true
            resource.isUninitialized() -> {
                loadNewspapers(key, loadCompletion)
                // This reads back the Loading state that loadNewspapers has just stored.
                resource = newspapers[key]
            }
        }

        return resource
    }

    /**
     * Load all newspapers list and cache it
     *
     * @param key for loading and for store loaded value
     * @param loadCompletion called after loading end
     *
     * @see loadNewspapersIfNeeded
     */
    private fun loadNewspapers(
        key: ServiceSectionKey,
        loadCompletion: (Resource<List<Newspaper>>) -> Unit
    ) {
        val existingResource = newspapers[key] ?: Resource.Uninitialized()
        val service = key.first

        // change resource state to loading
        newspapers[key] = existingResource.toLoading()

        val filterOptions = getNewspaperFilter(key)

        // We need empty object, because we work in
        // computation thread, and we will check if [list] is [newspapers]
        val list = mutableListOf<Newspaper>()

        subscription.add(Single.fromCallable { CatalogManager.get(service).isEmpty() }
            .flatMap { isCatalogEmpty ->
                if (isCatalogEmpty) {
                    Single.just(list)
                } else {
                    newspaperProvider.filterObs(filterOptions).map {
                        it.sortedNewspapers(filterOptions.sort)
                    }
                }
            }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { loadedNewspaperList ->
                    val isDelayedLoadRequested = newspapersDelayedLoadRequests[key] ?: false
                    when {
                        // An empty catalog keeps the previous resource instead of reporting an
                        // empty Loaded list.
                        loadedNewspaperList === list -> {
                            newspapers[key] = existingResource
                            loadCompletion(existingResource)
                        }
                        loadedNewspaperList != null -> {
                            existingResource.toLoaded(loadedNewspaperList).let {
                                newspapers[key] = it
                                loadCompletion(it)
                            }
                        }
                    }
                    if (isDelayedLoadRequested) {
                        newspapersDelayedLoadRequests.remove(key)
                        loadNewspapersIfNeeded(key, loadCompletion)
                    }
                },
                {
                    // Failure replaces any cached data with an error that allows retrying.
                    val errResource = existingResource.toError("", true)
                    newspapers[key] = errResource
                    loadCompletion(errResource)
                }
            ))
    }

    /**
     * Get newspaper after catalog filter applying for the section
     *
     * @param key value for request after filter applying
     */
    private fun getNewspaperFilter(
        key: ServiceSectionKey
    ): NewspaperFilter = NewspaperFilter(
        mode = NewspaperFilter.Mode.All,
        title = "",
        sort = key.second.sort.toNewspaperFilterSortType(),
        skipSupplements = key.second.cidFilter !is CidFilter.All,
        services = Collections.singletonList(key.first)
    )

    /**
     * Remove cached entries of services that are no longer
     * registered in the service manager
     */
    private fun clearStale() {
        val services = ServiceLocator.getInstance().serviceManager.services
        clearStale(services)
    }

    /**
     * Remove cached entries of services that are not in [services]
     */
    private fun clearStale(services: List<Service>) {
        // Latest issues
        clearStaleLatestIssues(services)

        // Newspapers
        clearStaleNewspapers(services)
    }

    private fun clearStaleNewspapers(services: List<Service>) {
        val newspaperIterator = newspapers.entries.iterator()

        while (newspaperIterator.hasNext()) {
            val element = newspaperIterator.next()
            // This compares Service objects, so equality rules decide which entries are removed.
            if (!services.contains(element.key.first)) {
                newspaperIterator.remove()
            }
            // Pending delayed requests are removed for every key, including services that are
            // kept, so a queued reload can be lost.
            newspapersDelayedLoadRequests.remove(element.key)
        }
    }

    private fun clearStaleLatestIssues(services: List<Service>) {
        val latestIssueIterator = latestIssues.entries.iterator()

        while (latestIssueIterator.hasNext()) {
            val element = latestIssueIterator.next()
            if (!services.contains(element.key.first)) {
                latestIssueIterator.remove()
            }
            latestIssuesDelayedLoadRequests.remove(element.key)
        }
    }

    /**
     * Remove cached latest issues for [cid]
     */
    fun clear(cid: String) {
        val latestIssuesIterator = latestIssues.entries.iterator()
        while (latestIssuesIterator.hasNext()) {
            val element = latestIssuesIterator.next()
            // Only keys whose cid part matches exactly are removed; multi-cid keys that contain
            // this cid stay.
            if (element.key.second == cid) {
                latestIssuesIterator.remove()
            }

            // Pending delayed requests are removed for every key, not just the ones that matched.
            latestIssuesDelayedLoadRequests.remove(element.key)
        }
    }

    fun clear() {
        latestIssuesDelayedLoadRequests.clear()

        latestIssues.clear()
        // Earliest dates are cleared only here, so clear(cid) and stale-service cleanup leave them
        // in place.
        latestIssuesEarliestDates.clear()

        newspapersDelayedLoadRequests.clear()
        newspapers.clear()

        // clear() keeps the disposable usable, unlike dispose(). It cancels pending loads and also
        // the RxBus service listeners set up in init.
        subscription.clear()
    }
}
