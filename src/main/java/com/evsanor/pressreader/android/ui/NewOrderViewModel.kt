/*
 * Drives the order screen for one publication. It finds the publication by cid in the local
 * newspaper database, settles which service it is read from, and loads its issue dates,
 * subscription status, access and payment options. It turns all of this into State copies and
 * one-shot Effects. init must run first: it fills orderModel, subscribes to bus events and starts
 * a chain that goes loadNewspaperAsyncTask, processObsSuccess, onObsSubscribed,
 * loadSupplementAsyncTask, fetchDates, fetchDataTask and finally subscribeOnDates. Every step
 * reads and writes the shared mutable orderModel, and loadPaymentInfo sets the access fields.
 * updateButtons recomputes the order button, payment options and download state from those fields,
 * so most steps end by calling it.
 */
package com.evsanor.pressreader.android.ui

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.evsanor.pressreader.android.base.BaseViewModel
import com.evsanor.pressreader.android.core.NetworkConnectionManager
import com.evsanor.pressreader.android.core.OrderHelper
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.core.analytics.AnalyticsService
import com.evsanor.pressreader.android.core.autodelivery.repository.AutoDeliverySubscriptionRepository
import com.evsanor.pressreader.android.core.catalog.CatalogManager
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.MastheadInfo
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createEmptyFilter
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter
import com.evsanor.pressreader.android.core.cobranding.domain.GetCoBrandingUseCases
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.UserSettings
import com.evsanor.pressreader.android.core.events.CatalogReady
import com.evsanor.pressreader.android.core.events.PublicationFavoriteChanged
import com.evsanor.pressreader.android.core.events.ServiceAdded
import com.evsanor.pressreader.android.core.events.SubscriptionChangedEvent
import com.evsanor.pressreader.android.core.hotzone.HotzoneController
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog
import com.evsanor.pressreader.android.core.net.CatalogService
import com.evsanor.pressreader.android.core.net.ClientConfigService
import com.evsanor.pressreader.android.core.net.PublicationFavoriteService
import com.evsanor.pressreader.android.core.net.SubscriptionService
import com.evsanor.pressreader.android.core.net.model.IssueAccessStatus
import com.evsanor.pressreader.android.core.net.repository.IssueRepository
import com.evsanor.pressreader.android.core.net.repository.SubscriptionsRepository
import com.evsanor.pressreader.android.core.onboarding.net.PublicationService
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.iap.BillingServiceFacade
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.mylibrary.MyLibraryGroup
import com.evsanor.pressreader.android.order.OrderModel
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.repository.LatestIssuesRepository
import com.evsanor.pressreader.android.registration.Subscription
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import com.evsanor.pressreader.android.ui.NewOrderContract.Action
import com.evsanor.pressreader.android.ui.NewOrderContract.Effect
import com.evsanor.pressreader.android.ui.NewOrderContract.State
import com.evsanor.pressreader.android.utils.parseSimpleDateRaw
import com.evsanor.pressreader.android.utils.extensions.plusAssign
import com.evsanor.pressreader.android.utils.extensions.isNotNullNorEmpty
import com.evsanor.pressreader.android.utils.extensions.subscribeEmpty
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.LinkedList
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import timber.log.Timber

/**
 * The view model gets its collaborators by constructor injection. Every UI update is
 * setState(viewState.value.copy(...)), which reads the current state each time, so several
 * setState calls in a row build on one another and do not overwrite each other's fields.
 */
