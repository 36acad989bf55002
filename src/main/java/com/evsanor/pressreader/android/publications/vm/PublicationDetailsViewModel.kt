/*
 * Drives a publication details screen. `init` takes the screen arguments once and resolves a cid.
 * If none is given, `loadCatalog` picks the highest-rated title of the primary service.
 * `initWithCid` then wires RxBus events, builds the subscription `result` and fetches the
 * thumbnail base URL. After that it loads the newspaper with its masthead, then the first page of
 * latest issues, then supplements, editions and the bundle state. Only at the end of that chain is
 * `latestIssuesFirstPage` posted. `result`, `cid` and the `subscription` disposables are shared by
 * these steps, and `onCleared` tears the event wiring down.
 */
package com.evsanor.pressreader.android.publications.vm

import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.evsanor.pressreader.android.DoublePermissionsRequestFix
import com.evsanor.pressreader.android.core.Optional
import com.evsanor.pressreader.android.core.OrderHelper
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.data
import com.evsanor.pressreader.android.core.isLoaded
import com.evsanor.pressreader.android.core.isNotLoadedAndNotLoading
import com.evsanor.pressreader.android.core.merge
import com.evsanor.pressreader.android.core.ResourcesManager
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.autodelivery.repository.AutoDeliverySubscriptionRepository
import com.evsanor.pressreader.android.core.catalog.MastheadInfo
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createEmptyFilter
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.BundleRepository
import com.evsanor.pressreader.android.core.catalog.bundles.filterByCids
import com.evsanor.pressreader.android.core.catalog.bundles.hasTitleInBundles
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter.ComparatorDate
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter.ComparatorServerSorting
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter.PrivilegeTitleSort
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.events.AutoDeliveryChanged
import com.evsanor.pressreader.android.core.events.CatalogUpdated
import com.evsanor.pressreader.android.core.events.ServiceAdded
import com.evsanor.pressreader.android.core.events.ServiceRemoved
import com.evsanor.pressreader.android.core.hotzone.HotzoneController
import com.evsanor.pressreader.android.core.net.CatalogService
import com.evsanor.pressreader.android.core.net.ClientConfigService
import com.evsanor.pressreader.android.core.net.PublicationFavoriteService
import com.evsanor.pressreader.android.core.net.SubscriptionService
import com.evsanor.pressreader.android.core.purchase.UserBundleProduct
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.calendar.vm.CalendarVM
import com.evsanor.pressreader.android.publications.domain.ShowRequestNotificationPermissionUseCase
import com.evsanor.pressreader.android.publications.model.FavoriteStatus
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.repository.FilteredNewspapersRepository
import com.evsanor.pressreader.android.publications.repository.LatestIssuesRepository
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.utils.datetime.daysBetween
import com.evsanor.pressreader.android.utils.extensions.subscribeEmpty
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlin.comparisons.then
import kotlin.math.max
import timber.log.Timber

