/*
 * Drives the OEM home screen by loading the primary service's catalog, choosing a newspaper
 * filter, sorting the matching newspapers and publishing them with their issues as one
 * Resource<PublicationData>. That resource lives in a private LiveData; publicationLiveData and
 * needShowOnboarding are views mapped from it. init must be called first: it requests permissions,
 * subscribes to RxBus catalog, service, favorite and SmartFlow events, and runs load(), whose
 * completion starts loadNewspapers. From there data flows through updatePublicationLiveData and
 * onLoaded into either loadLatestIssues, with one request per cid, or loadMultipleIssues, with one
 * request for all cids. One-shot UI commands go out through actionLiveData, and onboardingState
 * with favoriteSubscription decides when favorite changes trigger a reload.
 */
package com.evsanor.pressreader.android.oem.home.vm

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.evsanor.pressreader.android.DoublePermissionsRequestFix
import com.evsanor.pressreader.android.core.NewspaperIssueDescription
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.ResourcesManager
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.auth.AuthorizationException
import com.evsanor.pressreader.android.core.catalog.CatalogManager
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.UserSettings
import com.evsanor.pressreader.android.core.events.CatalogReady
import com.evsanor.pressreader.android.core.events.CatalogRemoved
import com.evsanor.pressreader.android.core.events.CatalogUpdated
import com.evsanor.pressreader.android.core.events.PublicationFavoriteChanged
import com.evsanor.pressreader.android.core.events.ServiceAdded
import com.evsanor.pressreader.android.core.events.ServiceRemoved
import com.evsanor.pressreader.android.core.net.ClientConfigService
import com.evsanor.pressreader.android.core.data
import com.evsanor.pressreader.android.core.hasData
import com.evsanor.pressreader.android.core.isError
import com.evsanor.pressreader.android.core.isLoaded
import com.evsanor.pressreader.android.core.isLoadedOrError
import com.evsanor.pressreader.android.core.toLoading
import com.evsanor.pressreader.android.home.model.PublicationData
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.oem.collections.vm.CollectionsViewModel
import com.evsanor.pressreader.android.oem.home.model.TitleWithChannelsRepository
import com.evsanor.pressreader.android.oem.publications.vm.BaseNewspapersViewViewModel
import com.evsanor.pressreader.android.permissions.Permission
import com.evsanor.pressreader.android.publications.calendar.vm.CalendarVM
import com.evsanor.pressreader.android.publications.domain.ShowRequestNotificationPermissionUseCase
import com.evsanor.pressreader.android.publications.model.CidFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration
import com.evsanor.pressreader.android.publications.model.Type
import com.evsanor.pressreader.android.publications.repository.FilteredNewspapersRepository
import com.evsanor.pressreader.android.publications.repository.LatestIssuesRepository
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.Collections
import com.evsanor.pressreader.android.reading.nativeflow.model.SmartFlowConfigLoaded
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.v2.thumbnail.vm.ThumbnailViewVM
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

/**
 * The inherited subscription disposable holds the RxBus and load subscriptions added in init.
 * favoriteSubscription is kept separate so the onboarding listeners can be cleared without
 * disposing those.
 */
