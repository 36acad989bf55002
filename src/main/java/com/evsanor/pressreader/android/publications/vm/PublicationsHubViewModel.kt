/*
 * Builds the list of sections shown on the publications hub screen and publishes it through
 * sectionsFlow, along with filter data, banner flags and one-shot view effects. init wires
 * event-bus, hotzone and network subscriptions, and most of their handlers end in rebuildSections.
 * rebuildSections walks the configured section list and lets each add* helper append views built
 * from the repositories' current cached data. Each helper starts a load when needed, passes
 * rebuildSections as the completion callback and reports whether it is still loading, so the
 * screen is rebuilt again and again as data arrives. processFilterArgs turns launch arguments into
 * filters and navigation effects on a background coroutine, and onCleared disposes the
 * subscriptions and clears the repositories' caches.
 */
package com.evsanor.pressreader.android.publications.vm

import android.Manifest
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evsanor.pressreader.android.DoublePermissionsRequestFix
import com.evsanor.pressreader.android.banners.BannerEligibilityResponse
import com.evsanor.pressreader.android.banners.BannerPresenterInterface
import com.evsanor.pressreader.android.banners.BoolEligibilityResponse
import com.evsanor.pressreader.android.banners.OnboardingFinishedBannerPresenter
import com.evsanor.pressreader.android.banners.OpenOnboardingBannerPresenter
import com.evsanor.pressreader.android.banners.TrialBannerPresenterInterface
import com.evsanor.pressreader.android.core.HandlerHolder
import com.evsanor.pressreader.android.core.NDWrapper
import com.evsanor.pressreader.android.core.NetworkConnectionManager
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.ResourcesManager
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.core.advertisement.AdsRepository
import com.evsanor.pressreader.android.core.advertisement.BannerPlacement
import com.evsanor.pressreader.android.core.analytics.AnalyticsService
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker
import com.evsanor.pressreader.android.core.catalog.CatalogManager
import com.evsanor.pressreader.android.core.catalog.Country
import com.evsanor.pressreader.android.core.catalog.Language
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult
import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import com.evsanor.pressreader.android.core.catalog.createCategoryFilter
import com.evsanor.pressreader.android.core.catalog.createEmptyFilter
import com.evsanor.pressreader.android.core.catalog.createFeaturedByFilter
import com.evsanor.pressreader.android.core.catalog.createLinkedServiceFilter
import com.evsanor.pressreader.android.core.catalog.createMyDownloadedFilter
import com.evsanor.pressreader.android.core.catalog.createMyPublicationFilter
import com.evsanor.pressreader.android.core.catalog.createRecentlyReadFilter
import com.evsanor.pressreader.android.core.catalog.createRecommendedFilter
import com.evsanor.pressreader.android.core.catalog.createTodayEditionsFilter
import com.evsanor.pressreader.android.core.catalog.createTopMagazinesFilter
import com.evsanor.pressreader.android.core.catalog.createTopNewspapersFilter
import com.evsanor.pressreader.android.core.catalog.sortCategories
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter
import com.evsanor.pressreader.android.core.cobranding.domain.GetCoBrandingUseCases
import com.evsanor.pressreader.android.core.cobranding.presentation.model.CoBrandingConfigurationItem
import com.evsanor.pressreader.android.core.cobranding.presentation.model.NotificationTitlesItem
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.UserSettings
import com.evsanor.pressreader.android.core.events.CatalogReady
import com.evsanor.pressreader.android.core.events.CatalogRemoved
import com.evsanor.pressreader.android.core.events.CatalogUpdated
import com.evsanor.pressreader.android.core.events.MyPublicationsChangedEvent
import com.evsanor.pressreader.android.core.events.OnboardingFinishedEvent
import com.evsanor.pressreader.android.core.events.PublicationListChanged
import com.evsanor.pressreader.android.core.events.ResourceUrlUpdated
import com.evsanor.pressreader.android.core.events.ServiceAdded
import com.evsanor.pressreader.android.core.events.ServiceRemoved
import com.evsanor.pressreader.android.core.events.TrialEligibilityStatusChangedEvent
import com.evsanor.pressreader.android.core.hotzone.HotzoneController
import com.evsanor.pressreader.android.core.hotzone.model.Status
import com.evsanor.pressreader.android.core.isLoaded
import com.evsanor.pressreader.android.core.isLoading
import com.evsanor.pressreader.android.core.net.ClientConfigService
import com.evsanor.pressreader.android.core.net.SubscriptionService
import com.evsanor.pressreader.android.core.subscription.TrialEligibilityDelegate
import com.evsanor.pressreader.android.core.subscription.UserTrialEligibility
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem
import com.evsanor.pressreader.android.deeplinking.DeepLinking
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.localstore.LocalStoreFilterAdapter
import com.evsanor.pressreader.android.localstore.LocalStoreMainRepository
import com.evsanor.pressreader.android.permissions.Permission
import com.evsanor.pressreader.android.permissions.PermissionHelperWrapper
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.domain.ShowRequestNotificationPermissionUseCase
import com.evsanor.pressreader.android.publications.events.FilterEvent
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContentEntity
import com.evsanor.pressreader.android.publications.model.CidFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.Mode
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration
import com.evsanor.pressreader.android.publications.model.Section
import com.evsanor.pressreader.android.publications.model.Type
import com.evsanor.pressreader.android.publications.model.toNewspaperFilterSortType
import com.evsanor.pressreader.android.publications.repository.BrazeRepository
import com.evsanor.pressreader.android.publications.repository.CategoriesRepository
import com.evsanor.pressreader.android.publications.repository.FilteredNewspapersRepository
import com.evsanor.pressreader.android.publications.repository.LatestIssuesRepository
import com.evsanor.pressreader.android.reading.nativeflow.model.SmartFlowConfigLoaded
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.settings.repository.HotzoneRepository
import com.evsanor.pressreader.android.utils.extensions.mapResult
import com.evsanor.pressreader.android.utils.extensions.plusAssign
import com.evsanor.pressreader.android.utils.extensions.send
import com.evsanor.pressreader.android.v3.featured.data.FeaturedContentRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlin.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import timber.log.Timber


/**
 * Holds the hub screen state. Every call to init adds a fresh set of subscriptions to the shared
 * CompositeDisposable, and onCleared releases them together with the repository caches.
 */
