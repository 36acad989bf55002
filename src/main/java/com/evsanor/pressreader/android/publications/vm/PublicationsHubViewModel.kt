package com.evsanor.pressreader.android.publications.vm

import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evsanor.pressreader.android.DoublePermissionsRequestFix
import com.evsanor.pressreader.android.banners.BannerPresenterInterface
import com.evsanor.pressreader.android.banners.OpenOnboardingBannerPresenter
import com.evsanor.pressreader.android.banners.TrialBannerPresenterInterface
import com.evsanor.pressreader.android.core.NetworkConnectionManager
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.ResourcesManager
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.core.advertisement.AdsRepository
import com.evsanor.pressreader.android.core.analytics.AnalyticsService
import com.evsanor.pressreader.android.core.catalog.Country
import com.evsanor.pressreader.android.core.catalog.Language
import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter
import com.evsanor.pressreader.android.core.cobranding.domain.GetCoBrandingUseCases
import com.evsanor.pressreader.android.core.cobranding.presentation.model.CoBrandingConfigurationItem
import com.evsanor.pressreader.android.core.cobranding.presentation.model.NotificationTitlesItem
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.UserSettings
import com.evsanor.pressreader.android.core.hotzone.HotzoneController
import com.evsanor.pressreader.android.core.subscription.TrialEligibilityDelegate
import com.evsanor.pressreader.android.deeplinking.DeepLinking
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.localstore.LocalStoreMainRepository
import com.evsanor.pressreader.android.permissions.Permission
import com.evsanor.pressreader.android.permissions.PermissionHelperWrapper
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.domain.ShowRequestNotificationPermissionUseCase
import com.evsanor.pressreader.android.publications.events.FilterEvent
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.repository.BrazeRepository
import com.evsanor.pressreader.android.publications.repository.CategoriesRepository
import com.evsanor.pressreader.android.publications.repository.FilteredNewspapersRepository
import com.evsanor.pressreader.android.publications.repository.LatestIssuesRepository
import com.evsanor.pressreader.android.settings.repository.HotzoneRepository
import com.evsanor.pressreader.android.utils.extensions.plusAssign
import com.evsanor.pressreader.android.v3.featured.data.FeaturedContentRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import javax.inject.Inject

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
        const val BOOKS_ITEM_LIMIT = 20
    }

    var thumbnailUrl: String? = null
    private var isHome: Boolean = false
    private var unlimitedMode: Boolean = false
    private var unlimitedAccount: Boolean = false

    /**
     * lateinit: reading it before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var featuredPublications: HubItemView.FeaturedPublications

    /**
     * Null means not fetched yet; a failed Result is also kept, so a failure is cached like a
     * success.
     */
    private var cachedCoBrandingConfiguration: Result<CoBrandingConfigurationItem>? = null
    private var cachedNotificationTitles: Result<NotificationTitlesItem>? = null

    private var isShowingOnboardingFinishedBanner: Boolean = false

    // Filters - start
    private val filterEvent = MutableLiveData<FilterEvent>()
    override fun getFilterEvent() = filterEvent

    private val filterLiveData = MutableLiveData<BasePublicationsFilterableViewModel.FilterData>()
    override fun getFilterLiveData() = filterLiveData
    // Filters - end

    private val _viewEffect = Channel<ViewEffect>(Channel.CONFLATED)
    /**
     * CONFLATED keeps only the latest undelivered effect, so if init sends RequestPermissions
     * before the view collects and another effect follows, the permission request is dropped.
     */
    val viewEffect: Flow<ViewEffect> = _viewEffect.receiveAsFlow()

    private val categoriesRepository = CategoriesRepository()

    private val filteredNewspapers = FilteredNewspapersRepository(hotzoneController)

    /**
     * Read on every access, so a change of preferred service in the manager is picked up without
     * refreshing this ViewModel.
     */
    private val service: Service get() = serviceManager.preferredService
    val services: List<Service> get() = serviceManager.services

    val categoriesImageUrl: String
        get() = categoriesRepository.categoriesImageUrl

    private val actionBannerPresenterInterface: BannerPresenterInterface = ServiceLocator.getInstance().bannerPresenterInterface
    private val trialBannerPresenter: TrialBannerPresenterInterface = ServiceLocator.getInstance().trialBannerPresenter
    private val openOnboardingBannerPresenter: OpenOnboardingBannerPresenter = ServiceLocator.getInstance().openOnboardingBannerPresenter

    private var showHotspotBanner: Boolean = false

    /**
     * Read once at construction; later configuration changes are not seen by this instance.
     */
    private val presentIssueAsExemplar: Boolean = appConfig.catalogSettings.presentIssueAsExemplar

    private val hotspotStatusSubject: PublishSubject<Int> = PublishSubject.create()
    private val subscription = CompositeDisposable()

    private var localStoreFilters: Resource<LocalStoreFilters> = Resource.Uninitialized()

    /**
     * Starts in Loading so the first collector shows progress before any sections arrive.
     */
    val sectionsFlow: MutableStateFlow<Resource<List<HubItemView<*>>>> = MutableStateFlow(Resource.Loading())

    val showOnboardingFinishedBanner = MutableLiveData<Boolean>()
    val shouldRequestPermissionForGiftBanner = MutableLiveData<Boolean>()
    val swipeRefreshing = MutableLiveData<Boolean>()

    val countries: MutableList<Country> = ArrayList()
    val languages: MutableList<Language> = ArrayList()

    /**
     * The latest issues count comes from an integer resource, so it can differ by resource
     * qualifier.
     */
    val latestIssues = LatestIssuesRepository(resourcesManager.getInteger(R.integer.publications_latest_issues_count))

    private var brazeCards: List<HubItem.BrazeBanner> = emptyList()

    // The edit button is shown only when onboarding is supported and the catalog is off
    val isShowEditButton: Boolean = appConfig.onboardingSettings.isOnboardingSupported &&
            !appConfig.navigationOptions.isCatalogEnabled

    init {
        // Runs once per ViewModel instance and overwrites the repository on the shared
        // LocalStoreMainRepository singleton, so the most recently created hub ViewModel wins.
        LocalStoreMainRepository.getInstance().booksRepository = booksRepository
    }

    /**
     * Must be called before the view relies on effects or Braze cards. Calling it twice subscribes
     * to network changes twice, starts the Braze listener and billing connection again, and sends
     * another permission request.
     */
    fun init(isHome: Boolean) {
        this.isHome = isHome

        subscribeOnEvents()

        initBrazeCardsIfNeeded()

        val set = mutableSetOf<Permission>()

        // LOCATION is asked for only when hotspots are enabled and the user settings still call
        // for the geofencing prompt.
        if (appConfig.features.isHotspotsEnable && userSettings.needToShowRequestGeofencing()) {
            set += Permission.LOCATION
        }
        // The push permission only exists as a runtime permission from Android 13 (TIRAMISU);
        // below that, nothing is added for notifications. The flag is set when PUSH is queued,
        // before the effect is sent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && showRequestNotificationPermissionUseCase.invoke()) {
            set += Permission.PUSH
            DoublePermissionsRequestFix.setPermissionsWasRequested(true)
        }
        // Sent even when the set is empty, so the collector must treat an empty set as nothing to
        // request.
        sendEffect(ViewEffect.RequestPermissions(set))

        trialEligibilityDelegate.startBillingConnection()

        // Each network change re-sends the last known hotzone status rather than querying a fresh
        // one. The subscription joins the composite disposable, so everything added there is
        // released together.
        val disposable = NetworkConnectionManager.subscribe {
            sendEffect(ViewEffect.HotzoneStatusChanged(hotzoneController.getLastStatus()))
        }

        subscription += disposable
    }

    private fun initBrazeCardsIfNeeded() {
        // Braze cards are loaded only when the feature is on and offline mode is not available;
        // otherwise brazeCards stays empty.
        if (appConfig.features.isBrazeCardsEnabled && !serviceReachability.isOfflineAvailable) {
            initBrazeCards()
        }
    }

    private fun initBrazeCards() {
        brazeRepository.startListening()

        // Collection is tied to viewModelScope, so it stops when the ViewModel is cleared; each
        // emission replaces the whole list rather than merging.
        viewModelScope.launch {
            brazeRepository.getCardsFlow().collect { cards ->
                brazeCards = cards
            }
        }
    }

}