class PublicationDetailsViewModel @Inject constructor(
    private val bundleRepository: BundleRepository,
    private val resourcesManager: ResourcesManager,
    private val appConfiguration: AppConfiguration,
    private val showRequestNotificationPermissionUseCase: ShowRequestNotificationPermissionUseCase,
    private val serviceManager: ServiceManager,
) : ViewModel() {

    /**
     * Null until `init` supplies one or `onCatalogLoaded` picks the top-rated title; `reload`
     * branches on it.
     */
    var cid: String? = null
    var title: String? = null
    /**
     * Rebuilt from scratch by `initResult` whenever the service, auto-delivery or service list
     * changes; null before `initWithCid` runs.
     */
    var result: OrderHelper.Result? = null
    /**
     * Written by `loadConfig` on a computation thread before the first `loadNewspaperInfo` call.
     */
    var baseUrl: String = ""
    val isLatestIssuesAutoDownloadHeaderPresent = true
    val isLatestIssuesServiceSelectionHeaderPresent = true
    val newspaper = MutableLiveData<Newspaper>()
    /**
     * Stays Uninitialized until the supplements, editions and bundle state have loaded, so
     * observers see the issue list only when the subscription UI can be decided.
     */
    val latestIssuesFirstPage: MutableLiveData<Resource<List<Newspaper>>> =
        MutableLiveData<Resource<List<Newspaper>>>().apply { postValue(Resource.Uninitialized()) }
    val actionLiveData = MutableLiveData<PublicationDetailsActionEvent>()
    val supplements = MutableLiveData<List<HubItem.Newspaper>>()
    val editions = MutableLiveData<List<HubItem.Newspaper>>()
    /**
     * Parsed in `init` before `reload`, which matters because the lazy `latestIssuesRepository`
     * reads it for its page size.
     */
    var selectedDate: Date? = null
    var calendarViewModel: CalendarVM? = null
    val isSubscriptionChecked = MutableLiveData<Boolean>()
    val isSubscriptionCheckProgressVisible = MutableLiveData<Boolean>()
    val isSubscriptionEnabledSuccessfully = MutableLiveData<Boolean>()
    val isSupplementsSubscriptionAsked = MutableLiveData<Boolean>()
    /**
     * True only when every way of reading the title is ruled out: no free app, hotspot, free
     * title, trial, remaining issue credits, unlimited plan, web-update URL, or bundle covering
     * the cid. For example, a paid title outside every purchased, trial and account bundle yields
     * true, while an empty `result` status alone does not.
     */
    val isSubscriptionNeeded: Boolean
        get() {
            val subscriptionStatus = result?.status
            val isFreeApp = appConfiguration.oemParams.isFreeApp
            val isFreePublication = newspaper.value?.isFree == true
            val isTrial = subscriptionStatus?.hasActiveTrial() == true
            val isRunningOut =
                subscriptionStatus?.balanceInIssues == true && subscriptionStatus.remainigCredits > 0
            // For a supplement with cid B and parent A this becomes [A, B], so a bundle holding
            // only the parent still counts as covering it.
            val needCid = mutableListOf<String>()
            cid?.let { needCid.add(it) }
            newspaper.value?.let { nsp ->
                if (nsp.isSupplement) {
                    nsp.parentCid?.let { needCid.add(0, it) }
                }
            }
            // True when one of the account bundles contains the title (or its parent)
            val inBundleHasPublication = subscriptionStatus?.accountBundles?.any {
                // Each account bundle id is matched against the loaded bundle list; when bundles
                // are not loaded, `data()` is null and that entry counts as not covering the
                // title.
                bundleRepository.bundles.value?.data()?.filter { bundle ->
                    bundle.id == it.bundleId
                }?.hasTitleInBundles(
                    needCid,
                    true
                ) == true
            } ?: false
            // The title counts as unsuppliable only when purchased active bundles, trial active
            // bundles and account bundles all lack every cid in `needCid`.
            val subscriptionStatusCantSupplyCid =
                !bundleRepository.haveAnyTitleInPurchasedActiveBundles(
                    needCid,
                    true
                ) && !bundleRepository.haveAnyTitleInTrialActiveBundles(
                    needCid,
                    true
                ) && !inBundleHasPublication
            val unlimitedPlan = subscriptionStatus?.isUnlimited == true
            val webUpdateUrlString = appConfiguration.oemParams.webUpdateSubscriptionUrl

            // A non-empty web update subscription URL alone makes this false.
            return !isFreeApp && !isHotSpotActive &&
                    !isFreePublication &&
                    !isTrial &&
                    !isRunningOut &&
                    subscriptionStatusCantSupplyCid &&
                    !unlimitedPlan &&
                    webUpdateUrlString.isEmpty()
        }

    val alertMessage = MutableLiveData<String>()
    val onSubscriptionsUpdated = MutableLiveData<Boolean>()
    val selectedService = MutableLiveData<Service>()
    /**
     * Registered with `observeForever`, which is not lifecycle-bound, so `onCleared` must remove
     * it.
     */
    private var selectedServiceObserver: Observer<Service>? = null
    /**
     * Holds the event, config, newspaper and status subscriptions added by `initWithCid` and the
     * loaders; cleared in `onCleared`.
     */
    private val subscription = CompositeDisposable()
    val isFavorite: MutableLiveData<FavoriteStatus> = MutableLiveData<FavoriteStatus>()
    val isFavoriteVisible: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    private val publicationFavoriteService = PublicationFavoriteService()
    /**
     * Only the latest favorite request is kept; `onFavorite` disposes the previous one before
     * starting another.
     */
    private var favoriteSubscription: Disposable? = null
    private var newspaperProvider: NewspaperDbAdapter =
        ServiceLocator.getInstance().getNewspaperProvider()
    /**
     * Kept apart from `subscription` so `loadBundleRepository` can drop its own previous observer
     * without touching the event wiring.
     */
    private val bundleRepositoryLoadDisposable = CompositeDisposable()
    /**
     * Set by the bundle-load callbacks; until then, purchased-product updates do not post
     * `onSubscriptionsUpdated`.
     */
    val isBundleRepositoryLoaded = AtomicBoolean(false)
    /**
     * Uses the explicitly selected service if any, else `service`. The status comes from the
     * service's cached value, or from `SubscriptionService` when none is cached. The subscription
     * flag is true when an auto-delivery record exists for the cid. The `!!` calls throw if
     * neither service resolves.
     */
    private fun initResult(cid: String) {
        result = OrderHelper.Result().apply {
            setCid(cid)
            setService(selectedService.value ?: this@PublicationDetailsViewModel.service)
            if (getService()!!.subscriptionStatus == null) {
                setStatus(SubscriptionService.getSubscriptionStatus(getService()))
            } else {
                setStatus(getService()!!.subscriptionStatus)
            }
            setSubscription(AutoDeliverySubscriptionRepository.getByCid(cid, getService()) != null)
        }
    }

    /**
     * Screen arguments passed to `init`; `date` is parsed into `selectedDate` and the rest back
     * the getters below.
     */
    data class PublicationDetails(
        val cid: String?,
        val title: String?,
        val preferredServiceName: String?,
        val isSubscribeButtonEnabled: Boolean,
        val forceDownload: Boolean,
        val editionMode: Boolean,
        val date: String?,
    )

    private var publicationDetails: PublicationDetails? = null
    /**
     * Looked up by the name given in the screen arguments; before `init`, the lookup receives a
     * null name.
     */
    val preferredService: Service?
        get() {
            return serviceManager.getByName(publicationDetails?.preferredServiceName)
        }

    /**
     * Falls back to the primary service of the service manager when no preferred one resolves.
     */
    private val service: Service?
        get() {
            return preferredService ?: ServiceLocator.getInstance().getServiceManager()
                .primaryService
        }
    val isSubscribeButtonEnabled: Boolean
        get() {
            return publicationDetails?.isSubscribeButtonEnabled ?: false
        }
    val forceDownload: Boolean
        get() {
            return publicationDetails?.forceDownload ?: false
        }
    private val editionMode: Boolean
        get() {
            return publicationDetails?.editionMode ?: false
        }
    /**
     * Read once at construction and used by `loadAdditionalNewspapers` to order supplements and
     * editions.
     */
    private val publicationDetailsSupplementsSort =
        appConfiguration.oemParams.publicationDetailsSupplementsSort
    /**
     * Only the first call stores the arguments and starts loading, so a second call with other
     * arguments is ignored. The notification permission check below runs on every call.
     */
    fun init(publicationDetails: PublicationDetails) {
        if (this.publicationDetails == null) {
            this.publicationDetails = publicationDetails
            cid = publicationDetails.cid
            title = publicationDetails.title
            try {
                // Slashes and dashes are stripped so both separated and compact forms parse. A
                // null date becomes "", whose parse throws; this is logged and leaves
                // `selectedDate` null.
                val sdf = SimpleDateFormat("yyyyMMdd", Locale.US)
                selectedDate =
                    sdf.parse(publicationDetails.date?.replace("/", "")?.replace("-", "") ?: "")
            } catch (t: Throwable) {
                Timber.e(t)
            }
            reload()

            val featureIsFavouriteEnabled = appConfiguration.features.isFavouriteEnabled
            isFavoriteVisible.postValue(featureIsFavouriteEnabled)
        }

        // The permission request is only posted on API 33 and above when the use case allows it;
        // the shared flag records that a request was made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && showRequestNotificationPermissionUseCase()) {
            actionLiveData.postValue(PublicationDetailsActionEvent.RequestNotificationPermission())
            DoublePermissionsRequestFix.permissionsWasRequested = true
        }
    }

    /**
     * Returns the loaded bundles that contain the current cid; null when no cid is set or bundles
     * have not loaded yet.
     */
    fun getSkusForCid(): List<Bundle>? {
        return cid?.let { cid ->
            bundleRepository.bundles.value.data()?.filterByCids(listOf(cid))
        }
    }

    /**
     * With no cid, the catalog is loaded first and `onCatalogLoaded` calls `initWithCid` itself.
     */
    fun reload() {
        if (cid != null) {
            initWithCid(cid!!)
        } else {
            loadCatalog()
        }
    }

    /**
     * Asks the repository for all latest issues of the current service and cid pair; does nothing
     * if either is null.
     */
    fun loadMoreDates() {
        service?.let { service ->
            cid?.let { cid ->
                latestIssuesRepository.loadAllLatestIssues(service to cid)
            }
        }
    }
    /**
     * Default page size, used when no date is selected or the selected date is close.
     */
    private val latestIssuesPageSize = 31
    /**
     * Created on first use, which is in `initWithCid`, after `init` has set `selectedDate`. If
     * `daysBetween` gives 40, the size is max(31, 42) = 42, so the page reaches back to the
     * selected issue.
     */
    private val latestIssuesRepository by lazy {
        LatestIssuesRepository(
            pageSize = max(
                latestIssuesPageSize,
                selectedDate?.let { Date().daysBetween(it) + 2 } ?: latestIssuesPageSize)
        )
    }
    val latestIssues = MutableLiveData<Resource<List<Newspaper>>>().apply { postValue(Resource.Uninitialized()) }
    /**
     * Assigned in `initWithCid` only when a service resolves, and read later in that same method.
     */
    private lateinit var latestIssuesSubject: BehaviorSubject<Resource<List<Newspaper>>>

    /**
     * Returns without loading when there is no primary service. The filter asks for latest issue
     * dates sorted by date, skipping supplements.
     */
    private fun loadCatalog() {
        (ServiceLocator.getInstance().getServiceManager().primaryService ?: return).let {
            val filter = NewspaperFilter(NewspaperFilter.Mode.LatestIssueDates)
            filter.sort = NewspaperFilter.SortType.Date
            filter.service = it
            filter.title = filter.title
            filter.path = it.name
            filter.skipSupplementsSelection = true

            // Data may arrive through the callback or as the immediate return value; both paths go
            // to `onCatalogLoaded`.
            FilteredNewspapersRepository().loadForFilterIfNeeded(filter) { newspapers ->
                onCatalogLoaded(newspapers)
            }?.let { loadedData ->
                onCatalogLoaded(loadedData)
            }
        }
    }

    /**
     * Ignores anything but a non-empty loaded list. For rates 5, 9 and 7, the title rated 9
     * becomes `cid` and is initialized.
     */
    private fun onCatalogLoaded(newspapers: Resource<List<Newspaper>>) {
        if (newspapers is Resource.Loaded) {
            if (newspapers.data.isNotEmpty()) {
                cid = newspapers.data.sortedByDescending { it.rate }
                    .firstOrNull()?.cid?.also { cid ->
                        initWithCid(cid)
                    }
            }
        }
    }

    /**
     * Builds the calendar model and latest-issues stream, subscribes to catalog, order, service
     * and auto-delivery events, then loads config and newspaper info. Each call adds a new set of
     * subscriptions to `subscription`.
     */
    private fun initWithCid(cid: String) {
        this.calendarViewModel = CalendarVM(cid, latestIssuesRepository)
        (service)?.let {
            latestIssuesSubject = latestIssuesRepository.obtainLatestIssuesSubject(it to cid)
        }
        subscription.add(
            RxBus.getDefault().observerFor(CatalogUpdated::class.java)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    // A catalog update refreshes the newspaper and masthead, and may start the
                    // first-page load if it has not happened.
                    loadNewspaperInfo(cid)
                })
        subscription.add(
            RxBus.getDefault().observerFor(OrderHelper.OrderCompleteEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    updateSubscriptionStatus()
                })
        subscription.add(RxBus.getDefault()
            .observerFor(ServiceAdded::class.java)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                // Service list changes can change the effective service, so `result` is rebuilt
                // before the status refresh and check-state update.
                initResult(cid)
                updateSubscriptionStatus()
                updateSubscriptionChecked()
            })
        subscription.add(RxBus.getDefault()
            .observerFor(ServiceRemoved::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                initResult(cid)
                updateSubscriptionStatus()
                updateSubscriptionChecked()
            })
        subscription.add(RxBus.getDefault()
            .observerFor(AutoDeliveryChanged::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                initResult(cid)
                updateSubscriptionStatus()
                updateSubscriptionChecked()
            })
        val purchasedBundleProductsObserver = bundleRepository.purchasedBundleProducts
        subscription.add(purchasedBundleProductsObserver.subscribe {
            // Ignored until the first bundle load has finished, so the initial load does not post
            // a spurious update.
            if (it.isLoaded() && isBundleRepositoryLoaded.get()) {
                onSubscriptionsUpdated.postValue(true)
            }
        })
        subscription.add(latestIssuesSubject.observeOn(AndroidSchedulers.mainThread()).subscribe { latestIssues.value = it })
        // The thumbnail base URL is fetched off the main thread first, and only then is the
        // newspaper loaded, so `baseUrl` is set before `newspaper` is posted.
        subscription.add(
            loadConfig()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                loadNewspaperInfo(cid)
            })
        if (ServiceLocator.getInstance().appConfiguration.features.isHotspotsEnable) {
            subscription.add(ServiceLocator.getInstance().hotzoneController.registerObserver(hotzoneObserver))
        }
        // Gives the subscription checkbox its initial state before any events arrive.
        initResult(cid)
        updateSubscriptionChecked()
        // Starting from the current service makes the immediate `observeForever` delivery of an
        // unchanged value a no-op.
        var lastSelectedService: Service? = service
        selectedServiceObserver = object : Observer<Service> {
            override fun onChanged(newService: Service) {
                if (newService != lastSelectedService) {
                    lastSelectedService = newService
                    // Remembers the chosen service per title under a cid-specific key in the
                    // custom user settings.
                    ServiceLocator.getInstance().userSettings.getCustom().edit()
                        .putLong("Order-PreferService-" + cid, newService.id).apply()
                    initResult(cid)
                    updateSubscriptionStatus()
                    updateSubscriptionChecked()
                }
            }
        }
        selectedServiceObserver?.let {
            selectedService.observeForever(it)
        }
    }

    /**
     * Zips the stored newspaper with its masthead; a masthead error becomes an empty Optional, so
     * the title still shows without it. On a newspaper error, the two-argument subscribe receives
     * a null value and the safe calls skip the update.
     */
    private fun loadNewspaperInfo(cid: String?) {
        subscription.add(
            Single.zip(
                newspaperProvider.getNewspaperObs(cid),
                CatalogService.publicationMasthead(service, cid).map { Optional.of(it) }.onErrorReturn {Optional.empty()},
                BiFunction<Optional<Newspaper>, Optional<MastheadInfo>, Optional<Newspaper>> { newspaperOptional, mastHeadOptional ->
                    newspaperOptional.value?.setMastHead(mastHeadOptional.value)
                    newspaperOptional
                }
            ).subscribe { newspaperOptional, _ ->
                newspaperOptional?.value?.let { newspaper ->
                    this.newspaper.postValue(newspaper)
                    val favoriteStatus = FavoriteStatus(newspaper.isFavorite, newspaper.title ?: "", false)
                    isFavorite.postValue(favoriteStatus)
                    // Only the first latest-issues page is requested here, and only when it is
                    // neither loaded nor loading.
                    loadLatestIssuesFirstPageIfNeeded(cid)
                }
            }
        )
    }

    /**
     * Combines purchased products and trial bundles, and runs `onComplete` on the first combined
     * state that counts as loaded. If setup throws, the callback runs at once so the screen still
     * gets its issues.
     */
    private fun loadBundleRepository(
        onComplete: () -> Unit
    ) {
        try {
            // Drops any observer left from an earlier call so only one pending callback exists.
            bundleRepositoryLoadDisposable.clear()
            // Invoked only once, on the first loaded state
            var onCompleteCallback: (() -> Unit)? = onComplete

            bundleRepository.loadIfNeeded()

            val purchasedBundleProducts = bundleRepository.purchasedBundleProducts
            val trialBundles = bundleRepository.trialBundles
            val observer =
                Observable.combineLatest<Resource<List<UserBundleProduct>>,
                        Resource<List<Bundle>>,
                        Resource<Pair<List<UserBundleProduct>, List<Bundle>>>>(
                    purchasedBundleProducts,
                    trialBundles
                ) { purchased: Resource<List<UserBundleProduct>>,
                    trial: Resource<List<Bundle>> ->
                    merge(purchased, trial)
                }.observeOn(AndroidSchedulers.mainThread())

            bundleRepositoryLoadDisposable.add(observer.subscribe { state ->
                if (state.isLoaded()) {
                    // Nulled right after the call so later loaded emissions do not run it again.
                    onCompleteCallback?.invoke()
                    onCompleteCallback = null
                }
            })
        } catch (e: Exception) {
            Timber.e(e)
            onComplete.invoke()
        }
    }

    /**
     * Refreshes the status of the selected or fallback service and stores it in `result` before
     * notifying observers.
     */
    private fun updateSubscriptionStatus() {
        subscription.add(
            SubscriptionService.getSubscriptionStatusAsync(selectedService.value ?: service)
                .subscribe { subscriptionStatus ->
                    result?.setStatus(subscriptionStatus)
                    onSubscriptionsUpdated.postValue(true)
                })
    }

    /**
     * Mirrors `result.isSubscription` into the checkbox state; does nothing while `result` is
     * null.
     */
    private fun updateSubscriptionChecked() {
        result?.let {
            isSubscriptionChecked.postValue(it.isSubscription)
        }
    }

    /**
     * Updates the checkbox before the server call and reverts it on error. Turning auto-delivery
     * off while supplements exist passes true as the second argument. A successful enable asks
     * about supplements when there are any; otherwise it reports success.
     */
    fun setSubscription(value: Boolean) {
        // Captured before the asynchronous call so the callbacks see the supplement state at tap
        // time.
        val haveSupplements = !supplements.value.isNullOrEmpty()
        isSubscriptionCheckProgressVisible.postValue(true)
        result?.run {
            isSubscription = value
            updateSubscriptionChecked()
            AutoDeliverySubscriptionRepository.manageSubscriptions(
                cid,
                !value && haveSupplements,
                isSubscription,
                false,
                getService(),
                object : AutoDeliverySubscriptionRepository.OnSubscriptionProcessedListener {
                    override fun onSubscriptionProcessed() {
                        isSubscriptionCheckProgressVisible.postValue(false)
                        if (value) {
                            if (haveSupplements) {
                                isSupplementsSubscriptionAsked.postValue(true)
                            } else {
                                isSubscriptionEnabledSuccessfully.postValue(true)
                            }
                        }
                    }

                    override fun onError(errorMessage: String?) {
                        isSubscriptionCheckProgressVisible.postValue(false)
                        // Restores the previous value so the checkbox matches the server state.
                        isSubscription = !value
                        updateSubscriptionChecked()
                        alertMessage.postValue(errorMessage ?: "")
                    }
                })
        }
    }

    /**
     * Answers the supplements question. Declining skips the server call and reports success
     * directly, since the main subscription is already on.
     */
    fun setSupplementsSubscription(value: Boolean) {
        if (value) {
            result?.run {
                AutoDeliverySubscriptionRepository.manageSubscriptions(
                    cid,
                    false,
                    true,
                    true,
                    getService(),
                    object : AutoDeliverySubscriptionRepository.OnSubscriptionProcessedListener {
                        override fun onSubscriptionProcessed() {
                            isSubscriptionEnabledSuccessfully.postValue(true)
                        }

                        override fun onError(errorMessage: String?) {
                            alertMessage.postValue(errorMessage ?: "")
                        }
                    })
            }
        } else {
            isSubscriptionEnabledSuccessfully.postValue(true)
        }
    }

    /**
     * `blockingGet` waits for the URL, which is why the caller subscribes on a computation
     * scheduler. Without a service, `baseUrl` keeps its value.
     */
    private fun loadConfig(): Completable {
        return Completable.fromAction {
            service?.let {
                baseUrl = ClientConfigService.getThumbnailUrl(service).blockingGet()
            }
        }
    }

    private fun loadLatestIssuesFirstPageIfNeeded(cid: String?) {
        service?.let { service ->
            cid?.let { cid ->
                val key = service to cid
                val initialPageLoadingStatus = latestIssuesRepository.obtainLatestIssuesResource(key)
                // Both checks avoid a second request when data exists or a load is already in
                // flight, for example after a repeated catalog update.
                if (initialPageLoadingStatus.data().isNullOrEmpty() && initialPageLoadingStatus.isNotLoadedAndNotLoading()) {
                    latestIssuesRepository.loadFirstPageOfLatestIssues(key) { resource ->
                        if (resource.isLoaded()) {
                            processLatestIssuesFirstPage(resource)
                        }
                    }
                }
            }
        }
    }

    /**
     * An empty or unloaded first page stops here, so `latestIssuesFirstPage` stays Uninitialized.
     */
    private fun processLatestIssuesFirstPage(loadedLatestIssues: Resource<List<Newspaper>>?) {
        loadedLatestIssues?.data()?.let { latestIssues ->
            if (latestIssues.isEmpty()) {
                return@let
            }
            loadAdditionalData(latestIssues)
        }
    }

    /**
     * Does nothing while `newspaper` has no value. Edition mode skips supplements and editions and
     * waits only for bundles; otherwise both lists are fetched in parallel before the bundle wait.
     */
    private fun loadAdditionalData(latestIssues: List<Newspaper>) {
        this.newspaper.value?.let { newspaper ->
            if (editionMode) {
                loadBundleRepository {
                    isBundleRepositoryLoaded.set(true)
                    latestIssuesFirstPage.postValue(Resource.Loaded(latestIssues))
                }
            } else {
                subscription.add(
                    Single.zip(
                        loadAdditionalNewspapers(
                            newspaper,
                            AdditionalNewspapersType.SUPPLEMENTS
                        ),
                        loadAdditionalNewspapers(
                            newspaper,
                            AdditionalNewspapersType.REGIONAL_EDITIONS
                        ),
                        BiFunction<List<HubItem.Newspaper>, List<HubItem.Newspaper>, Pair<List<HubItem.Newspaper>, List<HubItem.Newspaper>>>
                        { supplements, editions -> Pair(supplements, editions) }
                    ).subscribe { supplementsEditions ->
                        supplements.postValue(supplementsEditions.first)
                        editions.postValue(supplementsEditions.second)
                        loadBundleRepository {
                            isBundleRepositoryLoaded.set(true)
                            latestIssuesFirstPage.postValue(Resource.Loaded(latestIssues))
                        }
                    }
                )
            }
        }
    }

    /**
     * Removes the forever observer, clears subscriptions, unregisters from the hotzone controller
     * when hotspots are enabled, and clears the repository and any favorite request.
     */
    override fun onCleared() {
        super.onCleared()
        selectedServiceObserver?.let {
            selectedService.removeObserver(it)
        }
        subscription.clear()
        if (ServiceLocator.getInstance().appConfiguration.features.isHotspotsEnable) {
            ServiceLocator.getInstance().hotzoneController.onUnregisterObserver()
        }
        latestIssuesRepository.clear()
        favoriteSubscription?.dispose()
    }

    /**
     * Read by `isSubscriptionNeeded`; a true value removes the need to subscribe.
     */
    private var isHotSpotActive = false
    /**
     * Acts only when the preferred online service is primary and the event reports an active zone
     * with notifications. It then recomputes the flag from the controller's last status and
     * prompts a subscription UI refresh.
     */
    private val hotzoneObserver =
        HotzoneController.HotzoneObserver {
            val preferredService = ServiceLocator.getInstance().serviceReachability.getPreferredOnlineService(null)
            if (preferredService?.isPrimary == true && it.first.isActive && it.first.notificationEnabled == true) {
                isHotSpotActive = ServiceLocator.getInstance().hotzoneController.lastStatus.let { it.isActive && it.notificationEnabled == true }
                onSubscriptionsUpdated.postValue(true)
            }
        }

    /**
     * Flips the flag locally and posts it at once, then sends it on an IO thread using the service
     * from `result`. An error posts the status with the third flag false plus an alert; completion
     * posts it with the third flag true.
     */
    fun onFavorite() {
        favoriteSubscription?.dispose()
        this.newspaper.value?.also {
            it.setIsFavorite(!it.isFavorite)
            isFavorite.postValue(FavoriteStatus(it.isFavorite, it.title ?: "", false))

            favoriteSubscription = publicationFavoriteService.setFavorite(result?.getService(), it, it.isFavorite)
                .subscribeOn(Schedulers.io())
                .doOnError { _ ->
                    isFavorite.postValue(FavoriteStatus(it.isFavorite, it.title ?: "", false))
                    alertMessage.postValue(resourcesManager.getString(R.string.error_contacting_server))
                }
                .doOnComplete {
                    isFavorite.postValue(FavoriteStatus(it.isFavorite, it.title ?: "", true))
                }
                .subscribeEmpty()

        }
    }

    /**
     * Computed once at construction; when true, no supplements or editions are requested.
     */
    private val isSupplementsTabDisabled: Boolean =
            appConfiguration.oemParams.singleTitleMode &&
                appConfiguration.oemParams.newsFeedApi != AppConfiguration.NewsFeedAPIMode.None

    /**
     * The type decides whether the parent goes into `parentForEditions` or `parentItem`. The
     * title's own service is used when its name resolves, and the order comes from the
     * configuration. Any error yields an empty list, so the zip in `loadAdditionalData` still
     * completes.
     */
    private fun loadAdditionalNewspapers(parentNewspaper: Newspaper, type: AdditionalNewspapersType): Single<List<HubItem.Newspaper>> {
        if (isSupplementsTabDisabled) {
            return Single.just(listOf())
        }
        val filter: NewspaperFilter = createEmptyFilter().apply {
            when (type) {
                AdditionalNewspapersType.REGIONAL_EDITIONS -> parentForEditions = parentNewspaper
                AdditionalNewspapersType.SUPPLEMENTS -> parentItem = parentNewspaper
            }
            parentNewspaper.serviceName?.let {
                ServiceLocator.getInstance().serviceManager.getByName(it)
                    ?.let { service ->
                        this.service = service
                    }
            }
            fillCountries = true
            // Smart edition mode asks for the configured order; other modes ask for rate order.
            sort = if (appConfiguration.appMode.isSmartEdition) {
                NewspaperFilter.SortType.Order
            } else {
                NewspaperFilter.SortType.Rate
            }
        }

        return ServiceLocator.getInstance()
            .newspaperProvider
            .filterObs(filter)
            .map { unsortedList ->
                with(ServiceLocator.getInstance().appConfiguration) {
                    when {
                        // This build always uses server sorting, whatever the supplements sort
                        // setting says.
                        appBuild.isKyoskoymas -> {
                            unsortedList.sortedWith(ComparatorServerSorting())
                        }

                        else -> {
                            val sortedList = when (publicationDetailsSupplementsSort) {
                                AppConfiguration.PublicationDetailsSupplementsSort.Default -> {
                                    unsortedList.sortedWith(ComparatorServerSorting())
                                }

                                AppConfiguration.PublicationDetailsSupplementsSort.Date -> {
                                    unsortedList.sortedWith(ComparatorDate())
                                }

                                else -> {
                                    // Any other setting puts privileged titles first, then server
                                    // order among equals.
                                    unsortedList.sortedWith(
                                        PrivilegeTitleSort().then(ComparatorServerSorting())
                                    )
                                }
                            }
                            sortedList
                        }
                    }
                }
            }
            .map {
                it.map {
                    // The third argument marks regional editions, letting the same item type serve
                    // both lists.
                    HubItem.Newspaper(
                        it,
                        true,
                        type == AdditionalNewspapersType.REGIONAL_EDITIONS,
                        false
                    )
                }
            }
            .onErrorReturn {
                listOf()
            }
    }

    /**
     * Selects which relation to the parent `loadAdditionalNewspapers` queries.
     */
    enum class AdditionalNewspapersType {
        SUPPLEMENTS,
        REGIONAL_EDITIONS
    }
}