class PublicationsHubViewModel @Inject constructor(
    private val appConfig: AppConfiguration,
    private val booksRepository: BooksRepository,
    private val resourcesManager: ResourcesManager,
    private val permissionHelperWrapper: PermissionHelperWrapper,
    private val brazeRepository: BrazeRepository,
    private val deepLinking: DeepLinking,
    private val showRequestNotificationPermissionUseCase: ShowRequestNotificationPermissionUseCase,
    private val trialEligibilityDelegate: TrialEligibilityDelegate,
    private val hotzoneRepository: HotzoneRepository,
    private val getCoBrandingUseCases: GetCoBrandingUseCases,
    private val userSettings: UserSettings,
    internal val featuredContentRepository: FeaturedContentRepository,
    private val serviceManager: ServiceManager,
    private val serviceReachability: ServiceReachability,
    private val hotzoneController: HotzoneController,
    private val analyticsTracker: AnalyticsService,
    private val newspaperProvider: NewspaperDbAdapter,
    private val adsRepository: AdsRepository
) : ViewModel(), BasePublicationsFilterableViewModel {

    companion object {
        /**
         * Page size for featured books. A page of exactly this many books is taken to mean more
         * may exist, which appends a Loader item in addBooksSection.
         */
        const val BOOKS_ITEM_LIMIT = 20

        /**
         * Destination key passed to OnboardingFinishedBannerPresenter.needShowBanner when deciding
         * whether to show the onboarding-finished banner.
         */
        private const val DESTINATION_SCREEN_LOCAL_STORE = "DESTINATION_SCREEN_LOCAL_STORE"
    }

    /**
     * Filled with a blocking fetch from ClientConfigService for the preferred service, in the
     * CatalogReady handler and in load(). It stays null while there is no preferred service.
     */
    var thumbnailUrl: String? = null
    /**
     * Chooses between the oem_home and oem_explorer configurations in rebuildSections and
     * processFilterArgs. Set by init before any subscription can trigger a rebuild.
     */
    private var isHome: Boolean = false
    /**
     * One-way flag: set true by loadCategories when any service has an unlimited subscription, or
     * by setUnlimitedMode while a hotspot is active. Nothing in this class sets it back to false.
     * It is passed to getFilterButtons.
     */
    private var unlimitedMode: Boolean = false
    /**
     * Set true only by loadCategories when a service reports an unlimited subscription status.
     * Nothing in this class resets it.
     */
    private var unlimitedAccount: Boolean = false

    /**
     * The last non-empty recommended row. It is kept across rebuilds so a reload of the same
     * filter keeps showing the old row. addFeaturedSection clears it only once a load has finished
     * with no newspapers.
     */
    private var featuredPublications: HubItemView.FeaturedPublications? = null

    /**
     * A null value means not requested yet, and addCoBrandingSection then starts a fetch. A failed
     * Result still counts as cached: getOrNull gives null and no co-branding view is added until
     * the hotspot status handler resets this to null.
     */
    internal var cachedCoBrandingConfiguration: Result<CoBrandingConfigurationItem>? = null
    /**
     * Same caching rule as the co-branding configuration. Reset to null on a hotspot status change
     * and on pull-to-refresh so the titles are fetched again.
     */
    internal var cachedNotificationTitles: Result<NotificationTitlesItem>? = null

    /**
     * Keeps the onboarding-finished banner showing on later OnboardingFinishedEvents until
     * onCloseOnboardingFinishedBanner clears it.
     */
    private var isShowingOnboardingFinishedBanner: Boolean = false

    // Filters - start
    override val filterEvent = MutableLiveData<FilterEvent>()

    /**
     * Posted from loadCategories, which runs on a background thread, so postValue is used.
     * buildLocalFiltersData posts a copy of the current value with new topLevelFilters.
     */
    override val filterLiveData: MutableLiveData<BasePublicationsFilterableViewModel.FilterData> = MutableLiveData()
    // Filters - end

    private val _viewEffect = Channel<ViewEffect>(Channel.CONFLATED)
    /**
     * With a conflated channel, an effect the collector has not yet received is replaced by the
     * next one sent. Two effects sent quickly before the UI starts collecting can therefore reach
     * it as only the second.
     */
    val viewEffect: Flow<ViewEffect> = _viewEffect.receiveAsFlow()

    /**
     * Created here rather than injected. Categories are read synchronously by several section
     * helpers and cleared in onCleared.
     */
    private val categoriesRepository = CategoriesRepository()

    /**
     * Caches newspaper lists per NewspaperFilter. getHubNewspapersByFilter reads it directly, and
     * CatalogUpdated and pull-to-refresh reset it so the next rebuild loads again.
     */
    private val filteredNewspapers = FilteredNewspapersRepository(hotzoneController)

    /**
     * Re-read from serviceManager on every access, so each rebuild follows the currently preferred
     * service. It can be null, in which case most section helpers add nothing.
     */
    private val service: Service? get() = serviceManager.preferredService
    val services: List<Service> get() = serviceManager.services

    /**
     * Empty string when the categories repository has no image URL.
     */
    val categoriesImageUrl: String
        get() = categoriesRepository.categoriesImageUrl.orEmpty()

    /**
     * The three presenters are taken from the ServiceLocator once, at construction time.
     * addBanners reads their eligibility.
     */
    private val actionBannerPresenterInterface: BannerPresenterInterface = ServiceLocator.getInstance().bannerPresenterInterface
    private val trialBannerPresenter: TrialBannerPresenterInterface = ServiceLocator.getInstance().trialBannerPresenter
    private val openOnboardingBannerPresenter: OpenOnboardingBannerPresenter = ServiceLocator.getInstance().openOnboardingBannerPresenter

    /**
     * Recomputed on each distinct hotspot status. When true, rebuildSections inserts a
     * HotspotBanner at index 0 after deciding whether the list is empty.
     */
    private var showHotspotBanner: Boolean = false

    /**
     * Read once at construction. It is passed to every publications grid, row and featured view,
     * and also sets the showDate and showDownload flags in getHubNewspapersByFilter.
     */
    private val presentIssueAsExemplar: Boolean = appConfig.catalogSettings.presentIssueAsExemplar

    /**
     * Receives hotzone statuses posted to the main handler. The distinctUntilChanged subscriber
     * reacts only when the status value actually changes.
     */
    private val hotspotStatusSubject: PublishSubject<Int> = PublishSubject.create()
    private val subscription = CompositeDisposable()

    /**
     * Starts Uninitialized and becomes Loaded only when getFilterButtons returns a non-empty list.
     * An empty result leaves the previous value in place.
     */
    private var localStoreFilters: Resource<LocalStoreFilters> = Resource.Uninitialized()

    /**
     * Loaded carries the built sections. Loading means nothing was added yet but some helper is
     * still loading. Error means nothing was added and nothing is loading. ServiceRemoved sets
     * Uninitialized without rebuilding.
     */
    val sectionsFlow: MutableStateFlow<Resource<List<HubItemView<*>>>> = MutableStateFlow(Resource.Loading())

    val showOnboardingFinishedBanner = MutableLiveData<Boolean>()
    /**
     * rebuildSections posts null here at the start of every rebuild, and addBanners reads it to
     * decide whether the gift banner asks for permission.
     */
    val shouldRequestPermissionForGiftBanner = MutableLiveData<Boolean>()
    /**
     * True while a pull-to-refresh is in progress. onPullRefresh checks it to ignore a second
     * pull.
     */
    val swipeRefreshing = MutableLiveData<Boolean>()

    /**
     * The same list instances are cleared and refilled by loadCategories and handed to FilterData,
     * so observers see the contents as they are at the time they read them.
     */
    val countries: MutableList<Country> = ArrayList()
    val languages: MutableList<Language> = ArrayList()

    /**
     * The issue count per publication comes from an integer resource.
     */
    val latestIssues = LatestIssuesRepository(resourcesManager.getInteger(R.integer.publications_latest_issues_count))

    /**
     * Replaced on each emission of the cards flow. An emission does not rebuild by itself; new
     * cards show up at the next rebuild.
     */
    internal var brazeCards: List<HubItem.BrazeBanner> = emptyList()

    // The edit button is shown only when onboarding is supported and the catalog is off
    val isShowEditButton: Boolean = appConfig.onboardingSettings.isOnboardingSupported &&
            !appConfig.navigationOptions.isCatalogEnabled

    /**
     * Hands the injected books repository to the shared LocalStoreMainRepository singleton, which
     * getFilterButtons later queries with the isBooksAvailable flag.
     */
    init {
        LocalStoreMainRepository.getInstance().setBooksRepository(booksRepository)
    }

    /**
     * Entry point the screen calls after creation. isHome is stored first because the initial load
     * subscribed in subscribeOnEvents ends in rebuildSections, which reads it.
     */
    fun init(isHome: Boolean) {
        this.isHome = isHome

        subscribeOnEvents()

        initBrazeCardsIfNeeded()

        // Collects the runtime permissions to ask for. The effect at the end is sent even when the
        // set is empty.
        val set = mutableSetOf<Permission>()

        // Location is requested only when hotspots are enabled and the user settings still call
        // for the geofencing request.
        if (appConfig.features.isHotspotsEnable && userSettings.needToShowRequestGeofencing()) {
            set += Permission.LOCATION
        }
        // TIRAMISU is API 33, from which posting notifications needs a runtime permission, so PUSH
        // is added only there and only when the use case says to ask.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && showRequestNotificationPermissionUseCase.invoke()) {
            set += Permission.PUSH
            DoublePermissionsRequestFix.permissionsWasRequested = true
        }
        // Sent through the conflated channel, so a later effect sent before the UI collects can
        // replace it.
        sendEffect(ViewEffect.RequestPermissions(set))

        // Opens the billing connection used by trial eligibility checks. endBillingConnection
        // closes it.
        trialEligibilityDelegate.startBillingConnection()

        // On each network change the last known hotzone status is sent again, so the UI refreshes
        // its hotzone state after connectivity changes.
        val disposable = NetworkConnectionManager.subscribe {
            sendEffect(ViewEffect.HotzoneStatusChanged(hotzoneController.getLastStatus()))
        }

        subscription += disposable
    }

    /**
     * Braze cards are set up only when the feature flag is on and
     * serviceReachability.isOfflineAvailable() returns false.
     */
    private fun initBrazeCardsIfNeeded() {
        if (appConfig.features.isBrazeCardsEnabled && !serviceReachability.isOfflineAvailable()) {
            initBrazeCards()
        }
    }

    /**
     * startListening runs before collection begins. The collector lives in viewModelScope, so it
     * stops when the view model is cleared.
     */
    private fun initBrazeCards() {
        brazeRepository.startListening()

        viewModelScope.launch {
            brazeRepository.cardsFlow.collect { cards ->
                brazeCards = cards
            }
        }
    }



    // Wires the view model to the event bus, the hotzone controller and the
    // publication and book data, rebuilding the sections on changes.
    private fun subscribeOnEvents() {
        // On CatalogReady, checks whether books are available, then evicts the local-store cache,
        // fetches the thumbnail URL with a blocking call and reloads categories before switching
        // to the main thread to rebuild. subscribeOn applies the io scheduler to the subscription.
        subscription.add(
            RxBus.getDefault()
                .observerFor(CatalogReady::class.java)
                .flatMapSingle { booksRepository.isBooksAvailable() }
                .subscribeOn(Schedulers.io())
                .doOnNext { isBooksAvailable ->
                    LocalStoreMainRepository.getInstance().evictAll()

                    // The thumbnail URL is refreshed only while a preferred service exists.
                    // Otherwise the previous value is kept.
                    if (service != null) {
                        thumbnailUrl = ClientConfigService.getThumbnailUrl(service)
                            .blockingGet()
                    }

                    // Categories and filter buttons are reloaded before the main-thread rebuild so
                    // the category and filter sections use fresh data.
                    loadCategories(isBooksAvailable)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    rebuildSections()
                },
        )

        subscription.add(
            RxBus.getDefault()
                .observerFor(CatalogRemoved::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // A removed catalog is handled by rebuilding from whatever the caches still
                    // hold.
                    rebuildSections()
                },
        )

        subscription.add(
            RxBus.getDefault()
                .observerFor(CatalogUpdated::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // The newspaper cache is reset before the rebuild, so every publication
                    // section sees no cached list and starts a new load with rebuildSections as
                    // its callback.
                    filteredNewspapers.resetCache()
                }
                .subscribe {
                    rebuildSections()
                },
        )

        subscription.add(
            RxBus.getDefault()
                .observerFor(ServiceAdded::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // A new service changes the preferred service and the services list, so the
                    // sections are rebuilt.
                    rebuildSections()
                },
        )

        subscription.add(
            RxBus.getDefault()
                .observerFor(ServiceRemoved::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Clears the screen state without rebuilding. The next event that rebuilds
                    // fills it again.
                    sectionsFlow.value = Resource.Uninitialized()
                },
        )
        // Initial load: books availability, thumbnail URL and categories run on the io scheduler,
        // then the first rebuild happens on the main thread.
        subscription.add(
            load()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    rebuildSections()
                },
        )
        subscription.add(
            RxBus.getDefault()
                .observerFor(TrialEligibilityStatusChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Trial eligibility feeds the trial banner in addBanners, so a change
                    // rebuilds.
                    rebuildSections()
                },
        )
        subscription.add(
            RxBus.getDefault().observerFor(OnboardingFinishedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Only shows the onboarding-finished banner; the sections are not rebuilt
                    // here.
                    showOnboardingFinishedBannerIfNeeded()
                },
        )
        subscription.add(
            RxBus.getDefault()
                .observerFor(MyPublicationsChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // My Publications sections depend on the user's list, so any change rebuilds.
                    rebuildSections()
                },
        )

        // The category load runs on the io scheduler; the rebuild switches back to the main
        // thread.
        subscription.add(
            RxBus.getDefault()
                .observerFor(PublicationListChanged::class.java)
                .observeOn(Schedulers.io())
                .flatMap {
                    // isBooksAvailable is turned into a Flowable so the flatMap can chain it, and
                    // categories load in doOnNext before the rebuild.
                    booksRepository.isBooksAvailable()
                        .toFlowable()
                        .doOnNext { isBooksAvailable ->
                            loadCategories(isBooksAvailable = isBooksAvailable)
                        }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    rebuildSections()
                },
        )

        subscription.add(
            RxBus.getDefault()
                .observerFor(SmartFlowConfigLoaded::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // A loaded smart flow configuration triggers a plain rebuild.
                    rebuildSections()
                },
        )

        // On each non-null ResourceUrlUpdated, banner books load synchronously in doOnNext. Then,
        // on the main thread, the books repository is cleared and the sections rebuilt.
        subscription.add(
            RxBus.getDefault()
                .observerFor(ResourceUrlUpdated::class.java)
                .filter { resourceUrlUpdated ->
                    return@filter resourceUrlUpdated != null
                }
                .takeUntil {
                    return@takeUntil it == null
                }
                .doOnNext {
                    booksRepository.loadBooksForBannerSync()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Log line under the BOOK tag marking that the update reached the main-thread
                    // handler.
                    Timber.tag("BOOK").i("ResourceUrlUpdated | subscribe")
                    booksRepository.clear()
                    rebuildSections()
                },
        )

        // Each hotzone status is sent to the UI at once. It is also posted to the main handler so
        // the status subject emits on the main thread, where the banner decision and rebuild run.
        subscription.add(
            hotzoneController.registerObserver { status ->
                sendEffect(ViewEffect.HotzoneStatusChanged(status.first))
                mainHandler.post {
                    hotspotStatusSubject.onNext(status.first.status)
                }
            },
        )

        subscription.add(
            RxBus.getDefault()
                .observerFor(ServiceAdded::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Also reacts to ServiceAdded, here through resetSections, which clears the
                    // books cache before rebuilding.
                    resetSections()
                },
        )

        // distinctUntilChanged makes repeated identical statuses do nothing. A new status
        // recomputes the hotspot banner flag, drops both co-branding caches so they are fetched
        // again, and rebuilds from a cleared books cache.
        subscription.add(
            hotspotStatusSubject
                .distinctUntilChanged()
                .subscribe { status ->
                    showHotspotBanner =
                        appConfig.appMode.isSmartEdition && appConfig.features.isHotspotsEnable && status != 1
                    cachedNotificationTitles = null
                    cachedCoBrandingConfiguration = null
                    resetSections()
                },
        )
    }


    /**
     * Clears the books repository first so addBooksSection finds no cached books and starts a
     * fresh load.
     */
    private fun resetSections() {
        booksRepository.clear()
        rebuildSections()
    }


    /**
     * Deferred work: nothing runs until subscribed. It blocks on the thumbnail fetch and does
     * synchronous category loads, so the caller chooses the scheduler; subscribeOnEvents uses io.
     */
    fun load(): Completable {

        return booksRepository.isBooksAvailable().flatMapCompletable { isBooksAvailable ->
            Completable.fromAction {
                this.service?.let {
                    thumbnailUrl = ClientConfigService.getThumbnailUrl(it).blockingGet()
                }
                loadCategories(isBooksAvailable)
            }
        }
    }


    /**
     * Refreshes categories, countries, languages, the unlimited flags and the top-level filter
     * buttons, then posts them through filterLiveData. It uses synchronous loads and postValue, so
     * it is written to run off the main thread.
     */
    private fun loadCategories(isBooksAvailable: Boolean) {
            Timber.i("BOOK", "loadCategories")

        Timber.i("PublicationsHubVM", "loadCategories 1")
        // The synchronous load must finish before categories are read near the end of this method.
        categoriesRepository.loadSync()
        Timber.tag("PublicationsHubVM").i("loadCategories 2")
        val filter = createEmptyFilter()

        // The country and language queries are limited to the preferred service only when that
        // service is offline. For an online service the filter keeps no service.
        this.service?.let {
            if (it.isOffline) {
                filter.service = it
            }
        }
        Timber.tag("PublicationsHubVM").i("loadCategories 3")

        // Cleared and refilled in place because these lists are the same instances exposed through
        // the public properties and FilterData.
        countries.clear()
        countries.addAll(newspaperProvider.getCountries(filter))

        languages.clear()
        languages.addAll(newspaperProvider.getLanguages(filter))
        Timber.tag("PublicationsHubVM").i("loadCategories 4")

        // Prefers the status already stored on the service and looks it up otherwise. Any single
        // unlimited service turns on both flags; a non-unlimited one never turns them off.
        for (service in this.services) {
            val status =
                    service.subscriptionStatus ?: SubscriptionService.getSubscriptionStatus(service)
            if (status != null && status.isUnlimited) {
                unlimitedAccount = true
                unlimitedMode = true
            }
        }
        Timber.tag("PublicationsHubVM").i("loadCategories 5")

        // Runs after the subscription check, so an active hotspot can also turn on unlimitedMode
        // even when no service is unlimited.
        setUnlimitedMode()

        Timber.tag("PublicationsHubVM").i("loadCategories 6")
        val buttons = LocalStoreMainRepository
                .getInstance()
                .getFilterButtons(
                        unlimitedMode,
                        filter,
                        isBooksAvailable
                )

        // A null result from getFilterButtons is treated as no buttons.
        val filterButtons = buttons ?: emptyList()

        Timber.tag("PublicationsHubVM").i("loadCategories 7")
        // Only a non-empty list replaces localStoreFilters. An empty list keeps the previous
        // buttons for addCommonFilterButtons.
        if (filterButtons.isNotEmpty()) {
            localStoreFilters = Resource.Loaded(LocalStoreFilters(filter, filterButtons))
        }
        Timber.tag("PublicationsHubVM").i("loadCategories 8")

        // Categories not yet loaded are sent as an empty list. The fourth FilterData argument is
        // always null here.
        val categories = categoriesRepository.categories.data() ?: emptyList()
        filterLiveData.postValue(
                BasePublicationsFilterableViewModel.FilterData(
                        categories,
                        countries,
                        languages,
                        null,
                        filterButtons
                )
        )

        Timber.i("PublicationsHubVM", "loadCategories 9")

        // Banner books are loaded synchronously only when books are available.
        if (isBooksAvailable) {
            booksRepository.loadBooksForBannerSync()
        }

        Timber.tag("PublicationsHubVM").i("loadCategories 10")

}


    /**
     * True only when the controller is enabled and its last status is active. Used for the
     * featured-by-hotspot section and the unlimited mode.
     */
    private fun isHotspotActive() = (hotzoneController.isEnabled && hotzoneController.lastStatus.isActive)


    /**
     * Rebuilds the whole section list from cached data each time. Helpers start loads as a side
     * effect and call back here when those loads finish, so this runs many times while data
     * arrives.
     */
    internal fun rebuildSections() {
        val newSections = arrayListOf<HubItemView<*>>()

        // postValue takes effect later on the main thread, so addBanners, reading the value during
        // this same call, still sees the previous value.
        shouldRequestPermissionForGiftBanner.postValue(null)

        // Example: smart edition with the catalog enabled and isHome false gives oem_explorer.
        // Smart edition with the catalog disabled, or opened as home, gives oem_home. Any
        // non-smart-edition app gives default.
        val pubHubConfiguration = appConfig.run {
            when {
                appMode.isSmartEdition && navigationOptions.isCatalogEnabled && !isHome -> PubHubConfiguration.oem_explorer
                appMode.isSmartEdition && (!navigationOptions.isCatalogEnabled || isHome) -> PubHubConfiguration.oem_home
                else -> PubHubConfiguration.default
            }
        }.items

        // Stops at the first section that reports it is still filling in
        val isFilledSectionsExist = pubHubConfiguration.any { section ->
            when (section.type) {
                // Each helper returns true while its data is still loading. any() stops at the
                // first true, so later sections are skipped this pass and appear once the load
                // callback triggers another rebuild.
                Type.CoBrandingBanner -> addCoBrandingSection(newSections)
                Type.All -> addAllItemsSections(newSections, section)
                Type.MyDownloaded -> addDownloadSection(newSections, section)
                Type.MyPublications -> addMyPublicationSection(newSections, section)
                Type.Books -> addBooksSection(newSections, section)
                Type.RecentlyRead -> addRecentlyReadSection(newSections, section)
                Type.LatestIssues -> addLatestIssuesSections(newSections, section)
                Type.TopNewspapers -> addTopNewspapersSection(newSections, section)
                Type.TopMagazines -> addTopMagazinesSection(newSections, section)
                Type.LinkedServices -> addLinkedServicesSections(newSections, section)
                Type.Recommended -> addFeaturedSection(newSections, section)
                Type.TodayEditions -> addTodayEditionsSections(newSections, section)
                Type.Categories -> addCategoriesSections(newSections, section)
                Type.CategoryButtons -> addCategoriesButtons(newSections, section)
                Type.HotSpot -> addFeaturedByHotSpotSection(newSections)
                Type.CommonFilterButtons -> addCommonFilterButtons(newSections)
            }
        }

        // Measured before the hotspot banner is inserted, so a lone hotspot banner does not count
        // as content.
        val isEmpty = newSections.isEmpty()

        if (showHotspotBanner) newSections.add(0, HubItemView.HotspotBanner())

        // Example: two sections added gives Loaded. No sections but a helper returned true gives
        // Loading. No sections and nothing loading gives Error with the server error text.
        sectionsFlow.value = when {
            !isEmpty -> {
                // Banners are inserted before ads, so their fixed insertion index counts the
                // section views plus a possible hotspot banner at index 0.
                addBanners(newSections)
                // Ads are placed only when the build is not isKyoskoymas.
                if (!appConfig.appBuild.isKyoskoymas) {
                    newSections.addTopAdvBannerIfExists(adsRepository, BannerPlacement.EXPLORE)
                    newSections.addInlineAdBannersIfExist(adsRepository, BannerPlacement.EXPLORE, 2)
                }
                Resource.Loaded(newSections)
            }
            isFilledSectionsExist -> Resource.Loading()
            else -> Resource.Error(resourcesManager.getString(R.string.error_contacting_server), false)
        }

}


    /**
     * Always returns false, so books never keep the hub in Loading. The load started here rebuilds
     * when it completes.
     */
    private fun addBooksSection(sections: MutableList<HubItemView<*>>, section: Section): Boolean {
        val filter = createBooksFilter()

        booksRepository.loadFeatureBooksIfNeeded(BOOKS_ITEM_LIMIT) {
            rebuildSections()
        }
        // Non-paged or missing data gives an empty list.
        val books = (booksRepository.featuredBooks.data() as? BookPagedResult)?.booksOrEmpty
                .takeIf { it != null } ?: emptyList()

        // Example: exactly 20 books gives 21 items ending with a Loader; 19 books gives 19 items
        // and no Loader.
        val hasMore = books.size == BOOKS_ITEM_LIMIT

        val items = if (books.isNotEmpty())
            books.map(HubItem::SingleBook)
                    .run { if (hasMore) plus(HubItem.Loader) else this }
        else
            emptyList()

        if (items.isNotEmpty()) {
            sections += HubItemView.PublicationsHeader(
                    HubItem.NewspaperFilter(filter),
                    filter.title,
                    section.seeAll,
                    section.new,
                    section.standout
            )

            // The continuation token is kept in the view so loadMoreBooks can request the next
            // page.
            sections += HubItemView.Books(
                    items = items,
                    filter = filter,
                    continuationToken = (booksRepository.featuredBooks.data() as? BookPagedResult)?.continuationToken,
                    standout = section.standout
            )
        }

        return false
    }


    /**
     * Adds the hotspot featured header and content row. Always returns false, so it never keeps
     * the hub in Loading.
     */
    private fun addFeaturedByHotSpotSection(sections: MutableList<HubItemView<*>>): Boolean {
        val service = this.service

        // && binds tighter than ||: the section is skipped with no preferred service, or when the
        // hotspot is inactive and the service is online. An offline service always gets the
        // section.
        if (service == null || !isHotspotActive() && !service.isOffline) {
            return false
        }

        val cachedTitles = cachedNotificationTitles?.getOrNull()
        // No cached titles yet: fetch them on the IO dispatcher, store the result, then rebuild.
        // This pass adds nothing.
        if (cachedNotificationTitles == null) {
            // Titles are not cached yet: load them in the background and rebuild once they arrive
            viewModelScope.launch(Dispatchers.IO) {
                getCoBrandingUseCases.getNotificationTitles()
                    .mapResult { NotificationTitlesMapper().mapFrom(it) }
                    .onEach {
                        // The result is cached before the rebuild so that rebuild takes the cached
                        // branch instead of fetching again.
                        cachedNotificationTitles = it
                    }
                    .flatMapLatest {
                        flowOf(rebuildSections())
                    }.collect()
            }
            return false
        }

        // A failed titles fetch leaves both strings empty, which leads to the string-resource
        // fallbacks below.
        val featuredByHeader = cachedTitles?.featuredCarouselTitle ?: ""
        val brandedBy = cachedTitles?.sponsorBy ?: ""
        // Offline services are titled with the documents string, online ones with the sponsor
        // text.
        val title = when {
            service.isOffline -> resourcesManager.getString(R.string.documents)
            else -> brandedBy
        }
        val hotSpotPublicationsList =
            featuredContentRepository.getFeaturedHotSpotPublications().data()
        // Only publication entries give cids, a missing cid becomes an empty string, and the
        // resulting list plus title build the featured-by filter.
        val filter = hotSpotPublicationsList
            ?.filterIsInstance<FeaturedContentEntity.Publication>()
            ?.map { it.cid.orEmpty() }.orEmpty()
            .let { newspaperFilter ->
                createFeaturedByFilter(title, newspaperFilter)
            }
        val featuredContentList = getFeaturedContentByFilter()

        // Hide the Featured section completely if no featured entries are available
        val shouldShowFeaturedSection =
            (featuredContentRepository.getFeaturedHotSpotPublications().isLoading ||
                    featuredContentList.isNotEmpty())

        if (shouldShowFeaturedSection) {

            // Example: no featured carousel title on an online service gives the featured_by
            // string with the sponsor text as its second line. A non-empty carousel title is used
            // as is with no second line. Offline with no title gives the documents string.
            val resolvedHeader = when {
                featuredByHeader.isEmpty() -> {
                    if (service.isOffline) resourcesManager.getString(R.string.documents)
                    else resourcesManager.getString(R.string.featured_by)
                }

                else -> featuredByHeader
            }

            val actualBrandedBy = if (featuredByHeader.isEmpty() && !service.isOffline) {
                brandedBy
            } else {
                ""
            }

            sections.add(
                HubItemView.FeaturedPublicationsHeader(
                    HubItem.NewspaperFilter(filter),
                    resolvedHeader,
                    actualBrandedBy,
                    true
                )
            )

            // While loading, a single Empty placeholder stands in for the real content row.
            if (featuredContentRepository.getFeaturedHotSpotPublications().isLoading) {
                sections.add(
                    HubItemView.FeaturedContentRow(
                        listOf(HubItem.FeaturedContent(FeaturedContentEntity.Empty)),
                        presentIssueAsExemplar,
                        filter
                    )
                )
            } else {
                sections.add(
                    HubItemView.FeaturedContentRow(
                        featuredContentList,
                        presentIssueAsExemplar,
                        filter
                    )
                )
            }
        }

        return false
    }


    /**
     * Nothing is inserted when isShowingBannersOnHomeScreen is true.
     */
    private fun addBanners(sections: MutableList<HubItemView<*>>) {
        if (userSettings.isShowingBannersOnHomeScreen) return

        // Eligibility not yet loaded counts as not eligible for this pass. The presenter is asked
        // to rebuild once eligibility is known.
        if (actionBannerPresenterInterface?.needShowBanner() == true) {
            val trialEligibility = trialBannerPresenter?.eligibilityResponse
            var trialBannerEligibilityResponse: BannerEligibilityResponse = BoolEligibilityResponse(false)
            if (trialEligibility is Resource.Loaded) {
                trialBannerEligibilityResponse = trialEligibility.data
            } else {
                trialBannerPresenter?.runWhenEligible { this.rebuildSections() }
            }

            val openOnboardingEligibility = openOnboardingBannerPresenter?.eligibilityResponse
            var openOnboardingBannerEligibilityResponse: BannerEligibilityResponse = BoolEligibilityResponse(false)
            if (openOnboardingEligibility is Resource.Loaded) {
                openOnboardingBannerEligibilityResponse = openOnboardingEligibility.data
            } else {
                openOnboardingBannerPresenter?.runWhenEligible {
                    this.rebuildSections()
                }
            }

            addBanners(sections, trialBannerEligibilityResponse, openOnboardingBannerEligibilityResponse)
        } else {
            // With no action banner to show, both eligibility responses are passed as null.
            addBanners(sections, null, null)
        }
    }


    /**
     * Inserts the Braze cards and the eligible banners as a single section at a fixed position.
     */
    private fun addBanners(
        sections: MutableList<HubItemView<*>>,
        trialBannerEligibilityResponse: BannerEligibilityResponse?,
        openOnboardingBannerEligibilityResponse: BannerEligibilityResponse?,
    ) {
        // A null value counts as false. Since rebuildSections posts null just before, this is the
        // value left from before that post.
        val needShowGiftBanner = shouldRequestPermissionForGiftBanner.value ?: false

        // The co-branding view takes a slot at the top when its configuration is cached
        // successfully, so the banners move one index down. Example: six sections and no
        // co-branding put the banner section at index 4, pushing the last two down.
        val insertionIndex =
            if (cachedCoBrandingConfiguration?.getOrNull() != null) 5 else 4
        val bannerItems = mutableListOf<HubItem>()

        // Add Braze cards first
        if (brazeCards.isNotEmpty()) {
            bannerItems.addAll(brazeCards)
        }

        // With too few sections (example: four sections and index 4) nothing is inserted, and the
        // Braze cards collected above are dropped as well.
        if (insertionIndex < sections.size) {
            bannerItems.addAll(
                HubItem.buildBannerList(
                    hasFineLocationPermission(),
                    needShowGiftBanner,
                    booksRepository.booksForBanner,
                    trialBannerEligibilityResponse,
                    openOnboardingBannerEligibilityResponse
                )
            )
            // Only add BannerSection if there are actual banners to show
            if (bannerItems.isNotEmpty()) {
                sections.add(insertionIndex, HubItemView.BannerSection(bannerItems))
            }
        }
    }


    /**
     * Shows the banner when it is already showing or the presenter asks for it. The Presented
     * analytics event is logged on every call that shows it, repeats included.
     */
    private fun showOnboardingFinishedBannerIfNeeded() {
        if (isShowingOnboardingFinishedBanner
            || OnboardingFinishedBannerPresenter.needShowBanner(DESTINATION_SCREEN_LOCAL_STORE)
        ) {
            isShowingOnboardingFinishedBanner = true
            this.showOnboardingFinishedBanner.postValue(true)

            analyticsTracker.PR_Banner(
                AnalyticsTracker.BannerType.PersonalizationCompleted,
                AnalyticsTracker.BannerAction.Presented,
                AnalyticsTracker.BannerContext.Publications
            )
        }
    }



    // Reads the filter arguments from the bundle on a background coroutine and
    // sends the matching view effect.
    fun processFilterArgs(
        args: Bundle,
        magazinesString: String,
        newspapersString: String
    ) {
        // Runs on the IO dispatcher, and any exception is logged and swallowed. Effects sent
        // before the failure stay sent; the rest are skipped.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Same mapping as in rebuildSections. The two smart-edition conditions are
                // complements, so checking them in this order gives the same result.
                val pubHubConfig = if (appConfig.appMode.isSmartEdition && (!appConfig.navigationOptions.isCatalogEnabled || isHome)) {
                    PubHubConfiguration.oem_home
                } else if (appConfig.appMode.isSmartEdition && appConfig.navigationOptions.isCatalogEnabled && !isHome) {
                    PubHubConfiguration.oem_explorer
                } else {
                    PubHubConfiguration.default
                }

                // Each argument is removed from the bundle as it is read, so processing the same
                // bundle again does not repeat the navigation.
                val argsIssueCid = args.getString("issue_cid")?.also { args.remove("issue_cid") }
                val argsCountryCode = args.getString("countrycode")?.also { args.remove("countrycode") }
                val argsRegion = args.getString("region")?.also { args.remove("region") }
                val argsLanguage = args.getString("language_iso_code")?.also { args.remove("language_iso_code") }
                val argsCategory = args.getString("category")?.also { args.remove("category") }
                val argsPublicationType = args.getString("publication_type")?.also { args.remove("publication_type") }
                val argsSearchText = args.getString("search_text")?.also { args.remove("search_text") }
                // A parcelable of another type under the filter key becomes null through the safe
                // cast.
                val argsFilter = args.getParcelable<Parcelable>("filter")?.also { args.remove("filter") } as? NewspaperFilter
                val argsSequence = args.getStringArray("sequence")?.also { args.remove("sequence") }
                val argsDocumentId = args.getString("document_id")?.also { args.remove("document_id") }

                val filters = ArrayList<NewspaperFilter>()
                val onlineServices = serviceReachability.getOnlineServices(true)
                // Preloads only when there are online services and they hold exactly one
                // newspaper. That single result enables the direct order screen at the end.
                val preloadNewspapers = onlineServices.takeIf { it.isNotEmpty() }?.let { services ->
                    if (newspaperProvider.getNewspapersCount(services) == 1)
                        createEmptyFilter().apply {
                            // Supplements are skipped unless the first configured section filters
                            // by All. A missing section or cidFilter also skips them.
                            skipSupplements = pubHubConfig.items.firstOrNull()?.cidFilter !is CidFilter.All
                            skipSupplementsSelection = pubHubConfig.items.firstOrNull()?.cidFilter !is CidFilter.All
                            this.services = services
                        }
                            .let { filter -> newspaperProvider.filter(filter) }
                    else
                        null
                }

                // A non-numeric document id makes toInt throw. The outer catch then ends
                // processing, so no filters are applied. A click is reported only when list_index
                // is present.
                argsDocumentId?.let {
                    args.getString("list_index")
                        ?.also { args.remove("list_index") }
                        ?.let { listIndex ->
                            reportDocumentClick(
                                documentIdParam = argsDocumentId.toInt(),
                                listPosition = listIndex
                            )
                        }
                    openDocument(argsDocumentId.toInt())
                }

                // The filter sequence runs only when at least one of the seven simple arguments is
                // non-empty.
                if (!TextUtils.isEmpty(argsIssueCid)
                    || !TextUtils.isEmpty(argsCountryCode)
                    || !TextUtils.isEmpty(argsRegion)
                    || !TextUtils.isEmpty(argsLanguage)
                    || !TextUtils.isEmpty(argsSearchText)
                    || !TextUtils.isEmpty(argsCategory)
                    || !TextUtils.isEmpty(argsPublicationType)
                ) {
                    // A sequence argument replaces this default order and may name only a subset
                    // of the keys. Unknown keys fall through to else and add nothing.
                    val params = if (argsSequence.isNullOrEmpty()) {
                        arrayOf(
                            "issue_cid",
                            "countrycode",
                            "region",
                            "language_iso_code",
                            "category",
                            "publication_type",
                            "search_text"
                        )
                    } else {
                        argsSequence
                    }

                    for (arg in params) {
                        // The first filter starts from the online services and the local-store
                        // columns. Each later one clones the last accepted filter, so criteria
                        // build up: countrycode then publication_type gives a second filter with
                        // both country and type.
                        val filter = if (filters.isEmpty()) {
                            createEmptyFilter().apply {
                                this.services = onlineServices
                                this.columns = NewspaperDbAdapter.LOCALSTORE_COLUMNS.toList()
                            }
                        } else {
                            // A rejected filter is not stored, so the next key clones the last
                            // filter that matched newspapers.
                            filters[filters.size - 1].clone()
                        }

                        val appliedFilter = when (arg) {
                            "issue_cid" -> {
                                if (!TextUtils.isEmpty(argsIssueCid)) {
                                    filter.cid = argsIssueCid
                                    !TextUtils.isEmpty(filter.cid)
                                } else {
                                    false
                                }
                            }
                            "countrycode" -> {
                                if (!TextUtils.isEmpty(argsCountryCode)) {
                                    // Example: an argument of " CA" becomes "ca" before the
                                    // country lookup.
                                    val code = argsCountryCode?.trim { it <= ' ' }?.lowercase(Locale.ROOT)
                                    val countryObj =
                                        Country.getCountry(null, code)
                                    if (countryObj != null) {
                                        filter.country = countryObj
                                        filter.title = countryObj.name
                                        filter.path =
                                            "country." + countryObj.isoCode
                                    }
                                }
                                (filter.country != null)
                            }
                            "region" -> {
                                // When the query returns exactly one region, it is re-queried with
                                // that region set, which lists the regions inside it. The argument
                                // then matches a name or id case-insensitively.
                                var regions = newspaperProvider.getCategories(filter, true)
                                if (regions.size == 1) {
                                    val countryFilter = filter.clone().apply { region = regions[0] }
                                    regions = newspaperProvider.getCategories(countryFilter, true)
                                }
                                for (region in regions) {
                                    if (argsRegion.equals(region.name, true) || argsRegion.equals(region.id, true)) {
                                        filter.region = region
                                        filter.title = region.displayName
                                        filter.path = "region." + region.slug
                                        break
                                    }
                                }
                                (filter.region != null)
                            }
                            "language_iso_code" -> {
                                // Any non-empty language argument is accepted without checking it
                                // against the catalog. The later newspaper query decides whether
                                // the filter is kept.
                                if (!TextUtils.isEmpty(argsLanguage)) {
                                    val languageName = argsLanguage?.trim { it <= ' ' }
                                    val languageObj = Language("", languageName)
                                    filter.language = languageObj
                                    filter.title = languageObj.name
                                    filter.path =
                                        "language." + languageObj.isoName
                                }
                                filter.language != null
                            }
                            "category" -> {
                                if (!TextUtils.isEmpty(argsCategory)) {
                                    // Categories are looked up with a fresh empty filter, not the
                                    // accumulated one, so any catalog category can match.
                                    val categories = newspaperProvider.getCategories(
                                        createEmptyFilter()
                                    )
                                    for (category in categories) {
                                        if (argsCategory.equals(category.name, true) || argsCategory.equals(category.id, true)) {
                                            filter.category = category
                                            filter.title = category.displayName
                                            filter.path =
                                                "category." + category.slug
                                            break
                                        }
                                    }
                                }
                                (filter.category != null)
                            }
                            "publication_type" -> {
                                var filterApplied = false
                                if (!TextUtils.isEmpty(
                                        argsPublicationType
                                    )) {
                                    // Only magazines or newspapers, in any letter case, are
                                    // accepted. Any other value leaves the filter unapplied.
                                    if (argsPublicationType.equals("magazines", true)) {
                                        filter.type =
                                            Newspaper.NewspaperType.Magazine
                                        filter.title = magazinesString
                                        filter.path =
                                            "magazines"
                                        filterApplied = true
                                    } else if (argsPublicationType.equals("newspapers", true)) {
                                        filter.type =
                                            Newspaper.NewspaperType.Newspaper
                                        filter.title = newspapersString
                                        filter.path =
                                            "newspapers"
                                        filterApplied = true
                                    }
                                }

                                filterApplied
                            }
                            "search_text" -> {
                                // The keyword is assigned even when the argument is null, so a
                                // cloned keyword is overwritten here.
                                filter.filterKeyword = argsSearchText
                                !TextUtils.isEmpty(filter.filterKeyword)
                            }
                            else -> false
                        }

                        // A filter is kept only when it matches at least one newspaper.
                        if (appliedFilter) {
                            val newspapers = newspaperProvider.filter(
                                filter
                            )
                            if (newspapers.isNotEmpty()) {
                                filters.add(filter)
                            }
                        }
                    }
                }

                // Use filter from launch intent
                argsFilter?.let { filter ->
                    filters.clear()
                    // A filter passed in the launch intent replaces every filter built from the
                    // separate arguments, and is itself kept only if it matches newspapers.
                    val newspapers = newspaperProvider.filter(
                        filter
                    )
                    if (newspapers.isNotEmpty()) {
                        filters.add(filter)
                    }
                }

                // Each kept filter sends one effect, in order. Through the conflated channel only
                // the latest unreceived one may reach the UI.
                if (filters.isNotEmpty()) {
                    // Apply filters
                    for (filter in filters) {
                        val keyword = filter.filterKeyword
                        // A keyword leads to search with a new filter carrying only that keyword.
                        // Otherwise a cid opens the order screen, and anything else opens the
                        // filtered list.
                        if (!TextUtils.isEmpty(keyword)) {
                            val filterKeyword = createEmptyFilter().apply {
                                this.filterKeyword = keyword
                            }

                            sendEffect(
                                ViewEffect.OnSearchClicked(filterKeyword)
                            )
                        } else if (!TextUtils.isEmpty(filter.cid)) {
                            val cid = filter.cid ?: return@launch
                            sendEffect(
                                ViewEffect.OpenOrder(
                                    filter = filter,
                                    cid = cid
                                )
                            )
                        } else {
                            sendEffect(
                                ViewEffect.OnFilterClicked(filter)
                            )
                        }
                    }
                } else if (preloadNewspapers?.size == 1 && appConfig.catalogSettings.usePublicationDetailsAsOrderView) {
                    sendEffect(
                        ViewEffect.OpenOrder(
                            filter = argsFilter,
                            cid = preloadNewspapers.first().cid,
                            date = preloadNewspapers.first().latestIssueDate
                        )
                    )
                }
            } catch (error: Exception) {
                Timber.tag("PublicationsHubVM").e(error)
            }
        }
    }


    /**
     * Clears the flag first so a later OnboardingFinishedEvent relies only on the presenter's
     * decision.
     */
    fun onCloseOnboardingFinishedBanner() {
        isShowingOnboardingFinishedBanner = false
        showOnboardingFinishedBanner.postValue(false)
        onCloseBanner()
    }


    /**
     * Posted to the main handler so it can be called from any thread while the rebuild still runs
     * on the main thread.
     */
    fun onCloseBanner() {
        mainHandler.post {
            rebuildSections()
        }
    }


    /**
     * Returns true when there is no preferred service, which keeps the hub in Loading. Otherwise
     * it returns whether the list is loading or any per-cid section is loading.
     */
    private fun addPublicationsForFavoriteNewspapers(
        sections: MutableList<HubItemView<*>>,
        filter: NewspaperFilter,
        config: Section,
        service: Service? = this.service,
    ): Boolean {
        if (service == null) {
            return true
        }

        filter.service = service
        val newspapers = filteredNewspapers.loadForFilterIfNeeded(filter) {
            rebuildSections()
        }
        val cid = config.cidFilter?.asCid()?.cid
        var hasValues = false
        // Example: a cid filter of "x1,x2" keeps only favourites whose cid is x1 or x2. With no
        // cid filter, all favourites are used.
        val filtered = if (cid == null) {
            newspapers?.data() ?: emptyList()
        } else {
            val newspapersData = newspapers?.data()
            if (newspapers != null && newspapersData != null) {
                newspapersData.filter { it.cid in cid.split(",") }
            } else {
                emptyList()
            }
        }

        if (filtered.isNotEmpty()) {
            // Combined sections with several publications become one grouped section. Otherwise
            // each publication gets its own section.
            if (config.isCombined && filtered.size > 1) {
                hasValues = addPublicationSectionForMultipleCids(sections, filtered, config, service)
            } else {
                filtered.forEach {
                    val hasValue = addPublicationSectionByCid(sections, it.cid, config, service)
                    if (hasValue) {
                        hasValues = true
                    }
                }
            }
        }

        return newspapers.isLoading() || hasValues
    }


    private fun addLatestIssuesSections(
        sections: MutableList<HubItemView<*>>,
        config: Section,
    ): Boolean {
        // A missing cidFilter is treated as All. Main and All both list the newspapers first, and
        // a single cid goes straight to its issues.
        return when (val cidFilter = config.cidFilter ?: CidFilter.All) {
            is CidFilter.Cid -> addPublicationSectionByCid(sections, cidFilter.cid, config)
            is CidFilter.All,
            is CidFilter.Main -> addPublicationsForNewspapers(sections, config)
        }
    }


    /**
     * Same shape as the favourites helper, but the newspaper list is loaded and cached per service
     * and section configuration.
     */
    private fun addPublicationsForNewspapers(
        sections: MutableList<HubItemView<*>>,
        config: Section,
        service: Service? = this.service,
    ): Boolean {
        if (service == null) {
            return true
        }

        val newspapers = latestIssues.loadNewspapersIfNeeded(service to config) {
            rebuildSections()
        }

        val data = newspapers?.data() ?: emptyList()
        var hasValues = false
        if (data.isNotEmpty()) {
            if (config.isCombined && data.size > 1) {
                hasValues = addPublicationSectionForMultipleCids(sections, data, config, service)
            } else {
                data.forEach { publication ->
                    val hasValue = addPublicationSectionByCid(sections, publication.cid, config, service)
                    if (hasValue) {
                        hasValues = true
                    }
                }
            }
        }
        return newspapers.isLoading() || hasValues
    }


    /**
     * Builds one section from the latest issues of several publications. It returns only the
     * loading state, never whether anything was added.
     */
    private fun addPublicationSectionForMultipleCids(
        sections: MutableList<HubItemView<*>>,
        cids: List<Newspaper>,
        config: Section,
        service: Service? = this.service,
    ): Boolean {
        if (service == null) {
            return false
        }

        // The cache key joins the cids in order. Example: cids a and b give "a,b", so the same set
        // in another order is cached separately.
        val key = cids.joinToString(",") { it.cid }
        val newspapers = latestIssues.loadLatestIssuesIfNeeded(service to key) {
            rebuildSections()
        }

        val raw = newspapers?.data() ?: emptyList()
        if (raw.isNotEmpty()) {
            val filter = createEmptyFilter()
            filter.cidList = cids.map { it.cid }
            // A section with no configured title falls back to the other_issues string.
            filter.title = config.title ?: resourcesManager.getString(R.string.other_issues)

            if (config.show_title) {
                sections.add(
                    HubItemView.PublicationsHeader(
                        HubItem.NewspaperFilter(filter),
                        filter.title,
                        config.seeAll,
                        config.new,
                        config.standout
                    )
                )
            }

            // Items are given !show_title as their second flag, so the flag is set exactly when
            // the section has no header.
            val data = raw.map { HubItem.Newspaper(it, !config.show_title) }
            if (config.mode == Mode.Grid) {
                sections.add(
                    HubItemView.PublicationsGrid(
                        data,
                        presentIssueAsExemplar,
                        filter
                    )
                )
            } else {
                sections.add(
                    HubItemView.PublicationsSection(
                        data,
                        presentIssueAsExemplar,
                        filter
                    )
                )
            }
        }
        return newspapers.isLoading()
    }


    /**
     * Adds a header and the issue list for one publication. It returns only whether that
     * publication's issues are still loading.
     */
    private fun addPublicationSectionByCid(
        sections: MutableList<HubItemView<*>>,
        cid: String,
        config: Section,
        service: Service? = this.service,
    ): Boolean {
        if (service == null) {
            return false
        }

        // Issues are cached per service and cid, and the load callback rebuilds the hub.
        val newspapers = latestIssues.loadLatestIssuesIfNeeded(service to cid) {
            rebuildSections()
        }

        val raw = newspapers?.data() ?: emptyList()
        if (raw.isNotEmpty()) {
            val publication = raw.first()
            val filter = createEmptyFilter().also {
                // The filter's title is changed only when the first issue has a title.
                publication.title?.let { title ->
                    it.title = title
                }
                it.cid = cid
            }
            if (config.show_title) {
                // With seeAll, the header offers see-all only when there is more than one issue.
                // Without seeAll a plain text header is shown.
                if (config.seeAll) {
                    sections.add(
                        HubItemView.PublicationsHeader(
                            HubItem.NewspaperFilter(filter),
                            publication.title ?: "",
                            raw.size != 1,
                            config.new,
                            config.standout,
                        )
                    )
                } else {
                    sections.add(
                        HubItemView.TextHeader(
                            HubItem.Text(publication.title ?: "")
                        )
                    )
                }
            }

            val data = raw.map { HubItem.Newspaper(it, !config.show_title) }
            if (config.mode == Mode.Grid) {
                sections.add(
                    HubItemView.PublicationsGrid(
                        data,
                        presentIssueAsExemplar,
                        filter,
                    )
                )
            } else {
                sections.add(
                    HubItemView.PublicationsSection(
                        data,
                        presentIssueAsExemplar,
                        filter,
                    )
                )
            }
        }

        return newspapers.isLoading()
    }


    private fun addRecentlyReadSection(
        sections: MutableList<HubItemView<*>>,
        config: Section
    ): Boolean {
        return addPublicationSection(
            sections,
            createRecentlyReadFilter(),
            config,
        )
    }


    private fun addTopMagazinesSection(
        sections: MutableList<HubItemView<*>>,
        config: Section
    ): Boolean {
        return addPublicationSection(
            sections,
            createTopMagazinesFilter(config.sort.toNewspaperFilterSortType()),
            config,
        )
    }


    /**
     * Supplements are skipped unless the section filters by All; a missing cidFilter also skips
     * them.
     */
    private fun addAllItemsSections(
        sections: MutableList<HubItemView<*>>,
        config: Section
    ): Boolean {
        val filter = createEmptyFilter().apply {
            skipSupplements = config.cidFilter !is CidFilter.All
            sort = config.sort.toNewspaperFilterSortType()
        }
        return addPublicationSection(
            sections,
            filter,
            config,
        )
    }


    /**
     * Adds one section per category, sorted by the section's sort. A loading category stops the
     * loop early, and the remaining categories are added by later rebuilds.
     */
    private fun addTodayEditionsSections(
        sections: MutableList<HubItemView<*>>,
        config: Section
    ): Boolean {
        val data = categoriesRepository.categories.data()
        categoriesRepository.loadCategoriesIfNeeded { rebuildSections() }

        // Starts from the categories' own loading state, so an empty or missing list still reports
        // loading while categories load.
        var loading = categoriesRepository.categories is Resource.Loading
        if (data != null && data.isNotEmpty()) {

            val sort = config.sort.toNewspaperFilterSortType()
            // The sub-configuration's sort orders the newspapers inside each category, falling
            // back to the category sort.
            val subSort = config.subConfig?.sort?.toNewspaperFilterSortType() ?: sort
            data.sortCategories(sort).forEach { category ->
                if (config.cidFilter is CidFilter.Cid &&
                    config.cidFilter?.asCid()?.cid != category.displayName
                ) {
                    // With a single-cid filter, only the category whose display name equals that
                    // cid is shown.
                    return@forEach
                }
                loading = (createTodayEditionsFilter(category, subSort).apply {

                    skipSupplements = config.cidFilter !is CidFilter.All
                    skipSupplementsSelection = config.cidFilter !is CidFilter.All
                }.let { filter ->
                    addPublicationSection(
                        sections,
                        filter,
                        config,
                    )
                })
                if (loading) {
                    return loading
                }
            }
        }

        return loading
    }


    private fun addTopNewspapersSection(sections: MutableList<HubItemView<*>>, config: Section): Boolean {
        return addPublicationSection(sections, createTopNewspapersFilter(config.sort.toNewspaperFilterSortType()), config)
    }


    private fun addLinkedServicesSections(sections: MutableList<HubItemView<*>>, config: Section): Boolean {
        // Each non-primary online service gets its own section. The first one still loading stops
        // the loop and keeps the hub in Loading.
        for (service in services.filter { !it.isPrimary && !it.isOffline }) {
            val isLoading = addPublicationSection(sections,
                createLinkedServiceFilter(service, config.sort.toNewspaperFilterSortType()).apply {
                    skipSupplements = config.cidFilter !is CidFilter.All
                    skipSupplementsSelection = config.cidFilter !is CidFilter.All
                },
                config,
                listOf(service)
            )
            if (isLoading) {
                return true
            }
        }
        return false
    }


    private fun addDownloadSection(sections: MutableList<HubItemView<*>>, config: Section): Boolean {
        return addPublicationSection(sections, createMyDownloadedFilter(config.sort.toNewspaperFilterSortType()), config)
    }


    private fun addMyPublicationSection(sections: MutableList<HubItemView<*>>, config: Section): Boolean {
        val filter = createMyPublicationFilter(config.sort.toNewspaperFilterSortType())
        val services = serviceManager.services
        // A combined section queries all services at once. Otherwise favourites are split per
        // publication for the preferred service.
        return if (config.isCombined) {
            addPublicationSection(sections, filter, config, services)
        } else {
            addPublicationsForFavoriteNewspapers(sections, filter, config)
        }
    }


    /**
     * Adds an optional header and a category button row. It returns true while categories are
     * loading, even when cached ones were shown.
     */
    private fun addCategoriesButtons(sections: MutableList<HubItemView<*>>, config: Section): Boolean {
        val categories = categoriesRepository.categories.data()
        categoriesRepository.loadCategoriesIfNeeded { rebuildSections() }

        if (!categories.isNullOrEmpty()) {
            if (config.show_title) {
                val title = resourcesManager.getString(R.string.categories)
                sections.add(HubItemView.TextHeader(HubItem.Text(title)))
            }
            val catItems = categories.sortCategories(config.sort.toNewspaperFilterSortType()).map { HubItem.Category(it) }
            sections.add(HubItemView.Categories(catItems))
        }
        return categoriesRepository.categories.isLoading()
    }


    /**
     * Same iteration and early stop as addTodayEditionsSections, but with category filters.
     */
    private fun addCategoriesSections(sections: MutableList<HubItemView<*>>, config: Section): Boolean {
        val categories = categoriesRepository.categories.data()
        categoriesRepository.loadCategoriesIfNeeded { rebuildSections() }

        var isLoading = categoriesRepository.categories is Resource.Loading
        if (categories.isNullOrEmpty()) return isLoading

        val sort = config.sort.toNewspaperFilterSortType()
        val categorySort = config.subConfig?.sort?.toNewspaperFilterSortType() ?: sort
        for (category in categories.sortCategories(sort)) {
            // with a cid filter only the category it names is shown
            if (config.cidFilter is CidFilter.Cid && config.cidFilter?.asCid()?.cid != category.displayName) continue
            isLoading = addPublicationSection(
                sections,
                createCategoryFilter(category, categorySort).apply {
                    skipSupplements = config.cidFilter !is CidFilter.All
                    skipSupplementsSelection = config.cidFilter !is CidFilter.All
                },
                config
            )
            if (isLoading) return true
        }
        return isLoading
    }


    /**
     * Shows the top-level filter buttons prepared by loadCategories or buildLocalFiltersData, and
     * returns true while they are loading.
     */
    private fun addCommonFilterButtons(sections: MutableList<HubItemView<*>>): Boolean {
        val filters = localStoreFilters.data()
        if (!filters?.items.isNullOrEmpty()) {
            val items = filters!!.items.map { HubItem.Filter(it) }
            sections.add(HubItemView.Filters(items))
        }

        return localStoreFilters.isLoading()
    }


    /**
     * Always returns false, so co-branding never keeps the hub in Loading. A cached failure adds
     * nothing.
     */
    private fun addCoBrandingSection(sections: MutableList<HubItemView<*>>): Boolean {
        val cached = cachedCoBrandingConfiguration
        if (cached != null) {
            cached.getOrNull()?.let {
                sections.add(HubItemView.CoBranding(it))
            }
        } else {
            // not loaded yet: fetch it, cache the result and rebuild
            viewModelScope.launch(Dispatchers.IO) {
                // Collects on the IO dispatcher, caches each result and rebuilds. The cache is set
                // first so that rebuild takes the cached branch.
                getCoBrandingUseCases.getCoBrandingConfiguration()
                    .mapResult { CoBrandingConfigurationMapper().mapFrom(it) }
                    .collectLatest {
                        cachedCoBrandingConfiguration = it
                        rebuildSections()
                    }
            }
        }
        return false
    }


    /**
     * Uses the recommended filter for the preferred service. It reports loading only while the
     * load runs and no earlier row exists to show.
     */
    private fun addFeaturedSection(sections: MutableList<HubItemView<*>>, config: Section): Boolean {
        var isLoading = false
        val service = this.service
        if (service != null) {
            val filter = createRecommendedFilter()
            filter.service = service

            val newspaperResource = filteredNewspapers.loadForFilterIfNeeded(filter) { rebuildSections() }
            val newspapers = getHubNewspapersByFilter(filter)

            // Example: a reload of an empty cache keeps the previous row until the load finishes;
            // if it finishes empty, the row is dropped.
            if (newspapers.isNotEmpty()) {
                featuredPublications = HubItemView.FeaturedPublications(newspapers, presentIssueAsExemplar, filter)
            } else if (newspaperResource.isLoaded()) {
                // loading is done with empty result for the current selected service, reset featured section
                featuredPublications = null
            }
            // if current featured section is not null then add it to list, together with header
            featuredPublications?.let {
                if (config.show_title) {
                    sections.add(HubItemView.PublicationsHeader(HubItem.NewspaperFilter(filter), filter.title, config.seeAll, config.new, config.standout))
                }
                sections.add(it)
            }
            // if resource for the service is loading and current featured is null, set loading true
            isLoading = newspaperResource.isLoading() && featuredPublications == null
        }

        return isLoading
    }


    /**
     * By default queries the preferred service only. With no services nothing is added. The
     * returned value is the loading state of the filter's resource.
     */
    private fun addPublicationSection(sections: MutableList<HubItemView<*>>, filter: NewspaperFilter, config: Section, services: List<Service>? = this.service?.let { listOf(it) }): Boolean {
        var newspaperResource: Resource<List<Newspaper>>? = null
        services?.let {
            filter.services = it

            newspaperResource = filteredNewspapers.loadForFilterIfNeeded(filter) { rebuildSections() }
            val newspapers = getHubNewspapersByFilter(filter)
            if (newspapers.isNotEmpty()) {
                if (config.show_title) {
                    val columnCount = resourcesManager.getInteger(R.integer.publications_column_count)
                    // && binds tighter than ||. Example: with 3 columns, seeAll on and 5
                    // newspapers, 5 > 4 shows info; 4 newspapers do not. The archive setting
                    // always shows it.
                    val showInfo = appConfig.catalogSettings.publicationListAsArchive || config.seeAll && newspapers.size > columnCount + 1
                    sections.add(HubItemView.PublicationsHeader(HubItem.NewspaperFilter(filter), resolveTitle(config, filter.title), showInfo, config.new, config.standout))
                }
                if (config.mode == Mode.Grid) {
                    sections.add(HubItemView.PublicationsGrid(newspapers, presentIssueAsExemplar, filter))
                } else {
                    sections.add(HubItemView.PublicationsSection(newspapers, presentIssueAsExemplar, filter))
                }
            }
        }
        return newspaperResource.isLoading()
    }


    /**
     * A title resource key wins when it resolves, even when config.title is set. A key that does
     * not resolve keeps the filter title and does not fall back to config.title.
     */
    private fun resolveTitle(config: Section, filterTitle: String): String {
        var title = filterTitle
        val titleResKey = config.title_res_key
        val commonTitle = config.title

        if (!titleResKey.isNullOrEmpty()) {
            // Example: "PR.Android.top_news" is looked up as "top_news". A key without the prefix
            // is used as is.
            val realTitleKey = if (titleResKey.startsWith("PR.Android.")) titleResKey.removePrefix("PR.Android.") else titleResKey
            val resourceId = resourcesManager.getResourceId("string", realTitleKey)
            if (resourceId != 0) {
                title = resourcesManager.getString(resourceId)
            }
        } else if (commonTitle?.isNotEmpty() == true) {
            title = commonTitle
        }
        return title
    }


    /**
     * Reads only the cache filled by loadForFilterIfNeeded and never starts a load. An uncached
     * filter gives an empty list.
     */
    private fun getHubNewspapersByFilter(favoritesFilter: NewspaperFilter): List<HubItem.Newspaper> {
        return filteredNewspapers.newspapers[favoritesFilter]?.data()?.map {
            HubItem.Newspaper(it, showDate = presentIssueAsExemplar, showDownload = presentIssueAsExemplar)
        } ?: emptyList()
    }


    /**
     * Maps every featured entry, of any kind, to a content item. Empty when nothing is cached.
     */
    private fun getFeaturedContentByFilter(): List<HubItem.FeaturedContent> =
        featuredContentRepository.getFeaturedHotSpotPublications().data()
            ?.map { HubItem.FeaturedContent(it) }
            .orEmpty()


    /**
     * Disposes every Rx subscription, then clears the repositories this view model filled,
     * including the books repository shared with LocalStoreMainRepository.
     */
    override fun onCleared() {
        super.onCleared()
        subscription.clear()
        filteredNewspapers.clear()
        latestIssues.clear()
        categoriesRepository.clear()
        featuredContentRepository.clearCache()
        booksRepository.clear()
    }


    /**
     * Fetched from HandlerHolder on every access. Used to run rebuilds and status emissions on the
     * main handler.
     */
    private val mainHandler: Handler
        get() = HandlerHolder.getHandler()


    /**
     * A second pull while refreshing is ignored. Each online service resets the newspaper and
     * featured caches and drops the cached titles. The sections themselves are not rebuilt here.
     */
    fun onPullRefresh() {
        if (swipeRefreshing.value == true) {
            return
        }
        swipeRefreshing.postValue(true)
        subscription.add(
            Completable.fromObservable(
                Observable.fromIterable(serviceReachability.getOnlineServices())
                    .flatMap { service ->
                        Observable.create<Any> { emitter ->
                            filteredNewspapers.resetCache()
                            featuredContentRepository.clearCache()
                            cachedNotificationTitles = null
                            // Give a catalog that is still updating time to finish before completing
                            if (CatalogManager.get(service, true).isUpdating) {
                                try {
                                    Thread.sleep(10000L)
                                } catch (e: Exception) {
                                    Timber.e(e)
                                }
                            }
                            emitter.onComplete()
                        }.subscribeOn(Schedulers.io())
                    }
            ).mergeWith(Completable.fromAction { hotzoneController.getStateSync(false) })
                .subscribeOn(Schedulers.io())
                .onErrorComplete()
                .subscribe { swipeRefreshing.postValue(false) }
        )
    }


    /**
     * A failed purchase check still sends OpenProduct, with the purchased dialog flag off.
     */
    fun checkForProductPurchase(productId: String) {
        subscription += SubscriptionService.isBundlePurchased(service, productId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ purchased: Boolean ->
                sendEffect(ViewEffect.OpenProduct(productId, purchased))
            }, { e ->
                sendEffect(ViewEffect.OpenProduct(productId, false))
                Timber.e(e)
            })
    }


    fun checkForTrialEligible() {
        // Returns without doing anything when there is no primary service. Errors are only logged,
        // so no effect is sent.
        subscription += trialEligibilityDelegate.isTrialEligible(serviceManager.primaryService ?: return)
            .subscribe({ eligibility: UserTrialEligibility ->
                sendEffect(ViewEffect.OpenFreeTrial(eligibility.isTrialEligible, eligibility.isPremiumAvailable))
            }, {
                Timber.e(it)
            })
    }


    /**
     * Each document resource emitted is handed to OpenDocumentResult, and collectLatest drops
     * handling of an older emission when a newer one arrives.
     */
    private fun openDocument(documentIdParam: Int) {
        viewModelScope.launch {
            featuredContentRepository.getDocument(documentIdParam).collectLatest { resource ->
                OpenDocumentResult(this@PublicationsHubViewModel).invoke(resource)
            }
        }
    }


    /**
     * Reports only documents already in the featured cache. A non-numeric list position makes
     * toInt throw, which processFilterArgs' catch absorbs.
     */
    private fun reportDocumentClick(documentIdParam: Int, listPosition: String) {
        featuredContentRepository.getCachedDocumentById(documentIdParam)?.let { document ->
            analyticsTracker.PR_SponsorPDF_tap_WelcomeMessage(listPosition.toInt(), document.title)
        }
    }


    /**
     * Loads the next featured-books page only while the sections are Loaded. The current section
     * list goes to LoadMoreBooksOnNext to merge the page in.
     */
    fun loadMoreBooks(continuationToken: String?) {
        val value = sectionsFlow.value
        if (value is Resource.Loaded) {
            val data = value.data
            val filter = createBooksFilter(
                filter = NewspaperFilter.BooksFilter(NewspaperFilter.BooksFilter.Type.FEATURED)
            )
            val disposable = booksRepository.getBooks(filter, continuationToken, BOOKS_ITEM_LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LoadMoreBooksOnNext(data, this), LoadMoreBooksOnError)
            subscription.add(disposable)
        }
    }


    fun handleDeepLink(id: String, url: String) {
        // The card click is logged when the parse is subscribed, before its outcome is known, so
        // failed parses are logged too.
        subscription += deepLinking.parseDeepLinkCommand(Uri.parse(url))
            .doOnSubscribe { brazeRepository.logCardClick(id) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ wrapper: NDWrapper<DeepLinkItem> ->
                sendEffect(ViewEffect.OpenDeepLink(url, wrapper.value))
            }, {
                Timber.e(it)
            })
    }


    fun endBillingConnection() {
        trialEligibilityDelegate.endBillingConnection()
    }


    /**
     * Sent within viewModelScope, so the effect goes through the conflated channel only while the
     * view model is alive.
     */
    internal fun sendEffect(viewEffect: ViewEffect) {
        _viewEffect.send(viewModelScope, viewEffect)
    }


    fun onLocationPermissionGiven() {
        // Clears the location-fencing opt-out only when the controller's fencing check returns
        // true.
        if (hotzoneController.checkLocationFencing()) {
            hotzoneRepository.setLocationFencingOptout(false, false)
        }
    }


    /**
     * One-shot UI instructions delivered through viewEffect. OpenOrder's date is set only by the
     * single-preloaded-newspaper path.
     */
    interface ViewEffect {
        data class OnSearchClicked(val filter: NewspaperFilter) : ViewEffect
        data class OnFilterClicked(val filter: NewspaperFilter) : ViewEffect
        data class HotzoneStatusChanged(val status: Status) : ViewEffect
        class RequestPermissions(val permissions: Set<Permission>) : ViewEffect
        data class OpenFreeTrial(val eligible: Boolean, val isPremium: Boolean) : ViewEffect
        data class OpenOrder(val filter: NewspaperFilter?, val cid: String, val date: Date? = null) : ViewEffect
        data class OpenDocument(val document: FeaturedContentEntity.Document) : ViewEffect
        data class OpenProduct(val productId: String, val showPurchasedDialog: Boolean) : ViewEffect
        data class OpenDeepLink(val url: String, val link: DeepLinkItem?) : ViewEffect
    }


    /**
     * Pairs the base filter the buttons were computed for with the buttons, so
     * buildLocalFiltersData can evict and recompute them for the same filter.
     */
    data class LocalStoreFilters(val newspaperFilter: NewspaperFilter, val items: List<LocalStoreFilterAdapter.Item>)


    /**
     * Does nothing until loadCategories has stored non-empty buttons. It evicts that filter's
     * cached buttons and recomputes them, updating filterLiveData only when it already holds a
     * value.
     */
    internal fun buildLocalFiltersData(isBooksAvailable: Boolean) {
        localStoreFilters.data()?.let { initFilter ->
            setUnlimitedMode()

            LocalStoreMainRepository.getInstance().evict(initFilter.newspaperFilter)
            LocalStoreMainRepository.getInstance()
                .getFilterButtons(unlimitedMode, initFilter.newspaperFilter, isBooksAvailable)
                .orEmpty()
                .apply {
                    if (isNotEmpty()) {
                        localStoreFilters = Resource.Loaded(
                            LocalStoreFilters(initFilter.newspaperFilter, this)
                        )
                        filterLiveData.value?.let {
                            filterLiveData.postValue(it.copy(topLevelFilters = this))
                        }
                    }
                }
        }
    }


    /**
     * One-way: an active hotspot sets unlimited mode, but an inactive one never clears it.
     */
    private fun setUnlimitedMode() {
        if (isHotspotActive()) {
            unlimitedMode = true
        }
    }


    /**
     * Checked on each banner build, so a permission granted later shows up at the next rebuild.
     */
    private fun hasFineLocationPermission() = permissionHelperWrapper.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)

}