class OemHomeViewModel @Inject constructor(
    private val resourcesManager: ResourcesManager,
    private val showRequestNotificationPermissionUseCase: ShowRequestNotificationPermissionUseCase,
    private val userSettings: UserSettings,
    private val appConfiguration: AppConfiguration,
    private val newspaperProvider: NewspaperDbAdapter,
    private val serviceManager: ServiceManager,
) : BaseNewspapersViewViewModel() {

    /**
     * Opened is set by onEditPressed; while it holds, the main PublicationFavoriteChanged handler
     * skips reloads. Closed is set by onOnboardingFinished, and only in that state does the
     * delayed listener reload. The state returns to None three seconds after Closed.
     */
    enum class OnboardingState {
        None,
        Opened,
        Closed
    }

    /**
     * Stays null until init runs. It becomes true when reopening without a feed or when the news
     * feed API is None, which routes updatePublicationLiveData to per-cid latest-issue loading.
     */
    private var loadLatestIssuesForEachPublication: Boolean? = null
    /**
     * Null before init. It is also the guard that makes init run once, and while it is null
     * publicationLiveData applies its filtering branch.
     */
    private var reopeningWithoutFeed: Boolean? = null
    private var lastSelectedCollection: Collection? = null

    private var calendarViewModel: CalendarVM? = null

    private val favoriteSubscription = CompositeDisposable()
    private var onboardingState = OnboardingState.None
    /**
     * Read once at construction and used by getFilter. filterMultipleIssues reads the same setting
     * again from appConfiguration.
     */
    private var onboardingSupported = appConfiguration.onboardingSettings.isOnboardingSupported

    private val filteredNewspaperRepository = FilteredNewspapersRepository()
    /**
     * The size comes from an integer resource. The repository is shared with every CalendarVM
     * created in onFirstLoad, and it is cleared on retry and in onCleared.
     */
    private val latestIssuesRepository = LatestIssuesRepository(
        resourcesManager.getInteger(R.integer.publications_latest_issues_count)
    )
    private val publicationDetailsSupplementsSort =
        appConfiguration.oemParams.publicationDetailsSupplementsSort
    /**
     * Set by load on the io thread and copied into every PublicationData that
     * updatePublicationLiveData builds.
     */
    private var thumbnailUrl: String? = null

    private val collectionsViewModel = CollectionsViewModel(resourcesManager, appConfiguration)
    /**
     * Starts as true until load computes it, so a filter built before load finishes uses
     * LatestIssueDates mode.
     */
    private var isSingleTitle: Boolean = true
    /**
     * True only when the first oem_home hub item has Type.All. In that case
     * updatePublicationLiveData publishes Loaded without fetching multiple issues.
     */
    private val showPublicationsOnly =
        PubHubConfiguration.oem_home.items.firstOrNull()?.type == Type.All

    private val _innerPublicationLiveData = MutableLiveData<Resource<PublicationData>>()
    /**
     * Each read of this property builds a new mapped LiveData. In multi-title mode, or when the
     * reopening flag is null or true, only a Loaded value whose issues, latestIssues or newspapers
     * are not empty passes through. An error becomes a localized connection error, and everything
     * else, including an empty Loaded, becomes Loading. For example, in multi-title mode a Loaded
     * value with all three lists empty shows as Loading, while needShowOnboarding reports true.
     */
    val publicationLiveData: LiveData<Resource<PublicationData>>
        get() = _innerPublicationLiveData.map {
            val reopening = reopeningWithoutFeed
            if (!isSingleTitle || reopening == null || reopening) {
                if (it is Resource.Loaded && (it.data.issues.isNotEmpty()
                            || it.data.latestIssues.isNotEmpty()
                            || it.data.newspapers.isNotEmpty())
                ) {
                    it
                } else if (it.isError()) {
                    // The blank messages set elsewhere in this class are replaced here by the
                    // localized connection text.
                    Resource.Error(resourcesManager.getString(R.string.error_connection), true)
                } else {
                    Resource.Loading()
                }
            } else {
                it
            }
        }

    private val titleWithChannelsRepository = TitleWithChannelsRepository(resourcesManager)
    /**
     * Filled only in PublicationsRSSFeed mode, by loadChannels.
     */
    val titlesWithChannels = MutableLiveData<Resource<List<String>>>()

    /**
     * Carries RequestPermissions, ReloadFeed and OpenOnboarding commands. Its value is assigned
     * with setValue, so every writer must run on the main thread.
     */
    val actionLiveData = MutableLiveData<OemHomeActionEvent>()

    /**
     * Posted by onFirstLoad; it is true when more than one newspaper was loaded.
     */
    val haveMultiplePublications = MutableLiveData<Boolean>()
    val collectionsAmount = MutableLiveData<Int>()

    fun getCalendarViewModel() = calendarViewModel
    /**
     * onFirstLoad replaces this CalendarVM when the first newspaper's cid differs from it, and
     * onCleared clears it.
     */
    fun setCalendarViewModel(calendarVM: CalendarVM?) {
        calendarViewModel = calendarVM
    }

    fun getCollectionsLiveData(): MutableLiveData<Resource<Collections>> {
        return collectionsViewModel.collectionsLiveData
    }

    fun getLastSelectedCollection(): Collection? {
        return lastSelectedCollection
    }

    fun setLastSelectedCollection(collection: Collection?) {
        lastSelectedCollection = collection
    }

    /**
     * Runs at construction, before init, so collection preloading starts with whatever primary
     * service exists at that moment, which may be null.
     */
    init {
        collectionsViewModel.init("", null, null)
        collectionsViewModel.preloadCollections(serviceManager.primaryService, null)
    }

    /**
     * Reports true only in multi-title mode for a Loaded value whose issues, latestIssues and
     * newspapers are all empty. copyWith wraps the boolean in a resource built from the current
     * one.
     */
    val needShowOnboarding: LiveData<Resource<Boolean>>
        get() = _innerPublicationLiveData.map {
            val showOnboarding = !isSingleTitle && it is Resource.Loaded &&
                    it.data.issues.isEmpty() &&
                    it.data.latestIssues.isEmpty() &&
                    it.data.newspapers.isEmpty()
            it.copyWith(showOnboarding)
        }

    /**
     * Only the first call does any work, because the null check on reopeningWithoutFeed turns
     * every later call into a no-op and keeps the first flag.
     */
    fun init(reopeningWithoutFeed: Boolean) {
        if (this.reopeningWithoutFeed == null) {
            this.reopeningWithoutFeed = reopeningWithoutFeed
            // For example, reopening true selects per-publication loading. Reopening false with
            // the PublicationsRSSFeed API selects the multiple-issues path instead.
            loadLatestIssuesForEachPublication =
                reopeningWithoutFeed || appConfiguration.oemParams.newsFeedApi == AppConfiguration.NewsFeedAPIMode.None

            // Starting from Uninitialized makes the mapped publicationLiveData show Loading until
            // newspapers arrive.
            _innerPublicationLiveData.value = Resource.Uninitialized()

            val permissionsList = mutableSetOf<Permission>()

            if (appConfiguration.features.isHotspotsEnable && userSettings.needToShowRequestGeofencing()) {
                permissionsList.add(Permission.LOCATION)
            }

            // PUSH is requested only on API 33 and newer, when the use case approves. This also
            // sets the shared permissionsWasRequested flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && showRequestNotificationPermissionUseCase.invoke()) {
                permissionsList.add(Permission.PUSH)
                DoublePermissionsRequestFix.permissionsWasRequested = true
            }

            // The RequestPermissions command is emitted even when the set is empty.
            actionLiveData.value = OemHomeActionEvent.RequestPermissions(permissionsList)

            // CatalogReady, CatalogRemoved and CatalogUpdated all rerun loadNewspapers, and the
            // filtered repository may answer from its cache.
            subscription.add(RxBus.getDefault().observerFor(CatalogReady::class.java)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    loadNewspapers()
                })

            subscription.add(RxBus.getDefault().observerFor(CatalogRemoved::class.java)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    loadNewspapers()
                })

            subscription.add(RxBus.getDefault().observerFor(CatalogUpdated::class.java)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    loadNewspapers()
                })
            // A new service goes through onFavoritesChanged, which also drops the filter cache and
            // asks the feed to reload.
            subscription.add(RxBus.getDefault().observerFor(ServiceAdded::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    onFavoritesChanged()
                })

            // Resets to Uninitialized without reloading, so the next load is treated as a first
            // load in onLoaded.
            subscription.add(RxBus.getDefault().observerFor(ServiceRemoved::class.java)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    _innerPublicationLiveData.value = Resource.Uninitialized()
                })

            subscription.add(RxBus.getDefault().observerFor(SmartFlowConfigLoaded::class.java)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    setReloadFeedAction()
                })

            // While onboarding is Opened these events are ignored here. The listener set up in
            // onEditPressed handles them after the user closes onboarding.
            subscription.add(RxBus.getDefault().observerFor(PublicationFavoriteChanged::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _ ->
                    if (onboardingState != OnboardingState.Opened) {
                        onFavoritesChanged()
                    }
                })

            // load resolves the service, catalog, thumbnail URL and isSingleTitle on the io
            // thread. Newspapers are then loaded on the main thread, and any non-authorization
            // error is only logged.
            subscription.add(load()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loadNewspapers()
                }, {
                    Timber.e(it)
                }))

            loadChannels()
        }
    }

    fun reloadCollections() {
        collectionsViewModel.reloadCollections()
    }

    /**
     * Clearing the repository first forces loadCids to fetch the data again rather than reuse
     * earlier results.
     */
    private fun reloadChannels() {
        titleWithChannelsRepository.clearData()
        loadChannels()
    }

    /**
     * Does nothing outside PublicationsRSSFeed mode. The callback writes with postValue, so it may
     * deliver from any thread.
     */
    private fun loadChannels() {
        if (newsFeedApi() == AppConfiguration.NewsFeedAPIMode.PublicationsRSSFeed) {
            titlesWithChannels.value = Resource.Uninitialized()
            titleWithChannelsRepository.loadCids {
                titlesWithChannels.postValue(it)
            }
        }
    }

    /**
     * Throws AuthorizationException while there is no primary service; CatalogManager.get is
     * called only for its side effect; blockingGet makes the io thread wait for the thumbnail URL.
     * isSingleTitle becomes true under single-title configuration or when the service has exactly
     * one newspaper; for example, one newspaper gives single-title mode without any configuration.
     */
    fun load(): Completable {
        return Completable
            .fromAction {
                val service = serviceManager.primaryService ?: throw AuthorizationException("Service is null")

                CatalogManager.get(service)

                thumbnailUrl = ClientConfigService.getThumbnailUrl(service).blockingGet()

                isSingleTitle = appConfiguration.oemParams.singleTitleMode ||
                        newspaperProvider.getNewspapersCount(listOf(service)) == 1
            }
            .subscribeOn(Schedulers.io())
            .retryWhen { flowable ->
                flowable.flatMap { error ->
                    if (error is AuthorizationException) {
                        // Each AuthorizationException retries the load after 1 second,
                        // with no retry limit. Any other error ends the chain and is logged by the
                        // subscriber in init.
                        Flowable.timer(1000, TimeUnit.MILLISECONDS)
                    } else {
                        Flowable.error<Long>(error)
                    }
                }
            }
    }

    /**
     * The inherited subscription is released through super.onCleared, after the onboarding
     * listeners, repositories and CalendarVM are cleared here.
     */
    override fun onCleared() {
        favoriteSubscription.clear()
        titleWithChannelsRepository.clear()
        filteredNewspaperRepository.clear()
        latestIssuesRepository.clear()
        calendarViewModel?.clear()
        super.onCleared()
    }

    override fun buildThumbnailViewVM(
        newspaper: NewspaperIssueDescription,
        subscription: CompositeDisposable
    ): ThumbnailViewVM {
        throw Exception("Not Needed")
    }

    /**
     * Clearing the latest-issues cache makes both issue paths fetch again. The filtered newspaper
     * cache is left in place.
     */
    fun onTryAgainPressed() {
        latestIssuesRepository.clear()
        loadNewspapers()
        setReloadFeedAction()
        reloadChannels()
    }

    /**
     * Single-title mode uses LatestIssueDates sorted by date. Otherwise, with onboarding supported
     * it uses Favorites, sorted by Order when the news feed API is None and by Date in any other
     * mode. Without onboarding it uses All sorted by Order. The label falls back to the
     * placeholder string when the main label resource is empty.
     */
    private fun getFilter(service: Service): NewspaperFilter {
        var newspaperLabelTitle: String =
            resourcesManager.getString(R.string.newspaper_details_label)
        if (newspaperLabelTitle.isEmpty()) {
            newspaperLabelTitle =
                resourcesManager.getString(R.string.newspaper_details_label_placeholder)
        }

        // True only when the first hub item's cidFilter is CidFilter.All; a missing item or filter
        // gives false, which makes the filter skip supplements.
        val showDownloadedSupplementsOnly =
            PubHubConfiguration.oem_home.items.firstOrNull()?.cidFilter?.let { it is CidFilter.All }
                ?: false
        val filter: NewspaperFilter
        if (isSingleTitle) {
            filter = NewspaperFilter(NewspaperFilter.Mode.LatestIssueDates)
            filter.sort = NewspaperFilter.SortType.Date
        } else if (onboardingSupported) {
            filter = NewspaperFilter(NewspaperFilter.Mode.Favorites)
            filter.sort =
                when (appConfiguration.oemParams.newsFeedApi) {
                    AppConfiguration.NewsFeedAPIMode.None -> NewspaperFilter.SortType.Order
                    else -> NewspaperFilter.SortType.Date
                }
        } else {
            filter = NewspaperFilter(NewspaperFilter.Mode.All)
            filter.sort = NewspaperFilter.SortType.Order
        }

        filter.service = service
        filter.title = newspaperLabelTitle
        filter.path = service.name
        filter.skipSupplements = !showDownloadedSupplementsOnly
        filter.skipSupplementsSelection = !showDownloadedSupplementsOnly
        return filter
    }

    /**
     * Runs when nothing is shown yet. An empty list posts false and leaves the calendar untouched.
     * Otherwise a new CalendarVM is created only when the first newspaper's cid differs from the
     * current one.
     */
    private fun onFirstLoad(newspapers: List<Newspaper>) {
        haveMultiplePublications.postValue(newspapers.size > 1)
        newspapers.firstOrNull()?.let {
            if (calendarViewModel?.cid != it.cid) {
                calendarViewModel = CalendarVM(it.cid, latestIssuesRepository)
            }
        }

        // In every news feed mode except PublicationsRSSFeed and None, each Loaded collections
        // value posts its size to collectionsAmount.
        if (
            newsFeedApi() != AppConfiguration.NewsFeedAPIMode.PublicationsRSSFeed &&
            newsFeedApi() != AppConfiguration.NewsFeedAPIMode.None
        ) {
            collectionsViewModel.collectionsLiveData.observeForever { collections ->
                if (collections.isLoaded()) {
                    collectionsAmount.postValue(collections.data()?.size)
                }
            }
        }
    }

    /**
     * Resets favoriteSubscription and listens for favorite changes with a one-second delay. A
     * change reloads the list only if onboarding is Closed when it is delivered, so changes made
     * while the screen is still open are dropped.
     */
    fun onEditPressed() {
        setOpenOnboardingAction()
        onboardingState = OnboardingState.Opened
        favoriteSubscription.clear()
        favoriteSubscription.add(
            RxBus.getDefault().observerFor(PublicationFavoriteChanged::class.java)
                .delay(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _ ->
                    if (onboardingState == OnboardingState.Closed) {
                        onFavoritesChanged()
                    }
                })
    }

    /**
     * Reloads immediately, then after three seconds returns the state to None. That timer clears
     * favoriteSubscription, disposing the delayed listener and itself, after which the main
     * handler in init takes over again.
     */
    fun onOnboardingFinished() {
        onboardingState = OnboardingState.Closed
        favoriteSubscription.add(
            Completable.complete()
                .delay(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    onboardingState = OnboardingState.None
                    favoriteSubscription.clear()
                })
        onFavoritesChanged()
    }

    /**
     * Clearing the filter cache makes loadNewspapers query again, and the feed is then told to
     * reload.
     */
    private fun onFavoritesChanged() {
        filteredNewspaperRepository.clear()
        loadNewspapers()
        setReloadFeedAction()
    }

    /**
     * Returns an empty list when there is no value or the value holds no data.
     */
    fun getNewspapers(): List<HubItem.Newspaper> {
        return _innerPublicationLiveData.value?.data()?.newspapers.orEmpty()
    }

    /**
     * Returns silently when there is no primary service. Results arrive through the callback; a
     * result the repository returns at once is applied immediately as well.
     */
    private fun loadNewspapers() {
        val service = serviceManager.primaryService ?: return
        val filter = getFilter(service)
        filteredNewspaperRepository.loadForFilterIfNeeded(filter) {
            updatePublicationLiveData(it, filter)
        }?.let { updatePublicationLiveData(it, filter) }
    }

    /**
     * A result with data goes to onLoaded. Loading keeps the current data through toLoading, and
     * Error publishes an error with a blank message. Any other state without data changes nothing.
     */
    private fun updatePublicationLiveData(
        result: Resource<List<Newspaper>>, filter: NewspaperFilter
    ) {
        val newspapers = result.data()
        if (newspapers != null) {
            onLoaded(newspapers, filter)
        } else if (result is Resource.Loading) {
            _innerPublicationLiveData.value = _innerPublicationLiveData.value.toLoading()
        } else if (result is Resource.Error) {
            _innerPublicationLiveData.value =
                Resource.Error("", true)
        }
    }

    /**
     * A missing value, a value without data, or an empty newspapers list all count as a first
     * load. For example, the first load after the ServiceRemoved reset runs onFirstLoad again.
     */
    private fun onLoaded(newspapers: List<Newspaper>, filter: NewspaperFilter) {
        val value = _innerPublicationLiveData.value
        if (value == null || !value.hasData() ||
            value.data()?.newspapers?.isEmpty() == true
        ) {
            onFirstLoad(newspapers)
        }
        updatePublicationLiveData(newspapers, filter)
    }

    /**
     * Sorts and wraps the newspapers on the computation thread, flagging each one with the
     * negation of isSingleTitle. The value must be set on the main thread before loadLatestIssues
     * or loadMultipleIssues run, because both read their newspapers back from it.
     */
    private fun updatePublicationLiveData(newspapers: List<Newspaper>, filter: NewspaperFilter) {
        subscription.add(Single
            .fromCallable {
                PublicationData().apply {
                    isSingleTitle = this@OemHomeViewModel.isSingleTitle
                    this.thumbnailUrl = this@OemHomeViewModel.thumbnailUrl
                    this.newspapers =
                        sortNewspapers(newspapers).map { HubItem.Newspaper(it, !isSingleTitle) }
                    this.filter = filter
                }
            }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (loadLatestIssuesForEachPublication == true) {
                    _innerPublicationLiveData.value = Resource.Loading(it)
                    loadLatestIssues()
                } else {
                    when {
                        it.newspapers.isEmpty() -> {
                            _innerPublicationLiveData.value = Resource.Loaded(it)
                        }
                        showPublicationsOnly -> {
                            _innerPublicationLiveData.value = Resource.Loaded(it)
                        }
                        else -> {
                            _innerPublicationLiveData.value = Resource.Loading(it)
                            loadMultipleIssues()
                        }
                    }

                }
            })
    }

    /**
     * A single request covers every cid, keyed by the service and the cids joined with commas in
     * sorted order; for example, cids a and b give the key "a,b". An immediate result is applied
     * only if it is Loaded or Error; a Loading result waits for the callback.
     */
    private fun loadMultipleIssues() {
        val service = serviceManager.primaryService ?: return
        val data = _innerPublicationLiveData.value.data()
        val newspapers = data?.newspapers.orEmpty()

        val cids = newspapers.map { it.newspaper.cid }.joinToString(",")
        val latestIssuesKey = Pair(service, cids)
        latestIssuesRepository
            .loadLatestIssuesIfNeeded(latestIssuesKey) { latestIssuesData ->
                onMultipleIssuesLoaded(latestIssuesData)
            }
            ?.takeIf { it.isLoadedOrError() }
            ?.let { onMultipleIssuesLoaded(it) }
    }

    /**
     * Replaces the issues of the current PublicationData in place, then publishes the state of
     * latestIssuesData carrying that data. Items are flagged true unless the mode is single-title
     * with at most one newspaper.
     */
    private fun onMultipleIssuesLoaded(latestIssuesData: Resource<List<Newspaper>>) {
        val data = _innerPublicationLiveData.value?.data()

        latestIssuesData.data()?.let {
            val haveMultiplePublications = (data?.newspapers?.size ?: 0) > 1
            data?.issues = filterMultipleIssues(it)
                .map { HubItem.Newspaper(it, !isSingleTitle || haveMultiplePublications) }
        }

        _innerPublicationLiveData.value = latestIssuesData.copyWith(data)
    }

    /**
     * With onboarding supported, only the first issue of each cid is kept, but the original list
     * returns when that leaves fewer than two. For example, cids a, a, b give a, b, while a, a
     * gives back a, a.
     */
    private fun filterMultipleIssues(newspapers: List<Newspaper>): List<Newspaper> {
        if (appConfiguration.onboardingSettings.isOnboardingSupported) {
            val processed = HashSet<String>()
            return newspapers.filter { processed.add(it.cid) }.takeIf { it.size > 1 }
                ?: newspapers
        } else {
            return newspapers
        }
    }

    /**
     * An empty list with existing data publishes Loaded at once, and with no data nothing happens.
     * Each cid gets its own keyed request. Results already available are applied immediately, and
     * the loop stops at the first Error.
     */
    private fun loadLatestIssues() {
        val service = serviceManager.primaryService ?: return
        val data = _innerPublicationLiveData.value.data()
        val newspapers = data?.newspapers.orEmpty()

        if (newspapers.isEmpty()) {
            if (data != null) {
                _innerPublicationLiveData.value = Resource.Loaded(data)
                return
            }
        }

        for (newspaper in newspapers) {
            val cid = newspaper.newspaper.cid
            val latestIssuesKey = Pair(service, cid)
            val latestIssuesData =
                latestIssuesRepository.loadLatestIssuesIfNeeded(latestIssuesKey) { latestIssuesData ->
                    onLoadedLatestIssues(latestIssuesData, latestIssuesKey)
                }

            when (latestIssuesData) {
                is Resource.Loaded, is Resource.Error -> {
                    onLoadedLatestIssues(latestIssuesData, latestIssuesKey)
                    if (latestIssuesData is Resource.Error) {
                        break
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Synchronized on the instance, so repository callbacks apply one at a time. Results for a
     * service that is no longer primary are dropped. Loaded results are stored under their cid,
     * and Loaded is published only once every newspaper's cid has an entry. For example, with cids
     * a and b, the arrival of a alone leaves the value Loading.
     */
    @Synchronized
    private fun onLoadedLatestIssues(
        latestIssuesData: Resource<List<Newspaper>>, latestIssuesKey: Pair<Service, String>
    ) {
        val service = serviceManager.primaryService ?: return
        if (latestIssuesKey.first != service) {
            return
        }

        if (latestIssuesData is Resource.Error) {
            _innerPublicationLiveData.value = Resource.Error("", true)
        }

        if (latestIssuesData is Resource.Loaded) {
            val data = _innerPublicationLiveData.value.data()
            if (data != null) {
                data.latestIssues[latestIssuesKey.second] =
                    latestIssuesData.data.map { HubItem.Newspaper(it, false) }

                // try to publish collected data
                var allDataLoaded = true
                for (newspaper in data.newspapers) {
                    val cid = newspaper.newspaper.cid
                    if (data.latestIssues[cid] == null) {
                        allDataLoaded = false
                    }
                }
                if (allDataLoaded) {
                    _innerPublicationLiveData.value = Resource.Loaded(data)
                }
            } else {
                _innerPublicationLiveData.value =
                    Resource.Error("", true)
            }
        }
    }

    /**
     * Default keeps server order. Date leaves the first newspaper in place and sorts the rest by
     * date, then by server order; for example, x, y, z keeps x first. Any other setting sorts by
     * privilege title and then by server order.
     */
    private fun sortNewspapers(newspapers: List<Newspaper>): List<Newspaper> {
        return when (publicationDetailsSupplementsSort) {
            AppConfiguration.PublicationDetailsSupplementsSort.Default -> newspapers.sortedWith(
                NewspaperDbAdapter.ComparatorServerSorting()
            )
            AppConfiguration.PublicationDetailsSupplementsSort.Date -> {
                newspapers.take(1) + newspapers.drop(1).sortedWith(
                    NewspaperDbAdapter.ComparatorDate()
                        .then(NewspaperDbAdapter.ComparatorServerSorting())
                )
            }
            else -> newspapers.sortedWith(
                NewspaperDbAdapter.PrivilegeTitleSort()
                    .then(NewspaperDbAdapter.ComparatorServerSorting())
            )
        }
    }


    /**
     * Reflects only the configuration, unlike isSingleTitle, which is also true when there is
     * exactly one newspaper.
     */
    fun isSingleTitleMode(): Boolean {
        return appConfiguration.oemParams.singleTitleMode
    }

    fun newsFeedApi(): AppConfiguration.NewsFeedAPIMode {
        return appConfiguration.oemParams.newsFeedApi
    }

    private fun setReloadFeedAction() {
        actionLiveData.value = OemHomeActionEvent.ReloadFeed()
    }

    private fun setOpenOnboardingAction() {
        actionLiveData.value = OemHomeActionEvent.OpenOnboarding()
    }

}