open class NewOrderViewModel @Inject constructor(
    private val serviceReachability: ServiceReachability,
    private val serviceManager: ServiceManager,
    private val subscriptionsRepository: SubscriptionsRepository,
    private val billingService: BillingServiceFacade,
    private val issueRepository: IssueRepository,
    private val newspaperAdapter: NewspaperDbAdapter,
    private val hotzoneController: HotzoneController,
    private val analyticsTracker: AnalyticsService,
    private val applicationConfiguration: AppConfiguration,
    private val userSettings: UserSettings,
    private val getCoBrandingUseCases: GetCoBrandingUseCases,
): BaseViewModel<Action, State, Effect>() {

    /**
     * Holds the bus subscriptions and one-off requests that live until onCleared. It is disposed
     * there, not cleared, and RxJava disposes at once anything added to a disposed
     * CompositeDisposable.
     */
    private val compositeSubscription = CompositeDisposable()
    /**
     * The masthead, favorite, newspaper, payment-info and favorite-change requests each keep their
     * own handle. Starting a new request of the same kind disposes the previous one first, so a
     * late result from an older request cannot overwrite a newer one.
     */
    private var mastheadSubscription: Disposable? = null
    private var favoriteSubscription: Disposable? = null
    private var newspaperSubscription: Disposable? = null
    private var paymentInfoSubscription: Disposable? = null
    private var publicationFavoriteChanged: Disposable? = null
    /**
     * Groups the date-loading work: the fetchDataTask completable and the latest-issues subject
     * subscription. fetchDates clears it rather than disposing it, so it stays usable for the next
     * reload.
     */
    private val compositeDatesSubscription = CompositeDisposable()
    /**
     * Created on first use, because setMyLibraryItem, getNewspaperState and updateUI all look
     * issues up through it.
     */
    private val libraryCatalog: MyLibraryCatalog by lazy { MyLibraryCatalog.getInstance() }
    /**
     * With Int.MAX_VALUE as the cap, the other-issues loop in buildSubItems is limited in practice
     * only by the size of mIssueDates.
     */
    private val lastIssuesNumber = Int.MAX_VALUE
    /**
     * Public mutable model shared by every step here. The fields of mResult (cid, service,
     * selectedDate, status, subscription flags) are the inputs from which nearly every state value
     * is derived.
     */
    val orderModel = OrderModel()

    /**
     * Cleared at the start of each subscribeOnDates. loadMore later reuses it with the same
     * (service, cid) key, so its results arrive through the subject that subscribeOnDates is
     * already listening to.
     */
    private val mLatestIssueRepository by lazy { LatestIssuesRepository() }
    /**
     * Stays null until loadPaymentInfo's zip stores the server answer or setIssueAccessStatus is
     * called. init skips all initial loading when it is already set.
     */
    private var mIssueAccessStatus: IssueAccessStatus? = null
    /**
     * Three states: null while payment info is loading (updateButtons then shows
     * isPaymentsLoading), true or false once known. Any failure in loadPaymentInfo stores false.
     */
    private var isAccessGranted: Boolean? = null
    /**
     * True when the service offers a trial subscription or the account already has unlimited
     * access. loadPaymentInfo sets it alongside mIssueAccessStatus.
     */
    private var isSubscriptionAvailable: Boolean? = null

    private var hotzoneObserver: HotzoneController.HotzoneObserver? = null
    /**
     * Keys are cid followed by the latest issue date formatted with PublicationService.dateFormat.
     * getNewspaperState builds its key the same way, so both places must use the same format for a
     * match.
     */
    private val recentlyNewspapers = hashSetOf<String>()
    /**
     * Thumbnail base URL, fetched with blockingGet inside processObsSuccess, which runs on the
     * computation scheduler. It can only be changed from inside this class.
     */
    var baseUrs = ""
        private set

    override fun createInitialState(): State = State()

    /**
     * Single entry point for UI actions. Every branch runs on the caller's thread and either
     * changes orderModel and recomputes state, or starts a request whose result comes back on the
     * main thread.
     */
    override fun handleAction(event: Action) {
        when (event) {
            is Action.OnFinish -> setEffect(Effect.Finish(event.code))
            Action.OnNextDateSelected -> selectNextDate()
            Action.OnPreviousDateSelected -> selectPrevDate()
            is Action.OnDateSelected -> selectDate(event.issueInfo, event.openOnSelectedDate)
            is Action.OnSetIncludeSupplements -> setIncludeSupplements(event.isChecked)
            is Action.OnSetSubscription -> setSubscription(event.isChecked)
            is Action.ButtonsStateUpdate -> {
                // isOrdering is optional. When it is null the stored ordering flag is kept, and
                // the buttons are recomputed either way.
                event.isOrdering?.let {
                    orderModel.mOrdering = it
                }
                updateButtons()
            }
            is Action.OnMastheadLoad -> loadMasthead(event.height, event.isOffline, event.isForceDark)
            is Action.OnSetNewspaper -> setSelectedNewspaper(event.newspaper)
            is Action.SelectSource -> selectSource(event.service)
            Action.FetchDates -> fetchDates()
            Action.LibraryControllerChange -> handleControllerChange()
            Action.OnResumeAction -> onResume()
            is Action.UpdatePreviewSize -> newspaperAdapter.updatePreviewSizeAsync(event.newspaper)
            // Reloads the newspaper without the progress dialog that loadNewspaper would show.
            Action.ReloadAction -> loadNewspaperAsync()
            is Action.OpenPaymentAction -> {
                val service = orderModel.mResult.service
                // The server is asked to confirm the issue only when access has not been granted
                // (null or false), offline content is not available and a service is selected. In
                // every other case the payment screen opens directly.
                if (isAccessGranted != true && !ServiceLocator.getInstance().serviceReachability.isOfflineAvailable() && service != null) {
                    setEffect(Effect.ShowProgressDialog)
                    val disposable =
                        issueRepository.requestIssueWithConfirmation(
                            orderModel.mResult.cid,
                            orderModel.mResult.selectedDate.date,
                            service
                        )
                            .subscribe({
                                setEffect(Effect.HideProgressDialog)
                                // A response with no in-app products but a formatted price means
                                // the issue can be bought from the account itself. The user is
                                // asked to confirm that price, and confirming arrives later as
                                // TryToPurchase. Example: an empty iapProducts list and a
                                // non-empty price string produce AskForPurchase with that string;
                                // any IAP product present opens payment.
                                if (it.iapProducts.isEmpty() && it.priceFormatted.isNotNullNorEmpty()) {
                                    setEffect(
                                        Effect.AskForPurchase(orderModel.mResult.selectedDate.date, it.priceFormatted ?: "")
                                    )
                                } else {
                                    onPaymentOpenRequire(event.tag)
                                }
                            },
                                {
                                    // The progress dialog is hidden before the error dialog, so
                                    // that failures never leave the spinner on screen.
                                    Timber.e(it)
                                    setEffect(Effect.HideProgressDialog)
                                    setEffect(
                                        Effect.ShowErrorDialog(R.string.error_dialog_title, it.message ?: "")
                                    )
                                })
                    // Tied to compositeSubscription so that a reply arriving after onCleared is
                    // dropped.
                    compositeSubscription += disposable
                } else {
                    onPaymentOpenRequire(event.tag)
                }
            }
            is Action.TryToPurchase -> {
                // Sends the purchase attempt for the selected cid and date. Success opens payment
                // with the flag false, unlike onPaymentOpenRequire, which computes the flag.
                setEffect(Effect.ShowProgressDialog)
                val disposable =
                    issueRepository.requestIssueWithPurchaseAttempt(
                        orderModel.mResult.cid,
                        orderModel.mResult.selectedDate.date,
                        orderModel.mResult.service
                    )
                        .subscribe({
                            setEffect(Effect.HideProgressDialog)
                            setEffect(Effect.OpenPayment(false))
                        },
                            {
                                Timber.e(it)
                                setEffect(Effect.HideProgressDialog)
                                setEffect(
                                    Effect.ShowErrorDialog(
                                        R.string.error_dialog_title,
                                        it.message ?: ""
                                    )
                                )
                            })
                compositeSubscription += disposable
            }
            Action.OnFavorite -> onFavoriteClicked()
        }
    }

    /**
     * Records the analytics event with the caller's tag, then opens payment. Whether the issue is
     * excluded from unlimited access comes from the current subscription and access status.
     */
    private fun onPaymentOpenRequire(tag: String) {
        analyticsTracker.PR_UI_SubscribeToReadButton(tag)
        setEffect(Effect.OpenPayment(isExcludedFromUnlimited()))
    }

    private fun onResume() {
        // A reload is needed when the set of services now differs from the set cached at init, or
        // when the pinned preferred service has been removed from the manager.
        if (!serviceManager.equalServices(orderModel.mAllServices) || orderModel.mPreferedService != null && !serviceManager.services.contains(orderModel.mPreferedService)) {
            onServicesChanged()
        }
        // Library downloads and favorites may have changed while the screen was in the background,
        // so buttons, menu and library item are refreshed even when no reload happened.
        updateButtons()
        updateOptionsMenu()
        setMyLibraryItem()
    }

    /**
     * Takes the current online services again and finishes the screen with code 0 when there are
     * none.
     */
    private fun onServicesChanged() {
        orderModel.mAllServices = serviceReachability.getOnlineServices()
        if (orderModel.mAllServices.isEmpty()) {
            setEffect(Effect.Finish(0))
            return
        }

        // Clearing the preferred and selected service lets OrderHelper.fillServices choose again
        // during the reload, from the new service list.
        orderModel.mPreferedService = null
        orderModel.mResult.service = null
        loadNewspaper()
    }

    /**
     * Sets up the screen once per publication. The order matters: initModel fills orderModel,
     * which bindData, the observers and the loaders all read. When an access status was injected
     * beforehand through setIssueAccessStatus, the recent list, newspaper and co-branding banner
     * are not loaded.
     */
    fun init(
        isReloadCatalog: Boolean,
        cid: String?,
        title: String?,
        isFavorite: Boolean,
        date: String?,
        forceDownload: Boolean,
        serviceName: String
    ) {
        initModel(isReloadCatalog, cid, title, isFavorite, date, forceDownload, serviceName)
        bindData()
        initHotzoneObserver()
        initEvents()
        if (mIssueAccessStatus == null) {
            loadRecentlyAsync()
            loadNewspaper()
            loadCoBrandingBanner()
        }
    }

    private fun initEvents() {
        // All bus events are observed on the main thread because the handlers change orderModel
        // and state. Bus errors are only logged and end that one subscription.
        val catalogReadyObs = RxBus.getDefault().observerFor(CatalogReady::class.java)
            .observeOn(AndroidSchedulers.mainThread())

        compositeSubscription += catalogReadyObs
            .subscribe({ onCatalogLoaded() }, { e -> Timber.e(e) })

        val onOrderCompleteObs = RxBus.getDefault()
            .observerFor(OrderHelper.OrderCompleteEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())

        compositeSubscription += onOrderCompleteObs
            .subscribe({ event -> onOrderCompletedEvent(event) }, { e -> Timber.e(e) })

        val subscriptionChangedObs = RxBus.getDefault().observerFor(SubscriptionChangedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
        // A subscription change can alter access to the selected issue, so payment info is
        // reloaded without a completion callback.
        compositeSubscription += subscriptionChangedObs
            .subscribe({ loadPaymentInfoIfNeeded(null) }, { e -> Timber.e(e) })

        val serviceAddedObs = RxBus.getDefault().observerFor(ServiceAdded::class.java)
            .observeOn(AndroidSchedulers.mainThread())
        // A newly added service changes the online service list, which triggers the same reload
        // that onResume does.
        compositeSubscription += serviceAddedObs
            .subscribe({ onServicesChanged() }, { e -> Timber.e(e) })
        // The favorite-change listener has its own disposable, because onFavoriteClicked drops it
        // and resubscribes it around each toggle.
        subscribePublicationFavoritesChanged()
    }

    private fun initModel(
        isReloadCatalog: Boolean,
        cid: String?,
        title: String?,
        isFavorite: Boolean,
        date: String?,
        forceDownload: Boolean,
        serviceName: String
    ) {
        if (isReloadCatalog) {
            // Requests each online service's catalog from CatalogManager with the flag set. The
            // CatalogReady event then drives onCatalogLoaded.
            for (service in serviceReachability.getOnlineServices()) {
                CatalogManager.get(service, true)
            }
        }
        // The named service is used unless the manager's preferred service is offline; an offline
        // preferred service always wins.
        orderModel.mPreferedService = serviceManager.getByName(serviceName)
        val preferredService = serviceManager.preferredService
        if (preferredService != null && preferredService.isOffline) {
            orderModel.mPreferedService = preferredService
        }
        orderModel.mResult.cid = cid
        orderModel.title = title

        orderModel.mIsFavorites = isFavorite
        // Both separators are removed, so a date passed with slashes and the same date with dashes
        // reduce to the same digit string before parsing. With no date the selection stays unset,
        // and processObsSuccess or subscribeOnDates later picks one.
        if (date.isNotNullNorEmpty()) {
            val d = date?.replace("/", "")?.replace("-", "") ?: ""
            orderModel.mResult.selectedDate = IssueDateInfo(
                parseSimpleDateRaw(d)
            )
        }
        orderModel.mForceDownload = forceDownload
        orderModel.mAllServices = serviceReachability.getOnlineServices()
    }

    private fun handleControllerChange() {
        setMyLibraryItem()
        updateButtons()
        // The status is re-fetched only when the account still shows issue credits above zero,
        // since a library change may have used one of them.
        if (orderModel.mResult.status != null && orderModel.mResult.status.remainigCredits > 0) {
            updateSubscriptionStatus()
        }
    }

    private fun updateSubscriptionStatus() {
        // The status replaces the model's copy only when one arrives. Issues remaining and buttons
        // are then recomputed from it, and a failure leaves the old status in place.
        compositeSubscription += SubscriptionService.getSubscriptionStatusAsyncObs(orderModel.mResult.service)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ status, e ->
                Timber.e(e)
                if (status != null) {
                    orderModel.mResult.status = status
                    updateIssuesRemaining()
                    updateButtons()
                }
            })
    }

    /**
     * Loads recently read newspapers with the local-store columns. It fills recentlyNewspapers so
     * that getNewspaperState can report Cloud for them, and it publishes the whole list as the
     * recent state.
     */
    private fun loadRecentlyAsync() {
        val filter = NewspaperFilter(NewspaperFilter.Mode.Recently)
        filter.setColumns(NewspaperDbAdapter.LOCALSTORE_COLUMNS)
        compositeSubscription += newspaperAdapter.filterObs(filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { newspapers ->
                for (newspaper in newspapers) {
                    // Entries without a latest issue date get no key, so they can never match a
                    // selected date.
                    if (newspaper.latestIssueDate != null) {
                        recentlyNewspapers.add(newspaper.cid + PublicationService.dateFormat.format(newspaper.latestIssueDate))
                    }
                }
                setState(viewState.value.copy(recent = newspapers))
            }
    }

    private fun initHotzoneObserver() {
        // Collected on the IO dispatcher for as long as viewModelScope lives. collectLatest
        // cancels the handler for a value still being processed when a newer notification title
        // list arrives.
        viewModelScope.launch(Dispatchers.IO) {
            getCoBrandingUseCases.getNotificationTitles()
                .collectLatest {
                    HotzoneObserverAction(this@NewOrderViewModel)(it)
                }
        }
    }

    /**
     * Internal so that HotzoneObserverAction can call it after updating
     * orderModel.notificationTitlesItem.
     */
    internal fun updateHotZoneInfo() {
        val isCoBrandingAvailable = orderModel.notificationTitlesItem

        // Titles are shown only when a service is selected, titles exist, the service is primary
        // or offline, and the last hotzone status is active with notifications on. Otherwise the
        // state keeps whatever titles it held before.
        if (orderModel.mResult.service != null && isCoBrandingAvailable != null && (orderModel.mResult.service.isPrimary || orderModel.mResult.service.isOffline)) {
            if (hotzoneController.getLastStatus().isActive && hotzoneController.getLastStatus().notificationEnabled) {
                // The thumbnail reset effect is sent before the state change that brings the
                // titles in.
                setEffect(Effect.ResetThumbnailVertical)
                setState(
                    viewState.value.copy(
                        notificationTitlesItem = isCoBrandingAvailable
                    )
                )
            }
        }
    }

    private fun loadCoBrandingBanner() {
        // Collected like the notification titles; each configuration emitted is handed to
        // CoBrandingBannerAction with this view model.
        viewModelScope.launch(Dispatchers.IO) {
            getCoBrandingUseCases.getCoBrandingConfiguration()
                .collectLatest {
                    CoBrandingBannerAction(this@NewOrderViewModel)(it)
                }
        }
    }

    private fun loadNewspaper() {
        // The dialog shown here is hidden by onObsSubscribed, by the load error handler, or by the
        // first non-loading result in subscribeOnDates.
        setEffect(Effect.ShowProgressDialog)
        loadNewspaperAsync()
    }

    private fun loadNewspaperAsync() {
        // Only one newspaper load runs at a time: a reload disposes the one in flight.
        newspaperSubscription?.dispose()
        newspaperSubscription = loadNewspaperAsyncTask()
    }

    private fun loadNewspaperAsyncTask(): Disposable {
        // Dates, selection and services are reset before loading, so that nothing from a previous
        // publication or service survives into the new result.
        orderModel.mIssueDates = null
        orderModel.mSelectedNewspaper = null
        orderModel.mServices = LinkedList<Service>()

        // The lookup by cid is limited to the preferred service when one is pinned.
        // processObsSuccess runs inside doOnSuccess on the computation thread, where its blocking
        // calls are acceptable, and onObsSubscribed runs afterwards on the main thread.
        return if (!orderModel.mResult.cid.isNullOrEmpty()) {
            val filter = createEmptyFilter()
            if (orderModel.mPreferedService != null) {
                filter.service = orderModel.mPreferedService
            }
            filter.fillCountries = true
            filter.cid = orderModel.mResult.cid

            newspaperAdapter.filterObs(filter)
                .doOnSuccess { processObsSuccess(it, filter) }
                .subscribeOn(Schedulers.computation())
                .toCompletable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onObsSubscribed()
                }, { e ->
                    Timber.e(e)
                    setEffect(Effect.HideProgressDialog)
                })
        } else {
            // With no cid there is nothing to look up, so the disposable returned for an already
            // completed Completable is handed back.
            Completable.complete()
                .subscribeEmpty()
        }
    }

    private fun onObsSubscribed() {
        // Nothing happens unless the lookup found a newspaper and fillServices selected a service.
        if (orderModel.mSelectedNewspaper != null && orderModel.mResult.service != null) {
            orderModel.mIsFavorites = false

            val merged = orderModel.mSelectedNewspaper.mergedItems
            // When the found item belongs to a different service, the merged item for the selected
            // service is swapped in. Example: the found item has serviceId 1, the selected service
            // has id 2, and the merged list holds an item with serviceId 2, so that item becomes
            // the selection. With no match the original item stays.
            if (orderModel.mSelectedNewspaper.serviceId != orderModel.mResult.service.id && merged != null) {
                for (newspaper in merged) {
                    if (newspaper.serviceId == orderModel.mResult.service.id) {
                        orderModel.mSelectedNewspaper = newspaper
                        break
                    }
                }
            }

            val mSelectedNewspaper = orderModel.mSelectedNewspaper
            setEffect(Effect.TrackNewspaperOrder(mSelectedNewspaper))

            // Payment info, bindData and the supplements query run only now, because each of them
            // needs both the final newspaper and the service.
            loadPaymentInfoIfNeeded(null)
            bindData()
            setEffect(Effect.HideProgressDialog)
            // The supplements query goes on to fetch the dates, so date loading always starts
            // after supplements are known.
            compositeSubscription += loadSupplementAsyncTask()
        }
    }

    /**
     * Runs on the computation thread. The thumbnail URL comes from the pinned service, or the
     * manager's preferred service when none is pinned, and is fetched with blockingGet.
     */
    private fun processObsSuccess(
        items: List<Newspaper>,
        filter: NewspaperFilter
    ) {
        baseUrs = ClientConfigService.getThumbnailUrl(
            if (orderModel.mPreferedService != null) orderModel.mPreferedService else serviceManager.preferredService
        ).blockingGet()

        // The first row of the filter result is taken as the selection; an empty result leaves it
        // null and onObsSubscribed then does nothing.
        orderModel.mSelectedNewspaper = if (items.isEmpty()) null else items[0]
        if (orderModel.mSelectedNewspaper != null) {
            orderModel.mMain = orderModel.mSelectedNewspaper
            // The latest issue date is used only when init did not supply a date.
            if (orderModel.mResult.selectedDate == null && orderModel.mMain.latestIssueDate != null) {
                setSelectedDate(IssueDateInfo(orderModel.mMain))
            }

            // For a supplement, mMain becomes its parent, found synchronously with the same filter
            // but the parent's cid. mMain is null when the parent is not in the database.
            if (orderModel.mSelectedNewspaper.isSupplement) {
                filter.cid = orderModel.mSelectedNewspaper.parentCid
                val list = newspaperAdapter.filter(filter)
                orderModel.mMain = if (list.isEmpty()) null else list[0]
            }
            // Receives the newspaper, pinned service, services list and result. onObsSubscribed
            // afterwards relies on mResult.service being set.
            OrderHelper.fillServices(
                orderModel.mSelectedNewspaper,
                orderModel.mPreferedService,
                orderModel.mServices,
                orderModel.mResult
            )
        }
    }

    /**
     * Pushes the model into state and recomputes every derived part of the screen. It is safe to
     * call before loading finishes: init calls it with no newspaper yet, and the
     * newspaper-dependent state is then skipped.
     */
    private fun bindData() {
        setMyLibraryItem()
        val mSelectedNewspaper = orderModel.mSelectedNewspaper
        if (mSelectedNewspaper != null) {
            // A pinned service's own offline flag takes precedence over general offline
            // availability.
            val isOffline =
                if (orderModel.mPreferedService != null) orderModel.mPreferedService.isOffline else serviceReachability.isOfflineAvailable()
            val showFullDate = Newspaper.showFullDate(mSelectedNewspaper.schedule)
            setState(
                viewState.value.copy(
                    newspaper = mSelectedNewspaper,
                    isOffline = isOffline,
                    showFullDate = showFullDate
                )
            )
        }

        val mSubItems = orderModel.mSubItems
        if (mSubItems != null) {
            setState(viewState.value.copy(subItems = mSubItems))
        }

        updateHotZoneInfo()
        setState(
            viewState.value.copy(isSubscriptionsChecked = orderModel.mResult.isSubscription)
        )
        updateSupplementsCheckboxVisibility()
        updateCalendar(false)
        updateButtons()
        updateOptionsMenu()
    }

    private fun updateSupplementsCheckboxVisibility() {
        // The checkbox state is changed only when supplements exist and the selected item is not
        // itself a supplement; otherwise the previous visibility and check are left as they are.
        val isHasSupplements = orderModel.mSupplements != null && orderModel.mSupplements.isNotEmpty()
        val showCheckbox = orderModel.mSelectedNewspaper != null && !orderModel.mSelectedNewspaper.isSupplement
        if (isHasSupplements && showCheckbox) {
            setState(
                viewState.value.copy(
                    isSupplementChecked = orderModel.mResult.isIncludeSupplements,
                    isSupplementVisible = true
                )
            )
        }
    }

    private fun updateCalendar(openOnSelectedDate: Boolean) {
        val mSelectedNewspaper = orderModel.mSelectedNewspaper
        // The calendar moves only when a date is known. The thumbnail effect is sent whenever a
        // newspaper exists, even with a null date.
        if (orderModel.mResult.selectedDate != null && orderModel.mResult.selectedDate.date != null) {
            setState(
                viewState.value.copy(
                    calendarDate = orderModel.mResult.selectedDate.date,
                    calendarIssueDate = orderModel.mIssueDates,
                    calendarPeriod = mSelectedNewspaper?.schedulePeriod,
                    openOnSelectedDate = openOnSelectedDate,
                )
            )
        }
        if (mSelectedNewspaper != null) {
            val selectedDate = orderModel.mResult.selectedDate
            setEffect(
                Effect.OnLoadThumbnail(mSelectedNewspaper, selectedDate)
            )
        }
        // Every calendar change ends by recomputing issues remaining, buttons and sources, since
        // all three depend on the selected date or service.
        updateIssuesRemaining()
        updateButtons()
        updateSources()
    }

    private fun updateIssuesRemaining() {
        val isIssuesRemainingVisible: Boolean
        // The remaining-issues line is hidden inside an active hotzone, without a newspaper, or
        // for a free newspaper.
        if (hotzoneController.getLastStatus().isActive || orderModel.mSelectedNewspaper == null || orderModel.mSelectedNewspaper.isFree) {
            isIssuesRemainingVisible = false
        } else {
            val isPrepaidDeviceAccount = orderModel.mResult.service != null && !orderModel.mResult.service.isOffline && orderModel.mResult.service.isDeviceAccount
            // Example of a low balance: no active trial, balance counted in issues, 2 credits left
            // and an alert threshold of 3 give true; 3 credits left give false.
            val isBalanceLow = orderModel.mResult.status != null &&
                    !orderModel.mResult.status.hasActiveTrial() &&
                    orderModel.mResult.status.balanceInIssues &&
                    orderModel.mResult.status.remainigCredits < applicationConfiguration.catalogSettings.issueBalanceAlert

            // When accounts cannot be added, the line is always hidden. A prepaid device account
            // on an online service with a low balance switches the order button to InstallVersion
            // instead, unless suggesting the install is disabled.
            if (!applicationConfiguration.sdkSettings.allowAddAccount) {
                if (isPrepaidDeviceAccount && !applicationConfiguration.sdkSettings.disableSuggestInstallPressReader && isBalanceLow) {
                    setState(
                        viewState.value.copy(orderButtonText = NewOrderContract.OrderButtonType.InstallVersion)
                    )
                }
                isIssuesRemainingVisible = false
            } else {
                isIssuesRemainingVisible = isBalanceLow
            }
        }

        val status = orderModel.mResult.status
        setState(
            viewState.value.copy(
                isRemainingVisible = isIssuesRemainingVisible,
                remainingStatus = status
            )
        )
    }

    private fun updateSources() {
        val mServices = orderModel.mServices
        // The source picker appears only when more than one service offers the publication and
        // none is pinned; otherwise sourceState is left unchanged.
        if (mServices != null && mServices.size > 1 && orderModel.mPreferedService == null) {
            setState(
                viewState.value.copy(
                    sourceState = NewOrderContract.SourceState(
                        mServices,
                        orderModel.mResult.service
                    )
                )
            )
        }
    }

    /**
     * Needs both a date and a cid. The group wraps whatever the library returns for that cid and
     * date, including null when the issue is not in the library.
     */
    private fun setMyLibraryItem() {
        if (orderModel.mResult.selectedDate != null && !TextUtils.isEmpty(orderModel.mResult.cid)) {
            val mainItem =
                libraryCatalog.findItem(orderModel.mResult.cid, orderModel.mResult.selectedDate.date)
            val group = MyLibraryGroup(mainItem)
            setState(viewState.value.copy(myLibraryGroup = group))
        }
    }

    private fun setSelectedDate(date: IssueDateInfo) {
        orderModel.mResult.selectedDate = date
        // Payment info depends on the date, so it is reloaded, but only when a service is already
        // selected.
        if (orderModel.mResult.service != null) {
            loadPaymentInfoIfNeeded(null)
        }
    }

    private fun loadPaymentInfoIfNeeded(onComplete: Runnable?) {
        if (orderModel.mResult != null && orderModel.mResult.service != null) {
            loadPaymentInfo(onComplete)
        }
    }

    private fun loadPaymentInfo(onComplete: Runnable?) {
        // Cancels any earlier payment request. Clearing isAccessGranted and redrawing puts the
        // buttons into the loading state until this request finishes.
        paymentInfoSubscription?.dispose()
        isAccessGranted = null
        updateButtons()

        paymentInfoSubscription = Single.create<IssueAccessStatus> { emitter ->
            if (orderModel.mResult.service != null && !orderModel.mResult.service.isOffline) {
                emitter.onSuccess(
                    issueRepository.requestAccessStatus(
                        orderModel.mResult.cid,
                        orderModel.mResult.selectedDate.date,
                        orderModel.mResult.service
                    ).blockingGet()
                )
            } else {
                val list: MutableList<IapProduct> = ArrayList()
                emitter.onSuccess(IssueAccessStatus(false, true, list, 0, false, ""))
            }
        }
            .flatMap { accessStatus ->
                val premiumProductId = orderModel.mResult.status.premiumProductId
                if (!applicationConfiguration.features.enableDirectPayment &&
                    premiumProductId != null &&
                    !billingService.checkIfSkuIsValid(premiumProductId).blockingGet()) {

                    orderModel.mResult.status.premiumProductId = null
                }
                Single.just(accessStatus)
            }
            .flatMap { issueAccessStatus ->
                val issueAccessSingle = when {
                    // Valid SKUs are extracted only when the status lists SKUs. The chain still
                    // emits the same status object, not the extraction result.
                    issueAccessStatus.skuList().isNotEmpty() -> {
                        billingService.extractValidSkus(issueAccessStatus.skuList())
                            .map { issueAccessStatus }
                    }
                    else -> Single.just(issueAccessStatus)
                }
                return@flatMap issueAccessSingle
            }
            .zipWith<List<Subscription>, Boolean>(
                subscriptionsRepository.getTrialSubscriptionList(
                    orderModel.mResult.service,
                    false
                ),
                { status, list ->
                    isSubscriptionAvailable = !list.isEmpty()
                            || orderModel.mResult.status.hasUnlimited()

                    // The access status is stored before the emitted Boolean reaches the main
                    // thread, so updateButtons sees both together. Any exception anywhere in the
                    // chain lands in the error handler, which stores false.
                    mIssueAccessStatus = status
                    status.isAccessGranted
                })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

            .subscribe({
                isAccessGranted = it
                updateButtons()
                // onOrderCompletedEvent uses this callback to start a download only after access
                // has been refreshed.
                onComplete?.run()
            }, {
                isAccessGranted = false
                updateButtons()
            })
    }

    private fun onCatalogLoaded() {
        // The newspaper reloads only after every service's catalog has arrived.
        if (!waitForCatalogues()) {
            loadNewspaperAsync()
        }
    }

    /**
     * Returns true at the first service whose catalog is missing, empty or still updating. An
     * empty service list returns false.
     */
    private fun waitForCatalogues(): Boolean {
        for (service in orderModel.mAllServices) {
            val catalog = CatalogManager.get(service)
            if (catalog == null || catalog.isEmpty() || catalog.isUpdating) {
                return true
            }
        }
        return false
    }

    /**
     * Computes the order button, payment options and download state. A newspaper that is ready,
     * downloading or in the cloud always gets an enabled Read button with payments hidden.
     * Otherwise nothing but the loading flag is set until isAccessGranted is known.
     */
    private fun updateButtons() {
        var newspaperState = getNewspaperState()
        val selectedNewspaperReady = newspaperState === NewspaperDownloadProgress.StateEnum.Ready
                || newspaperState === NewspaperDownloadProgress.StateEnum.Downloading
                || newspaperState === NewspaperDownloadProgress.StateEnum.Cloud
        val status = orderModel.mResult.status
        val accountHasIssueCredits = status != null && status.remainigCredits > 0
        val balance = mIssueAccessStatus?.hasBalance ?: false
        val issuesLeft: Int = mIssueAccessStatus?.subscriptionBalance ?: 0
        if (selectedNewspaperReady) {
            setState(
                viewState.value.copy(
                    orderButtonText = NewOrderContract.OrderButtonType.Read,
                    orderButtonTag = "menu_issue_read",
                    isOrderButtonVisible = true,
                    isOrderButtonEnabled = true,
                    isAllPaymentOptionsVisible = false,
                    isPaymentsLoading = false
                )
            )
        } else {
            setState(viewState.value.copy(isPaymentsLoading = isAccessGranted == null))
            if (isAccessGranted != null) {
                val enableDirectPayment = applicationConfiguration.features.enableDirectPayment
                var subscriptionAvailable = isSubscriptionAvailable ?: false
                if (!enableDirectPayment) {
                    // Without direct payment, a premium product that the access status accepts
                    // also counts as a subscription option.
                    subscriptionAvailable = subscriptionAvailable ||
                            mIssueAccessStatus?.validatePremiumProduct(status?.premiumProductId) != null
                }

                var orderType = NewOrderContract.OrderButtonType.Read
                val orderBtnText: String
                // A button other than Read appears only when the server says payment is needed and
                // the screen is online. Subscribe or PremiumRead is chosen when a subscription is
                // available, depending on whether the experiment setting equals 0; otherwise it is
                // BuyIssue.
                if (mIssueAccessStatus != null && mIssueAccessStatus!!.needPayment && !isOffline) {
                    if (subscriptionAvailable) {
                        if (applicationConfiguration.experimentSettings.publicationDetailsSubscribeButtonText == 0) {
                            orderType = NewOrderContract.OrderButtonType.Subscribe
                            orderBtnText = "subscribe_to_read"
                        } else {
                            orderType = NewOrderContract.OrderButtonType.PremiumRead
                            orderBtnText = "menu_issue_open_with_premium"
                        }
                    } else {
                        orderType = NewOrderContract.OrderButtonType.BuyIssue
                        orderBtnText = "order_buy_this_issue"
                    }
                } else {
                    orderBtnText = "menu_issue_read"
                }

                // The issue balance is published only for a newspaper that is not free while
                // premium has not been purchased.
                val isSelectedNewspaperFreeOrPremium =
                    orderModel.mSelectedNewspaper != null && !orderModel.mSelectedNewspaper.isFree && status != null && !status.isPremiumPurchased()
                if (isSelectedNewspaperFreeOrPremium) {
                    setState(
                        viewState.value.copy(
                            hasValidIssueBalance = balance,
                            issueBalance = issuesLeft
                        )
                    )
                }

                setState(
                    viewState.value.copy(
                        orderButtonText = orderType,
                        orderButtonTag = orderBtnText,
                        isOrderButtonVisible = true,
                        isOrderButtonEnabled = true,
                    )
                )

                val premiumProductId = status?.premiumProductId
                // An alternative payment source means more than one SKU. Example: one SKU gives
                // false, two give true.
                val hasAltPaymentSource = mIssueAccessStatus != null &&
                        mIssueAccessStatus!!.skuList().size > 1

                // Because && binds tighter than ||, the second branch reads as (subscription
                // available and non-premium products exist) or (subscriptions exist and there is
                // more than one SKU). Example: no subscription available, subscriptions present
                // and two SKUs give true.
                val isPaymentNeeded: Boolean =
                    if (enableDirectPayment) {
                        subscriptionAvailable
                    } else {
                        subscriptionAvailable &&
                                mIssueAccessStatus != null &&
                                mIssueAccessStatus!!.hasNonPremiumProducts(premiumProductId) ||
                                mIssueAccessStatus != null &&
                                mIssueAccessStatus!!.hasSubscriptions() &&
                                hasAltPaymentSource
                    }

                setState(
                    viewState.value.copy(
                        isPremiumButtonVisible = premiumProductId != null,
                        isAllPaymentOptionsVisible = isPaymentNeeded && mIssueAccessStatus != null && mIssueAccessStatus!!.needPayment
                    )
                )
            }
        }
        // An order in progress always shows Downloading. An explicit denial of access, while
        // online and with no issue credits, resets the state to None, so no download state is
        // shown for an issue the user cannot open.
        if (orderModel.mOrdering) {
            newspaperState = NewspaperDownloadProgress.StateEnum.Downloading
        } else if (!selectedNewspaperReady && isAccessGranted == false && !isOffline && !accountHasIssueCredits) {
            //if user do not havea access, the NewspaperDownloadProgress.StateEnum should be None
            newspaperState = NewspaperDownloadProgress.StateEnum.None
        }
        setState(viewState.value.copy(downloadState = newspaperState))
    }

    private fun updateOptionsMenu() {
        // A one-element array gives the request's callback and the code that follows a shared
        // value they can both reach. After the request starts, ref[0] takes the newspaper's
        // current favorite flag, and the final setState uses it right away.
        val ref = booleanArrayOf(orderModel.mIsFavorites)
        if (orderModel.mSelectedNewspaper != null && isFavoritesVisible()) {
            compositeSubscription += PublicationFavoriteService().getFavorites(
                orderModel.mResult.service, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { cids: List<String> ->
                    val isFavorite = cids.contains(orderModel.mSelectedNewspaper.cid)
                    // The fetched favorite list is written back onto the newspaper, so later reads
                    // of isFavorite and onFavoriteClicked's toggle start from the server's answer.
                    orderModel.mSelectedNewspaper.setIsFavorite(isFavorite)
                    val isRadioVisible =
                        orderModel.mResult.service != null &&
                                !orderModel.mResult.service.isOffline &&
                                orderModel.mSelectedNewspaper != null &&
                                orderModel.mSelectedNewspaper.isRadioSupported

                    setState(
                        viewState.value.copy(
                            isFavoriteCheck = ref[0],
                            isFavoriteVisible = isFavoritesVisible(),
                            isRadioEnabled = isRadioVisible
                        )
                    )
                }
            ref[0] = orderModel.mSelectedNewspaper.isFavorite
        }

        // Radio is enabled only for an online service whose selected newspaper supports radio.
        val isRadioVisible =
            orderModel.mResult.service != null &&
                    !orderModel.mResult.service.isOffline &&
                    orderModel.mSelectedNewspaper != null &&
                    orderModel.mSelectedNewspaper.isRadioSupported

        setState(
            viewState.value.copy(
                isFavoriteCheck = ref[0],
                isFavoriteVisible = isFavoritesVisible(),
                isRadioEnabled = isRadioVisible
            )
        )
    }

    /**
     * True when premium is bought but the server still denies access to this issue. Example:
     * premium purchased and isAccessGranted false in the status give true; no status yet gives
     * false.
     */
    private fun isExcludedFromUnlimited(): Boolean {
        val status = orderModel.mResult.status
        return status != null && status.isPremiumPurchased() && (mIssueAccessStatus != null && !mIssueAccessStatus!!.isAccessGranted)
    }

    /**
     * Returns true when the selected service is not offline. With no selected service it falls
     * back to the pinned service, and with neither it returns true.
     */
    open fun isFavoritesVisible(): Boolean {
        var isOffline = if (orderModel.mPreferedService != null) !orderModel.mPreferedService.isOffline else true
        if (orderModel.mResult != null && orderModel.mResult.service != null) {
            isOffline = !orderModel.mResult.service.isOffline
        }
        return isOffline
    }

    private fun loadSupplementAsyncTask(): Disposable {
        // Lists the supplements of mMain, sorted by rate and limited to the pinned service when
        // there is one.
        val filter = createEmptyFilter()
        filter.parentItem = orderModel.mMain
        if (orderModel.mPreferedService != null) {
            filter.service = orderModel.mPreferedService
        }
        filter.fillCountries = true
        filter.sort = NewspaperFilter.SortType.Rate
        return newspaperAdapter.filterObs(filter)
            .doOnSuccess { }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { supplements ->
                orderModel.mSupplements = supplements

                // Supplements are stored before fetchDates runs, because fetchDataTask derives the
                // include-supplements flag from them.
                updateSupplementsCheckboxVisibility()
                buildSubItems()
                fetchDates()
            }
    }

    private fun fetchDates() {
        // Clearing cancels both the status fetch and any latest-issues subscription of an earlier
        // publication or service before loading starts again.
        compositeDatesSubscription.clear()
        fetchDataTask()
    }

    private fun fetchDataTask() {
        // Runs on the io scheduler and blocks. It expects a selected newspaper and service, as
        // onObsSubscribed and selectSource guarantee.
        compositeDatesSubscription += Completable.fromAction {
            // The status is loaded only once: from the service's cached status when there is one,
            // or else by a blocking request.
            if (orderModel.mResult.status == null) {
                if (orderModel.mResult.service.subscriptionStatus == null) {
                    orderModel.mResult.status = SubscriptionService.getSubscriptionStatus(
                        orderModel.mResult.service
                    )
                } else {
                    orderModel.mResult.status = orderModel.mResult.service.subscriptionStatus
                }
            }

            // Auto-delivery counts as on when the repository has an entry for this cid and
            // service.
            orderModel.mResult.isSubscription = AutoDeliverySubscriptionRepository.getByCid(
                orderModel.mResult.cid, orderModel.mResult.service
            ) != null

            // Supplements count as included only when every supplement also has auto-delivery; the
            // loop stops at the first one without it. Example: supplements A and B, where only A
            // has an entry, give false. A selected supplement leaves the flag as it was.
            if (!orderModel.mSelectedNewspaper.isSupplement && orderModel.mSupplements != null && orderModel.mSupplements.isNotEmpty()) {
                orderModel.mResult.isIncludeSupplements = true
                for (item in orderModel.mSupplements) {
                    orderModel.mResult.isIncludeSupplements =
                        orderModel.mResult.isIncludeSupplements && AutoDeliverySubscriptionRepository.getByCid(
                            item.cid, orderModel.mResult.service
                        ) != null
                    if (!orderModel.mResult.isIncludeSupplements) {
                        break
                    }
                }
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { subscribeOnDates() }
    }

    private fun subscribeOnDates() {
        // Earlier subjects are dropped. The subject is obtained for the (service, cid) key before
        // the first page is requested, and the subscription follows.
        mLatestIssueRepository.clear()
        val compositeKey = orderModel.mResult.service to orderModel.mResult.cid
        val subject = mLatestIssueRepository.obtainLatestIssuesSubject(compositeKey)
        mLatestIssueRepository.loadFirstPageOfLatestIssues(compositeKey, null)

        compositeDatesSubscription += subject.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { newspaperResult ->
                when (newspaperResult) {
                    is Resource.Loading -> {}
                    else -> {
                        // Loading results are ignored. Any other result hides the progress dialog,
                        // even when it carries no data.
                        setEffect(Effect.HideProgressDialog)

                        val newspapers = newspaperResult.data()
                        // An empty result refreshes the UI and shows the date error dialog only
                        // when it is an Error; an empty Loaded result changes nothing.
                        if (newspapers == null || newspapers.isEmpty()) {
                            if (newspaperResult is Resource.Error) {
                                updateUI()
                                setEffect(Effect.OnDateLoadErrorDialog)
                            }
                        } else if (newspaperResult is Resource.Loaded) {
                            // Dates keep the order in which the repository returned the issues,
                            // and selectNextDate and selectPrevDate step through that order.
                            val issueDates: MutableList<IssueDateInfo> = mutableListOf()
                            for (newspaper in newspapers) {
                                issueDates.add(IssueDateInfo(newspaper))
                            }
                            // Without a selection, the first returned issue becomes the selected
                            // date, which also reloads payment info.
                            if (orderModel.mResult.selectedDate == null && !issueDates.isEmpty()) {
                                setSelectedDate(issueDates[0])
                            }

                            val sub = orderModel.mResult.isSubscription
                            val includeSupplements = orderModel.mResult.isIncludeSupplements
                            // The supplements checkbox can only be toggled while auto-delivery is
                            // on.
                            setState(
                                viewState.value.copy(
                                    isSubscriptionsChecked = sub,
                                    isSupplementChecked = includeSupplements,
                                    isSupplementEnabled = sub
                                )
                            )

                            orderModel.mIssueDates = issueDates
                            if (orderModel.mResult.selectedDate == null) {
                                orderModel.mResult.selectedDate = issueDates.firstOrNull()
                            }
                            // Records whether more pages exist; loadMore asks the repository for
                            // them.
                            orderModel.mCanLoadDates = newspaperResult.canLoadNextPage

                            updateCalendar(false)
                            updateUI()
                        }
                    }
                }
            }
    }

    private fun updateUI() {
        buildSubItems()
        setEffect(Effect.InvalidateThumbnail)
        // A forced download runs once: the flag is cleared before the check, and the download
        // starts only when the library does not already hold this cid and date.
        if (orderModel.mForceDownload) {
            orderModel.mForceDownload = false
            if (orderModel.mResult.selectedDate != null && orderModel.mResult.selectedDate.date != null) {
                if (libraryCatalog.findItem(
                        orderModel.mResult.cid,
                        orderModel.mResult.selectedDate.date
                    ) == null
                ) {
                    setEffect(Effect.OnStartDownload(2, false, false))
                }
            }
        }
    }

    /**
     * Rebuilds the groups from scratch on each call. The supplements group is titled with a string
     * resource when the main title is selected; otherwise the main title is listed first and the
     * group is named after it.
     */
    private fun buildSubItems() {
        orderModel.mSubItems = ArrayList()
        if (orderModel.mSupplements != null && orderModel.mSupplements.isNotEmpty()) {
            val items = OrderModel.SubItems(OrderModel.SubItems.Type.SUPPLEMENTS)
            val cids = HashSet<String>()
            if (orderModel.mMain.cid == orderModel.mSelectedNewspaper.cid) {
                items.titleRes = R.string.supplements
            } else {
                items.items.add(orderModel.mMain)
                items.title = orderModel.mMain.title
                cids.add(orderModel.mMain.title ?: "")
            }
            for (newspaper in orderModel.mSupplements) {
                // The selected item is never repeated in its own list, and each supplement cid is
                // added at most once.
                if (newspaper.cid != orderModel.mSelectedNewspaper.cid && !cids.contains(newspaper.cid)) {
                    items.items.add(newspaper)
                    cids.add(newspaper.cid)
                }
            }
            if (items.items.isNotEmpty()) {
                orderModel.mSubItems.add(items)
            }
        }
        if (orderModel.mIssueDates != null && orderModel.mIssueDates.isNotEmpty()
            && orderModel.mResult.selectedDate != null
        ) {
            // Lists every known date except the selected one, each as a copy of the selected
            // newspaper. Example: dates d1, d2, d3 with d2 selected give copies for d1 and d3.
            val items = OrderModel.SubItems(OrderModel.SubItems.Type.LATEST_ISSUES)
            items.titleRes = R.string.other_issues
            var i = 0
            while (i < orderModel.mIssueDates.size && items.items.size < lastIssuesNumber) {
                val date = orderModel.mIssueDates[i]
                if (date.date != orderModel.mResult.selectedDate.date) {
                    val newspaper = createOtherDateIssue(date)
                    items.items.add(newspaper)
                }
                i++
            }
            if (items.items.isNotEmpty()) {
                orderModel.mSubItems.add(items)
            }
        }

        val mSelectedNewspaper = orderModel.mSelectedNewspaper
        val mSubItems = orderModel.mSubItems
        setState(
            viewState.value.copy(
                newspaper = mSelectedNewspaper,
                subItems = mSubItems
            )
        )
    }

    /**
     * Expects a selected newspaper. The copy keeps every field except the issue date and the two
     * version numbers taken from the date info.
     */
    private fun createOtherDateIssue(issueDateInfo: IssueDateInfo): Newspaper {
        val item = orderModel.mSelectedNewspaper.clone() as Newspaper
        item.latestIssueDate = issueDateInfo.date
        item.mIssueVersion = issueDateInfo.issueVersion
        item.mExpungeVersion = issueDateInfo.expungeVersion
        return item
    }

    /**
     * Resolves the download state of the selected issue. Without supplements, the library item
     * decides first (ready, paused as Cloud, otherwise Downloading), and a recently read match
     * falls back to Cloud. With supplements, every newspaper in every group of mSubItems needs a
     * date and a non-advice library item, or the result is None.
     */
    private fun getNewspaperState(): NewspaperDownloadProgress.StateEnum {
        if (orderModel.mResult.selectedDate != null
            && orderModel.mResult.selectedDate.date != null
            && !orderModel.mResult.isIncludeSupplements
        ) {
            val item =
                libraryCatalog.findItem(orderModel.mResult.cid, orderModel.mResult.selectedDate.date)
            // Advice items in the library are treated as absent.
            if (item != null && !item.isAdvice) {
                return if (item.isReady) {
                    NewspaperDownloadProgress.StateEnum.Ready
                } else if (item.isPaused) {
                    NewspaperDownloadProgress.StateEnum.Cloud
                } else {
                    NewspaperDownloadProgress.StateEnum.Downloading
                }
            }

            if (recentlyNewspapers.contains(
                    orderModel.mResult.cid + PublicationService.dateFormat.format(
                        orderModel.mResult.selectedDate.date
                    )
                )
            ) {
                return NewspaperDownloadProgress.StateEnum.Cloud
            }
        }
        if (orderModel.mResult.isIncludeSupplements) {
            for (subItem in orderModel.mSubItems) {
                for (newspaper in subItem.items) {
                    val date = newspaper.latestIssueDate
                        ?: return NewspaperDownloadProgress.StateEnum.None
                    val item = libraryCatalog.findItem(newspaper.cid, date)
                    if (item == null || item.isAdvice) {
                        return NewspaperDownloadProgress.StateEnum.None
                    }
                }
            }
        }

        // Reached when supplements are included and all are present, or when nothing matched
        // above. The main issue's library item then decides the state.
        if (orderModel.mResult.selectedDate != null) {
            val item =
                libraryCatalog.findItem(orderModel.mResult.cid, orderModel.mResult.selectedDate.date)
            if (item != null && !item.isAdvice) {
                return if (item.isReady) {
                    NewspaperDownloadProgress.StateEnum.Ready
                } else if (item.isPaused) {
                    NewspaperDownloadProgress.StateEnum.Cloud
                } else {
                    NewspaperDownloadProgress.StateEnum.Downloading
                }
            }
        }
        return NewspaperDownloadProgress.StateEnum.None
    }

    /**
     * True when either the pinned service or the selected service is offline.
     */
    private val isOffline: Boolean
        get() = (orderModel.mPreferedService != null && orderModel.mPreferedService.isOffline
                || orderModel.mResult.service != null && orderModel.mResult.service.isOffline)

    /**
     * Toggles the favorite optimistically before the request. The favorite-change listener is
     * dropped while the request runs and subscribed again afterwards, on success or failure; a
     * failure also puts the flag and the checkbox back.
     */
    private fun onFavoriteClicked() {
        favoriteSubscription?.dispose()
        publicationFavoriteChanged?.dispose()

        val newspaper = orderModel.mSelectedNewspaper
        val isFavorite = !newspaper.isFavorite
        newspaper.setIsFavorite(isFavorite)
        setState(viewState.value.copy(isFavoriteCheck = isFavorite))

        favoriteSubscription = PublicationFavoriteService().setFavorite(
                orderModel.mResult.service, newspaper.cid, newspaper.isFavorite)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ subscribePublicationFavoritesChanged() }, { e ->
                Timber.e(e)
                newspaper.setIsFavorite(!isFavorite)
                setState(viewState.value.copy(isFavoriteCheck = !isFavorite))
                subscribePublicationFavoritesChanged()
            })
    }

    /**
     * Moves to the neighbour at the previous index of mIssueDates, found by equality with the
     * selected date. Example: with the selection at index 2 it moves to index 1; at index 0, or
     * when the date is not in the list, nothing happens.
     */
    private fun selectNextDate() {
        if (orderModel.mIssueDates != null && !orderModel.mIssueDates.isEmpty()) {
            for (i in orderModel.mIssueDates.indices) {
                if (orderModel.mIssueDates[i] == orderModel.mResult.selectedDate) {
                    val index = i - 1
                    if (index >= 0) {
                        val date = orderModel.mIssueDates[index]
                        // The selected newspaper is replaced by a copy carrying the new date, so
                        // thumbnails and sub items follow the new issue.
                        orderModel.mSelectedNewspaper = createOtherDateIssue(date)
                        selectDate(date, true)
                        return
                    }
                }
            }
        }
    }

    /**
     * The mirror of selectNextDate: it moves to the next index and stops at the last one.
     */
    private fun selectPrevDate() {
        if (orderModel.mIssueDates != null && !orderModel.mIssueDates.isEmpty()) {
            for (i in orderModel.mIssueDates.indices) {
                if (orderModel.mIssueDates[i] == orderModel.mResult.selectedDate) {
                    val index = i + 1
                    if (index < orderModel.mIssueDates.size) {
                        val date = orderModel.mIssueDates[index]
                        orderModel.mSelectedNewspaper = createOtherDateIssue(date)
                        selectDate(date, true)
                        return
                    }
                }
            }
        }
    }

    /**
     * The order matters: the date is stored first, which also reloads payment info. Then the
     * library item, calendar, thumbnail and buttons are refreshed and the sub items rebuilt
     * without the new date. Analytics gets the date's index in mIssueDates, or -1 when it is not
     * listed or no dates are loaded.
     */
    private fun selectDate(date: IssueDateInfo, openOnSelectedDate: Boolean) {
        setSelectedDate(date)
        setMyLibraryItem()
        updateCalendar(openOnSelectedDate)
        buildSubItems()
        analyticsTracker.PR_Issue_Date_Changed(getIssueAge(date))
    }

    fun loadMore(): Boolean {
        val compositeKey = orderModel.mResult.service to orderModel.mResult.cid
        // Uses the same (service, cid) key as subscribeOnDates, so pages that load later arrive
        // through the subscription already in place. The repository's Boolean result is returned
        // unchanged.
        return mLatestIssueRepository.loadAllLatestIssues(compositeKey)
    }

    private fun getIssueAge(date: IssueDateInfo) = orderModel.mIssueDates?.indexOf(date) ?: -1

    /**
     * Sets the model flag before the request. Success syncs the checkbox and the supplement
     * toggle; an error puts the flag and checkbox back, refreshes the subscription status and
     * shows the message.
     */
    private fun setSubscription(isChecked: Boolean) {
        setEffect(Effect.ShowProgressDialog)
        orderModel.mResult.isSubscription = isChecked
        if (orderModel.mSelectedNewspaper != null) {
            analyticsTracker.PR_AutoDownload_Switched(
                orderModel.mSelectedNewspaper,
                isChecked
            )
        }

        AutoDeliverySubscriptionRepository.manageSubscriptions(
            orderModel.mResult.cid,
            orderModel.mResult.isIncludeSupplements,
            orderModel.mResult.isSubscription,
            orderModel.mResult.isIncludeSupplements,
            orderModel.mResult.service,
            object :
                AutoDeliverySubscriptionRepository.OnSubscriptionProcessedListener {
                override fun onSubscriptionProcessed() {
                    setEffect(Effect.HideProgressDialog)
                    setState(viewState.value.copy(isSubscriptionsChecked = isChecked, isSupplementEnabled = isChecked))
                }

                override fun onError(err: String) {
                    orderModel.mResult.isSubscription = !isChecked
                    setState(viewState.value.copy(isSubscriptionsChecked = !isChecked))
                    updateSubscriptionStatus()
                    setEffect(Effect.HideProgressDialog)
                    setEffect(Effect.ShowErrorDialog(R.string.error_dialog_title, err))
                }
            })
    }

    /**
     * Cancels an earlier masthead request. It does nothing without a newspaper and sets an empty
     * URL with the title when offline.
     */
    protected open fun loadMasthead(height: Int, offline: Boolean, isForceDark: Boolean) {
        mastheadSubscription?.dispose()
        val newspaper = orderModel.mSelectedNewspaper
        if (newspaper == null) return
        val title = newspaper.title ?: ""
        if (!offline) {
            // A masthead already cached on the newspaper only needs its URL built: the white image
            // when dark is forced, the color image otherwise. Without one, the masthead is fetched
            // from the primary service and cached on the newspaper first.
            newspaper.mastHead?.let {
                mastheadSubscription =
                    MastheadInfo.MastheadUrlBuilder.getUrl(if (isForceDark) it.whiteImageId else it.colorImageId, height)
                        .subscribe({
                            setState(viewState.value.copy(mastHeadUrl = it, mastheadTitle = title))
                         }, { setState(viewState.value.copy(mastHeadUrl = "", mastheadTitle = title)) })
            } ?: run {
                val servise = serviceManager.primaryService
                mastheadSubscription = CatalogService.publicationMasthead(servise, newspaper.cid)
                    .flatMap { mastHead ->
                        newspaper.mastHead = mastHead
                        MastheadInfo.MastheadUrlBuilder.getUrl(
                            if (isForceDark) mastHead.whiteImageId else mastHead.colorImageId,
                            height
                        )
                    }
                    .subscribe({
                        setState(viewState.value.copy(mastHeadUrl = it, mastheadTitle = title))
                    }, { setState(viewState.value.copy(mastHeadUrl = "", mastheadTitle = title)) })
            }
        } else setState(viewState.value.copy(mastHeadUrl = "", mastheadTitle = title))
    }

    /**
     * A newspaper with the current cid is treated as a date change. Any other cid turns the screen
     * into that publication: it is tracked, the cid and date are taken from it, the old dates are
     * dropped and new ones are fetched. Both paths load the thumbnail.
     */
    open fun setSelectedNewspaper(newspaper: Newspaper) {
        orderModel.mSelectedNewspaper = newspaper

        if (orderModel.mSelectedNewspaper.cid == orderModel.mResult.cid) {
            selectDate(orderModel.mSelectedNewspaper.latestIssueDate)
        } else {
            setEffect(Effect.TrackNewspaperOrder(newspaper))

            orderModel.mResult.cid = orderModel.mSelectedNewspaper.cid
            setSelectedDate(IssueDateInfo(orderModel.mSelectedNewspaper))

            orderModel.mIssueDates = null
            bindData()
            fetchDates()
        }

        val selectedDate = orderModel.mResult.selectedDate
        setEffect(Effect.OnLoadThumbnail(newspaper, selectedDate))
    }

    /**
     * Prefers the matching entry from mIssueDates, which carries version numbers, and builds a
     * date-only info when the date is not listed.
     */
    private fun selectDate(date: Date) {
        if (orderModel.mIssueDates != null) {
            for (dateInfo in orderModel.mIssueDates) {
                if (dateInfo.date == date) {
                    selectDate(dateInfo, true)
                    return
                }
            }
        }
        selectDate(IssueDateInfo(date), true)
    }

    open fun selectSource(service: Service) {
        // Choosing the service that is already selected does nothing.
        if (orderModel.mResult.service.id != service.id) {
            orderModel.mResult.service = service

            // The chosen service id is stored under a key that includes the cid, so each
            // publication remembers its own source.
            userSettings.custom
                .edit()
                .putLong("Order-PreferService-" + orderModel.mResult.cid, service.id)
                .apply()

            // Hotzone titles, dates and payment info all depend on the service, so all three are
            // reloaded.
            updateHotZoneInfo()
            fetchDates()
            loadPaymentInfoIfNeeded(null)
        }
    }

    private fun setIncludeSupplements(isChecked: Boolean) {
        // The model changes first, because getNewspaperState changes with the supplements flag.
        // The server is only asked when auto-delivery is on.
        orderModel.mResult.isIncludeSupplements = isChecked
        updateButtons()
        if (orderModel.mResult.isSubscription) {
            setEffect(Effect.ShowProgressDialog)
            AutoDeliverySubscriptionRepository.manageSubscriptions(
                orderModel.mResult.cid,
                !orderModel.mResult.isIncludeSupplements,
                true,
                orderModel.mResult.isIncludeSupplements,
                orderModel.mResult.service,
                object :
                    AutoDeliverySubscriptionRepository.OnSubscriptionProcessedListener {
                    override fun onSubscriptionProcessed() {
                        setState(viewState.value.copy(isSupplementChecked = isChecked))
                        setEffect(Effect.HideProgressDialog)
                    }

                    // On failure the flag is reverted and the buttons are recomputed before the
                    // error is shown.
                    override fun onError(err: String) {
                        orderModel.mResult.isIncludeSupplements = !isChecked
                        updateButtons()
                        setState(viewState.value.copy(isSubscriptionsChecked = orderModel.mResult.isSubscription))
                        setEffect(Effect.HideProgressDialog)
                        setEffect(Effect.ShowErrorDialog(R.string.error_dialog_title, err))
                    }
                })
        }
    }

    private fun onOrderCompletedEvent(event: OrderHelper.OrderCompleteEvent) {
        // Ignores completed orders for other publications. After access is refreshed, a download
        // starts unless mClickOrigin equals 3.
        if (orderModel.mResult.cid == event.cid) {
            loadPaymentInfoIfNeeded(Runnable {
                if (orderModel.mClickOrigin != 3)
                    setEffect(Effect.OnStartDownload(2, false, true))
            })
        }
    }

    /**
     * Wraps each newspaper as a publication hub item, passing the given showTitle value and the
     * fixed flags unchanged.
     */
    fun toHubItems(
        newspapers: List<Newspaper>,
        showTitle: Boolean
    ): List<HubItemView<HubItem.Newspaper>> = newspapers
        .map { HubItemView.Publication(HubItem.Newspaper(it, showTitle, true, true, false)) }

    /**
     * True when a library item exists and is semi-ready or paused, or when network settings
     * require pausing items.
     */
    fun shouldShowDownloadTitle(myLibraryGroup: MyLibraryGroup?) =
        myLibraryGroup?.item != null && (myLibraryGroup.item.isSemiReady
                || myLibraryGroup.item.isPaused || NetworkConnectionManager.needPauseItemDueNetworkSettings())

    /**
     * True only for a library item that wants a progress display and has progress above zero.
     */
    fun isDownloadProgressAvailable(myLibraryGroup: MyLibraryGroup?) =
        myLibraryGroup?.item != null
                && myLibraryGroup.item.needShowDownloadProgress(true)
                && myLibraryGroup.item.progress > 0

    /**
     * Opens the billing connection; callers pair it with endBillingServiceConnection.
     */
    fun startBillingServiceConnection() {
        billingService.startConnection()
    }

    fun endBillingServiceConnection() {
        billingService.endConnection()
    }

    /**
     * No observeOn here, so the handler runs on whichever thread posts the event. Only an event
     * whose newspaper equals the selected one updates the favorite flag and checkbox.
     */
    private fun subscribePublicationFavoritesChanged() {
        publicationFavoriteChanged?.dispose()
        publicationFavoriteChanged = RxBus.getDefault().observerFor(PublicationFavoriteChanged::class.java).subscribe(
            { event ->
                if (event.newspaper == orderModel.mSelectedNewspaper) {
                    orderModel.mSelectedNewspaper.setIsFavorite(event.newspaper.isFavorite)
                    setState(viewState.value.copy(isFavoriteCheck = event.newspaper.isFavorite))
                }
            },
            { error -> Timber.e(error) })
    }

    /**
     * Every subscription is released here. Work that is still in flight is cancelled so that it
     * cannot update the state of a screen that has been cleared.
     */
    override fun onCleared() {
        super.onCleared()
        compositeSubscription.dispose()
        compositeDatesSubscription.dispose()
        mastheadSubscription?.dispose()
        favoriteSubscription?.dispose()
        newspaperSubscription?.dispose()
        paymentInfoSubscription?.dispose()
        publicationFavoriteChanged?.dispose()
    }

    /**
     * The setters below only store values; they do not redraw. An access status set before init
     * makes init skip all initial loading.
     */
    fun setAccessGranted(accessGranted: Boolean) {
        isAccessGranted = accessGranted
    }

    fun setSubscriptionAvailable(subscriptionAvailable: Boolean) {
        isSubscriptionAvailable = subscriptionAvailable
    }

    fun setIssueAccessStatus(accessStatus: IssueAccessStatus) {
        mIssueAccessStatus = accessStatus
    }
}
