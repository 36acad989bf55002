/*
 * Drives a premium payment screen: it loads payment data for an issue and turns user choices,
 * store purchases and sign-in results into State updates and one-shot Effect requests that the
 * view carries out. init must run first, because it fills the lateinit content type and issue
 * response and installs the Play purchase callback that only forwards purchases matching the last
 * selected SKU. A user choice records a numeric lastRequestedAction and either asks for payment
 * confirmation or, for unregistered users, opens sign-in; after sign-in succeeds, the data is
 * reloaded and continueWithLastAction replays that choice. A completed order leads to a
 * confirmation screen whose arguments depend on the recorded action and selections. RxBus events
 * trigger reloads, and all Rx subscriptions share one CompositeDisposable that is cleared in
 * onCleared.
 */
package com.evsanor.pressreader.android.paymentflow.ui

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.evsanor.pressreader.android.base.BaseViewModel
import com.evsanor.pressreader.android.core.ActionState
import com.evsanor.pressreader.android.core.Error
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Loading
import com.evsanor.pressreader.android.core.OrderHelper
import com.evsanor.pressreader.android.core.Period
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.ResourcesManager
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.Success
import com.evsanor.pressreader.android.core.UserSubscriptionStatus
import com.evsanor.pressreader.android.core.analytics.AnalyticsService
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.domain.model.FeaturedProduct
import com.evsanor.pressreader.android.core.domain.model.SubscriptionFeaturedProduct
import com.evsanor.pressreader.android.core.events.BillingInfoUpdatedEvent
import com.evsanor.pressreader.android.core.events.ServiceAdded
import com.evsanor.pressreader.android.core.events.TrialEligibilityStatusChangedEvent
import com.evsanor.pressreader.android.core.net.SubscriptionService
import com.evsanor.pressreader.android.core.net.datasource.InAppDataSource
import com.evsanor.pressreader.android.core.net.repository.IssueRepository
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import com.evsanor.pressreader.android.extenstions.getPeriodOrNull
import com.evsanor.pressreader.android.extenstions.toError
import com.evsanor.pressreader.android.iap.BillingServiceFacade
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.network.request.DqResponse
import com.evsanor.pressreader.android.network.request.Error as ResponseError
import com.evsanor.pressreader.android.network.request.Success as ResponseSuccess
import com.evsanor.pressreader.android.paymentflow.PaymentActionRequest
import com.evsanor.pressreader.android.paymentflow.PaymentActionRequest.DownloadAvailableNewspaper
import com.evsanor.pressreader.android.paymentflow.PaymentActionRequest.Finish
import com.evsanor.pressreader.android.paymentflow.PaymentActionRequest.GetThumbnailMetrics
import com.evsanor.pressreader.android.paymentflow.PaymentActionRequest.NothingToRestore
import com.evsanor.pressreader.android.paymentflow.PaymentActionRequest.OpenAvailableNewspaper
import com.evsanor.pressreader.android.paymentflow.PaymentActionRequest.OpenPaymentConfirmation
import com.evsanor.pressreader.android.paymentflow.PaymentActionRequest.OpenScreen
import com.evsanor.pressreader.android.paymentflow.PaymentActionRequest.Screen
import com.evsanor.pressreader.android.paymentflow.PaymentActionRequest.SelectService
import com.evsanor.pressreader.android.paymentflow.PaymentActionRequest.ShowNetworkError
import com.evsanor.pressreader.android.paymentflow.PaymentActionRequest.StartOrder
import com.evsanor.pressreader.android.paymentflow.PaymentActionRequest.StartTrial
import com.evsanor.pressreader.android.paymentflow.PaymentContentType
import com.evsanor.pressreader.android.paymentflow.PaymentData
import com.evsanor.pressreader.android.paymentflow.PaymentDataDelegate
import com.evsanor.pressreader.android.paymentflow.mapper.mapToPurchaseProduct
import com.evsanor.pressreader.android.paymentflow.ui.PremiumLandingContract.Action
import com.evsanor.pressreader.android.paymentflow.ui.PremiumLandingContract.Effect
import com.evsanor.pressreader.android.paymentflow.ui.PremiumLandingContract.State
import com.evsanor.pressreader.android.registration.Subscription
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.utils.extensions.plusAssign
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import timber.log.Timber

/**
 * Results reach the view only through State (loaded payment data, action state, content type) and
 * Effect (loading flag and PaymentActionRequest).
 */
class PremiumLandingViewModel @Inject constructor(
    private val issueRepository: IssueRepository,
    internal val billingService: BillingServiceFacade,
    private val appConfiguration: AppConfiguration,
    private val inAppDataSource: InAppDataSource,
    private val resourcesManager: ResourcesManager,
    internal val analyticsTracker: AnalyticsService,
    private val serviceManager: ServiceManager,
    private val newspaperDbAdapter: NewspaperDbAdapter,
    private val paymentDataDelegate: PaymentDataDelegate
) : BaseViewModel<Action, State, Effect>() {

    /**
     * Lateinit, set from the arguments in init and later by setCurrentContentType; reading it
     * before init throws.
     */
    private lateinit var expectedContentType: PaymentContentType
    /**
     * Issue response parsed from the arguments; it is used as the fallback when the state holds no
     * PaymentData, and openAndFinish and recoverIapPurchases read it directly.
     */
    internal lateinit var _getIssueResponse: GetIssuesResponse
    /**
     * Prefers the response inside the loaded PaymentData, so once data has loaded, mutations such
     * as updateService or updateResponseInfo land on that object rather than on _getIssueResponse.
     */
    internal val getIssuesResponse: GetIssuesResponse get() = (viewState.value.paymentData.data() as PaymentData?)?.getIssuesResponse ?: _getIssueResponse
    var isInitialized = false
    /**
     * Written to the confirmation arguments as an ordinal, or -1 when null;
     * showPremiumConfirmation overwrites it with a bundle's schedule.
     */
    var issueSchedule: Period? = null

    /**
     * Copied from initPaymentData's flag on each successful load; only the reloads started by
     * handleAuthorizationResult pass true, so only they resume the last action.
     */
    private var isContinuingWithLastAction: Boolean = false
    /**
     * Read from the "product_id" argument and passed unchanged to every requestAllData call.
     */
    private var selectedProductId: String? = null
    /**
     * Holds every Rx subscription made here, so onCleared can drop them together.
     */
    private val compositeDisposable = CompositeDisposable()

    // 2: premium subscription, 3: single issue, 4: bundle product, 5: in-app product,
    // 6 and 7: bundle, 8: in-app subscription
    private var lastRequestedAction: Int = 0
    /**
     * Captured from the first featured product when premium or try-for-free is pressed, and handed
     * to the payment confirmation request.
     */
    private var lastSelectedSubscriptionPlan: Subscription? = null
    /**
     * A non-null bundle or bundle info keeps onPaymentDataLoaded from finishing when no featured
     * products exist, and both shape the confirmation arguments.
     */
    private var lastSelectedBundle: Bundle? = null
    private var lastSelectedBundleProduct: BundleProduct? = null
    private var lastSelectedNewspaperBundleInfo: NewspaperBundleInfo? = null
    /**
     * Set before a store purchase starts; isSameProduct drops callbacks for any other product, and
     * the cancellation check looks up this SKU.
     */
    private var lastProductSkuSelected: String? = null
    /**
     * When false, an unlimited subscriber who signs in is finished with RESULT_OK instead of being
     * ordered.
     */
    private var processOrderAfterSignIn = true
    /**
     * Fixed pattern with the US locale, so month abbreviations stay in English whatever the device
     * language.
     */
    private val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.US)
    private var needShowPremiumConfirmation = true
    /**
     * Filled by checkForSubscriptionCancellation just before the confirmation is shown, and sent
     * as SHOW_CANCELATION_WARNING.
     */
    private var shouldCancelPurchase = false

    override fun createInitialState(): State = State()

    /**
     * The order of steps matters: parseArgs must run before initPaymentData, because
     * getIssuesResponse falls back to the lateinit _getIssueResponse until data has loaded.
     */
    fun init(arguments: android.os.Bundle) {
        // The callback is installed before the billing connection starts, so no purchase event
        // arrives while it is unset; purchases for other SKUs are ignored.
        billingService.onPurchased = { purchase, isSubscription ->
            if (isSameProduct(purchase)) {
                order(purchase, isSubscription)
            }
        }
        selectedProductId = arguments.getString("product_id")
        // The stored int is an enum ordinal that defaults to 0, the first constant; a value
        // outside the enum's range throws.
        expectedContentType = PaymentContentType.values()[arguments.getInt("PaymentViewModelContentTypeKey", 0)]
        val state = State(paymentContentType = expectedContentType)
        // The new State built above replaces the whole current state; the loaded data comes later
        // through the main-thread observer in initPaymentData.
        setEffect(Effect.Loading(true))

        parseArgs(arguments)
        initPaymentData(false)

        initInAppBilling()

        observeBillingInfoUpdatedEvent()
        observeServiceAdded()

        setState(state)
        isInitialized = true
    }

    /**
     * needShowPremiumConfirmation defaults to true when the key is absent, and issueSchedule stays
     * null when no period is stored.
     */
    private fun parseArgs(args: android.os.Bundle) {
        needShowPremiumConfirmation = args.getBoolean("PaymentViewModelPremiumConfirmationKey", true)
        _getIssueResponse = parseGetIssuesResponse(args)
        issueSchedule = args.getPeriodOrNull("PaymentViewModelIssueScheduleKey")
    }

    /**
     * Maps each contract Action to its handler; the handlers report back only through state and
     * effects.
     */
    override fun handleAction(event: Action) {
        when (event) {
            Action.OnTrialStarted -> onTrialStarted()
            Action.OnByPremiumPressed -> onBuyPremiumSubscriptionPressed()
            Action.OnSingleIssuePressed -> onSingleIssuePressed()
            Action.OnSignInPressed -> onSignInPressed()
            Action.TryForFreePressed -> onTryForFreePressed()
        }
    }

    /**
     * A missing parcelable yields an empty GetIssuesResponse, so _getIssueResponse is always
     * initialized once parseArgs has run.
     */
    private fun parseGetIssuesResponse(args: android.os.Bundle) =
        (args.getParcelable("get_issues_result") as GetIssuesResponse?) ?: GetIssuesResponse()

    /**
     * When billing info changes and an issue is known, the issue is requested again and its
     * response info and product lists are merged into the current response before payment data
     * reloads.
     */
    private fun observeBillingInfoUpdatedEvent() {
        compositeDisposable += RxBus.getDefault()
            .observerFor(BillingInfoUpdatedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                setEffect(Effect.Loading(true))
                if (getIssuesResponse.issueCid != null) {
                    compositeDisposable += issueRepository
                        .requestIssue(
                            getIssuesResponse.issueCid,
                            getIssuesResponse.issueDate,
                            getIssuesResponse.isIncludeSupplements,
                            getIssuesResponse.service,
                            null,
                            true
                        )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { response, _ ->
                            if (response != null) {
                                // The merge mutates the shared response object instead of
                                // replacing it, so every later getIssuesResponse read sees the new
                                // products.
                                getIssuesResponse.updateResponseInfo(response.responseInfo)
                                getIssuesResponse.bundleProducts = response.bundleProducts
                                getIssuesResponse.iapProducts = response.iapProducts
                            }
                            // This also runs when the request fails, because the callback then
                            // gets a null response and skips only the merge.
                            initPaymentData(false)
                        }
                } else {
                    initPaymentData(false)
                }
            }
    }

    /**
     * Updates are accepted for any service when none is set yet, and otherwise only for a service
     * with the same name.
     */
    private fun observeServiceAdded() {
        compositeDisposable += RxBus.getDefault()
            .observerFor(ServiceAdded::class.java)
            .filter { getIssuesResponse.service == null || it.service.name == getIssuesResponse.service.name }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { updateService(it.service) }
    }

    /**
     * Emits Loading(true) first and clears it on both outcomes. On success, the loaded data is
     * stored before onPaymentDataLoaded reads it back from the state.
     */
    internal fun initPaymentData(canContinueWithLastAction: Boolean) {
        setEffect(Effect.Loading(true))
        compositeDisposable += paymentDataDelegate
            .requestAllData(getIssuesResponse, selectedProductId, expectedContentType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ paymentData ->
                isContinuingWithLastAction = canContinueWithLastAction
                setEffect(Effect.Loading(false))
                setState(viewState.value.copy(paymentData = Resource.Loaded(paymentData)))
                onPaymentDataLoaded(paymentData)
            }, { err ->
                Timber.e(TAG, err)
                // The retry closure repeats the call with the same flag, so a failed post-sign-in
                // reload still resumes the last action once it succeeds.
                val action = ShowNetworkError { initPaymentData(canContinueWithLastAction) }
                setEffect(Effect.Loading(false))
                setState(viewState.value.copy(paymentData = err.toError(resourcesManager)))
                setEffect(Effect.PaymentAction(action))
            })
    }

    /**
     * Example: direct payments enabled, featuredProducts empty and no bundle gives
     * Finish(RESULT_CANCELED); the same data with direct payments disabled falls through and is
     * shown as SingleIssue.
     */
    private fun onPaymentDataLoaded(data: PaymentData?) {
        val hasBundle = lastSelectedBundle != null || lastSelectedNewspaperBundleInfo != null
        val hasFeaturedProducts = data?.featuredProducts?.isNotEmpty() ?: false
        if ((data == null || (!hasFeaturedProducts && !hasBundle)) && isEnableDirectPayments()) {
            Timber.e("PaymentViewModel", "Cannot get subscription plan")
            setEffect(Effect.PaymentAction(Finish(Activity.RESULT_CANCELED)))
        } else {
            setCurrentContentType(resolveCurrentContentType())
            // The thumbnail is requested only for single-issue content with a known issue cid, and
            // loadThumbnailIfNeeded skips it when one is already in the state.
            if (viewState.value.paymentContentType == PaymentContentType.SingleIssue && getIssuesResponse.issueCid != null) {
                loadThumbnailIfNeeded()
            }
            if (isContinuingWithLastAction) {
                continueWithLastAction()
            }
        }
    }

    /**
     * Mutates the service on whichever response getIssuesResponse currently resolves to.
     */
    private fun updateService(service: Service) {
        getIssuesResponse.service = service
    }

    /**
     * A Google subscription purchase with no issue cid is recovered on the backend and then leads
     * to the confirmation. Every other case, including the order(null, …) calls after sign-in or a
     * trial, emits StartOrder, whose completion callback acknowledges subscription purchases and
     * then calls onOrderSuccess.
     */
    private fun order(googlePurchase: Purchase?, isGoogleSubscription: Boolean?) {
        Timber.d("Payment", "order item=${googlePurchase?.products}")
        if (googlePurchase != null && isGoogleSubscription == true && getIssuesResponse.issueCid == null) {
            setState(viewState.value.copy(actionState = Loading))
            compositeDisposable += inAppDataSource.recoverGooglePurchase(getIssuesResponse.service, googlePurchase)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { dqResponse ->
                        val actionState = getRestoreActionState(dqResponse, googlePurchase)

                        // A successful recovery goes on to the cancellation check, which shows the
                        // confirmation; any other state is published as is.
                        if (actionState is Success<*>) {
                            checkForSubscriptionCancellation()
                        } else {
                            setState(viewState.value.copy(actionState = actionState))
                        }
                    },
                    { err ->
                        setEffect(Effect.Loading(false))
                        setState(viewState.value.copy(actionState = Error(err)))
                    }
                )
        } else {
            val action = StartOrder(
                getIssuesResponse,
                googlePurchase,
                { _: Any? ->
                    if (googlePurchase != null && isGoogleSubscription == true) {
                        billingService.acknowledgePurchase(googlePurchase) {
                            analyticsTracker.PR_PremiumSubscriptionPurchased()
                        }
                    }
                    onOrderSuccess()
                }
            )
            setEffect(Effect.PaymentAction(action))
        }
    }

    /**
     * A lookup error is treated as "no cancellation warning", and in both outcomes the
     * confirmation is still shown.
     */
    internal fun checkForSubscriptionCancellation() {
        compositeDisposable += SubscriptionService.shouldCancelPurchaseBySku(getIssuesResponse.service, lastProductSkuSelected)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    shouldCancelPurchase = it
                    onOrderSuccess()
                },
                {
                    shouldCancelPurchase = false
                    onOrderSuccess()
                    Timber.e(it)
                }
            )
    }

    /**
     * Looks for the receipt whose product-id equals the purchase's first product and reads its
     * is-processed attribute. Only the exact string "True" counts as success.
     */
    private fun getRestoreActionState(
        dqResponse: DqResponse,
        googlePurchase: Purchase
    ): ActionState =
        if (dqResponse.response is ResponseError) {
            Error((dqResponse.response as? ResponseError)?.exception)
        } else {
            val isProcessed = (dqResponse.response as? ResponseSuccess)
                ?.xml
                ?.getChild("receipts")
                ?.children
                ?.find {
                    it.getAttribute("product-id") == googlePurchase.products.firstOrNull()
                }?.getAttribute("is-processed")

            // Success has side effects while the state is computed: the trial-eligibility event is
            // posted and the purchase is acknowledged, with analytics logged in the acknowledge
            // callback.
            if (isProcessed == "True") {
                RxBus.getDefault().postEvent(TrialEligibilityStatusChangedEvent())
                val action = Success((dqResponse.response as? ResponseSuccess)?.xml)
                billingService.acknowledgePurchase(googlePurchase) {
                    analyticsTracker.PR_PremiumSubscriptionPurchased()
                }
                action
            } else {
                // A missing receipt, a missing attribute or any other value all end up as an Error
                // wrapping a bare Throwable.
                Error(Throwable())
            }
        }

    /**
     * Reached from StartOrder completion, from the cancellation check and, through
     * onActivityResult, from a RESULT_OK on request 2000.
     */
    internal fun onOrderSuccess() {
        showPremiumConfirmationAndFinish()
    }

    private fun showPremiumConfirmationAndFinish() {
        showPremiumConfirmation()
    }

    /**
     * The connection starts only when Google Play is enabled in the features.
     */
    private fun initInAppBilling() {
        if (appConfiguration.features.isGooglePlayEnabled) {
            billingService.startConnection()
        }
    }

    /**
     * Opening takes precedence over downloading; with isSkipDownload set and isOpenOnReady clear,
     * nothing is opened. In every case, the order-complete event is posted and the screen finishes
     * with RESULT_OK.
     */
    private fun openAndFinish() {
        if (_getIssueResponse.isOpenOnReady) {
            setEffect(Effect.PaymentAction(OpenAvailableNewspaper(_getIssueResponse)))
        } else if (!_getIssueResponse.isSkipDownload) {
            setEffect(Effect.PaymentAction(DownloadAvailableNewspaper(_getIssueResponse)))
        }
        postOrderCompleteAndFinish()
    }

    /**
     * Bundle fields are copied to locals so the later nullable checks can smart-cast them.
     */
    private fun showPremiumConfirmation() {
        val bundle = lastSelectedBundle
        val newspaperBundleInfo = lastSelectedNewspaperBundleInfo
        val args = android.os.Bundle().apply {
            putBoolean("SHOW_CANCELATION_WARNING", shouldCancelPurchase)
            // confirmation screen type chosen by the last requested action
            putInt(
                "PremiumConfirmationFragmentType",
                when (lastRequestedAction) {
                    // Example traces: action 3 or 5 gives 2, action 7 gives 2 only when the bundle
                    // is a single copy and otherwise 1, action 4 or 8 gives 1, and action 2 gives
                    // 0.
                    3, 5 -> 2
                    7 -> if (bundle?.isSingleCopy == true) 2 else 1
                    4, 8 -> 1
                    else -> 0
                }
            )
            putBoolean("INCLUDE_SUPPLEMENTS", getIssuesResponse.isIncludeSupplements)
            putBoolean("SKIP_DOWNLOAD", getIssuesResponse.isSkipDownload)
            putParcelable(
                "NEWSPAPER_INFO",
                when {
                    // Bundle info takes precedence over the issue in the response, uses the
                    // primary service's name, and replaces issueSchedule so ISSUE_SCHEDULE_KEY
                    // below carries the bundle's schedule.
                    newspaperBundleInfo != null -> NewspaperInfo().apply {
                        cid = newspaperBundleInfo.cid
                        date = newspaperBundleInfo.issueDate
                        serviceName = serviceManager.primaryService?.name
                    }.also {
                        issueSchedule = newspaperBundleInfo.issueSchedule
                    }
                    // Both cid and date are required; otherwise NEWSPAPER_INFO is stored as null.
                    getIssuesResponse.issueCid != null && getIssuesResponse.issueDate != null ->
                        NewspaperInfo().apply {
                            cid = getIssuesResponse.issueCid
                            date = getIssuesResponse.issueDate
                            serviceName = getIssuesResponse.service?.name
                        }
                    else -> null
                }
            )
            putInt("ISSUE_SCHEDULE_KEY", issueSchedule?.ordinal ?: -1)
        }
        // Request code -1, which onActivityResult never matches.
        val action = OpenScreen(Screen.Confirmation, args, -1)
        setEffect(Effect.PaymentAction(action))
    }

    private fun postOrderCompleteAndFinish() {
        postOrderCompleteEvent()
        setEffect(Effect.PaymentAction(Finish(Activity.RESULT_OK)))
    }

    private fun postOrderCompleteEvent() {
        // Carries the service and issue cid of the current response to any RxBus listener, with
        // the flag set to true.
        RxBus.getDefault().postEvent(OrderHelper.OrderCompleteEvent(getIssuesResponse.service, getIssuesResponse.issueCid, true))
    }

    fun isEnableDirectPayments() = appConfiguration.features.enableDirectPayment

    /**
     * Keeps the field and the state in step, so later reloads ask the delegate for the type
     * actually shown.
     */
    private fun setCurrentContentType(contentType: PaymentContentType) {
        expectedContentType = contentType
        setState(viewState.value.copy(paymentContentType = contentType))
    }

    /**
     * Relies on the Loaded payment data having been stored just before; without featured products,
     * the screen falls back to SingleIssue whatever was requested.
     */
    private fun resolveCurrentContentType(): PaymentContentType {
        val data: PaymentData? = viewState.value.paymentData.data()
        return when (data?.featuredProducts?.isNotEmpty() == true) {
            true -> expectedContentType
            else -> PaymentContentType.SingleIssue
        }
    }

    /**
     * `!==` against null behaves the same as `!=` here.
     */
    private fun loadThumbnailIfNeeded() {
        if (viewState.value.singleIssueThumbnail !== null) return
        loadThumbnail()
    }

    /**
     * The request holds this view model, so the view can report thumbnail metrics back to it.
     */
    private fun loadThumbnail() {
        val info = NewspaperInfo.fromCidAndDate(
            getIssuesResponse.issueCid,
            getIssuesResponse.issueDate
        )
        setEffect(
            Effect.PaymentAction(
                GetThumbnailMetrics(ThumbnailActionRequest(info, this))
            )
        )
    }

    /**
     * Replays the action recorded before sign-in; codes 5, 8 and any other value replay nothing.
     */
    private fun continueWithLastAction() {
        when (lastRequestedAction) {
            2 -> selectPremiumSubscription()
            3 -> selectSingleIssue()
            4 -> purchaseProduct()
            6, 7 -> purchaseBundle()
            else -> {
            }
        }
    }

    /**
     * A premium choice starts a trial when the first featured product offers one, and otherwise
     * asks for payment.
     */
    private fun selectPremiumSubscription() {
        if (isTrialAvailable()) {
            startTrial()
        } else {
            buyPremiumSubscription()
        }
    }

    /**
     * Request code 2000 comes back through onActivityResult, where RESULT_OK shows the
     * confirmation. Only the subscription plan and service are passed here, with no issue
     * response.
     */
    private fun buyPremiumSubscription() {
        setEffect(
            Effect.PaymentAction(
                OpenPaymentConfirmation(
                    null,
                    lastSelectedSubscriptionPlan,
                    null,
                    null,
                    getIssuesResponse.service,
                    false,
                    2000,
                    null
                )
            )
        )
    }

    /**
     * Differs from buyPremiumSubscription only in which slot is filled: the chosen bundle product,
     * plus the issue response.
     */
    private fun purchaseProduct() {
        setEffect(
            Effect.PaymentAction(
                OpenPaymentConfirmation(
                    lastSelectedBundleProduct,
                    null,
                    null,
                    null,
                    getIssuesResponse.service,
                    false,
                    2000,
                    getIssuesResponse
                )
            )
        )
    }

    /**
     * Passes both the bundle and the newspaper bundle info, either of which may be null.
     */
    private fun purchaseBundle() {
        setEffect(
            Effect.PaymentAction(
                OpenPaymentConfirmation(
                    null,
                    null,
                    lastSelectedBundle,
                    lastSelectedNewspaperBundleInfo,
                    getIssuesResponse.service,
                    false,
                    2000,
                    getIssuesResponse
                )
            )
        )
    }

    /**
     * No product, plan or bundle is passed, so the payment request carries just the service and
     * the issue response.
     */
    private fun selectSingleIssue() {
        setEffect(
            Effect.PaymentAction(
                OpenPaymentConfirmation(
                    null,
                    null,
                    null,
                    null,
                    getIssuesResponse.service,
                    false,
                    2000,
                    getIssuesResponse
                )
            )
        )
    }

    /**
     * Sends a view analytics event for the content type shown; Landing without a selected product
     * reports the first featured product, and other content types send nothing.
     */
    fun onShowContent(contentType: PaymentContentType, selectedProduct: ProductDetails? = null) {
        when (contentType) {
            PaymentContentType.Landing -> {
                if (selectedProduct != null) {
                    analyticsTracker.view_item((selectedProduct).mapToPurchaseProduct(), null)
                } else {
                    analyticsTracker.view_item((getPremiumSubscription()).mapToPurchaseProduct(), newspaper)
                }
            }

            PaymentContentType.PaymentOptions -> {
                analyticsTracker.view_item_list(newspaper)
            }

            PaymentContentType.SingleIssue -> {
                // A null or empty in-app product list reports the single issue itself; otherwise
                // the product list is reported.
                val iapProductsCount = (viewState.value.paymentData.data() as PaymentData?)?.getIssuesResponse?.iapProducts?.size
                if (iapProductsCount == null || iapProductsCount == 0) {
                    analyticsTracker.view_item((viewState.value.paymentData.data() as PaymentData?)?.getIssuesResponse.mapToPurchaseProduct(), newspaper)
                } else {
                    analyticsTracker.view_item_list(newspaper)
                }
            }

            else -> {
            }
        }
    }

    /**
     * The SKU and action code are stored before the purchase starts so the onPurchased callback
     * can match it. Featured products count as 2, Google subscriptions as 8 and everything else as
     * 5. A launch exception is only logged, and add_to_cart is still tracked.
     */
    fun startPurchaseFlow(activity: Activity, product: IapProduct, isFeatured: Boolean) {
        lastProductSkuSelected = product.sku
        lastRequestedAction = when {
            isFeatured -> 2
            product.isGoogleSubscription -> 8
            else -> 5
        }
        try {
            billingService.tryPurchaseProduct(activity, product)
        } catch (e: Exception) {
            Timber.e(e)
        }
        analyticsTracker.add_to_cart((product).mapToPurchaseProduct(), newspaper)
    }

    /**
     * Same flow for ProductDetails: the product id acts as the SKU, and a SUBS product type marks
     * a subscription.
     */
    fun startPurchaseFlow(activity: Activity, product: ProductDetails, isFeatured: Boolean) {
        lastProductSkuSelected = product.productId
        lastRequestedAction = when {
            isFeatured -> 2
            product.productType == BillingClient.ProductType.SUBS -> 8
            else -> 5
        }
        try {
            billingService.tryPurchaseProduct(activity, product)
        } catch (e: Exception) {
            Timber.e(e)
        }
        analyticsTracker.add_to_cart((product).mapToPurchaseProduct(), newspaper)
    }

    /**
     * Exceptions from starting the purchase are logged, and analytics is recorded either way.
     */
    fun onProductPressed(product: BundleProduct) {
        try {
            tryPurchaseProduct(product)
        } catch (e: Exception) {
            Timber.e(e)
        }
        analyticsTracker.add_to_cart((product).mapToPurchaseProduct(), newspaper)
    }

    /**
     * An unregistered user is sent to sign-in instead; code 4 lets continueWithLastAction resume
     * this purchase after a successful sign-in.
     */
    private fun tryPurchaseProduct(product: BundleProduct) {
        lastSelectedBundleProduct = product
        lastRequestedAction = 4
        if (checkTrialUser()) {
            purchaseProduct()
        }
    }

    fun updateProcessOrderAfterSignIn(processOrderAfterSignIn: Boolean) {
        this.processOrderAfterSignIn = processOrderAfterSignIn
    }

    /**
     * Looked up in the database on every access; null when no data has loaded or the response has
     * no issue cid.
     */
    private val newspaper: Newspaper?
        get() {
            val data: PaymentData? = viewState.value.paymentData.data()
            return data?.getIssuesResponse
                ?.issueCid?.let { newspaperDbAdapter.getNewspaper(it) }
        }

    private fun startTrial() {
        setEffect(Effect.PaymentAction(StartTrial))
    }

    /**
     * Reads only the first featured product and returns false when there is none.
     */
    fun isTrialAvailable(): Boolean = getPremiumSubscription()?.isTrialAvailable() ?: false

    /**
     * Returns true when the manager finds no service for that name.
     */
    fun canSignIn(): Boolean {
        val originalService: Service? = serviceManager.getByNameOrDefault(getIssuesResponse.service.name)
        return originalService?.isDeviceAccount ?: true
    }

    private fun getPremiumSubscription(): FeaturedProduct? =
        getPremiumSubscription(viewState.value.paymentData.data() as PaymentData?)

    /**
     * The first featured product is treated as the premium offer; an empty or null list gives
     * null.
     */
    fun getPremiumSubscription(paymentData: PaymentData?): FeaturedProduct? {
        return paymentData
            ?.featuredProducts
            ?.takeIf { it.isNotEmpty() }
            ?.get(0)
    }

    private fun hasIssueInfo(): Boolean =
        getIssuesResponse.issueCid != null && getIssuesResponse.issueDate != null

    /**
     * Shares a single SimpleDateFormat instance, which is not thread-safe, so calls belong on one
     * thread.
     */
    fun getDateString(date: Date): String {
        return dateFormat.format(date)
    }

    fun getIssueTitleDateString(): String {
        return getTitleDateString(getIssuesResponse.issueTitle, getIssuesResponse.issueDate)
    }

    /**
     * Joins the title and the formatted date with a comma and a space.
     */
    fun getTitleDateString(title: String, date: Date): String {
        return "$title, ${getDateString(date)}"
    }

    /**
     * Request code 2002 makes onActivityResult resolve the signed-in service and continue.
     */
    private fun onSignInPressed() {
        val args = android.os.Bundle().apply {
            putBoolean("return_to_payment", true)
        }
        setEffect(Effect.PaymentAction(OpenScreen(Screen.AuthorizeAccount, args, 2002)))
    }

    /**
     * With an issue cid and date, a trial ends in StartOrder with no purchase; otherwise the
     * screen finishes with RESULT_OK. The trial event is tracked in both cases.
     */
    private fun onTrialStarted() {
        if (hasIssueInfo()) {
            order(null, null)
        } else {
            setEffect(Effect.PaymentAction(Finish(Activity.RESULT_OK)))
        }
        analyticsTracker.PR_TrialSubscriptionStarted()
    }

    /**
     * Goes straight to payment, with no trial or registration check; a non-subscription featured
     * product leaves the plan null.
     */
    private fun onBuyPremiumSubscriptionPressed() {
        lastSelectedSubscriptionPlan = (getPremiumSubscription() as? SubscriptionFeaturedProduct)?.subscription
        lastRequestedAction = 2
        buyPremiumSubscription()
        analyticsTracker.add_to_cart((getPremiumSubscription()).mapToPurchaseProduct(), newspaper)
    }

    /**
     * Action code 3 is stored before the registration check so the single-issue choice can be
     * replayed after sign-in.
     */
    private fun onSingleIssuePressed() {
        lastRequestedAction = 3
        if (checkTrialUser()) {
            selectSingleIssue()
        }
        analyticsTracker.add_to_cart((viewState.value.paymentData.data() as PaymentData?)?.getIssuesResponse.mapToPurchaseProduct(), newspaper)
    }

    /**
     * Only RESULT_OK for requests 2000 and 2002 is acted on; other codes and results are logged
     * and ignored.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Timber.d("Payment", "onActivityResult requestCode=$requestCode, resultCode=$resultCode, data=${data?.extras ?: "null"}")
        when {
            requestCode == 2000 && resultCode == Activity.RESULT_OK -> showPremiumConfirmationAndFinish()
            requestCode == 2002 && resultCode == Activity.RESULT_OK -> {
                if (getIssuesResponse.service != null) {
                    processWithAuthorizedService(getIssuesResponse.service)
                } else {
                    // With exactly one service it is used directly; zero or several services ask
                    // the view to pick one.
                    val services = serviceManager.services
                    if (services.size == 1) {
                        processWithAuthorizedService(services[0])
                    } else {
                        setEffect(
                            Effect.PaymentAction(
                                SelectService(
                                    services,
                                    { service -> processWithAuthorizedService(service) }
                                )
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * The subscription status is fetched on the IO dispatcher and handled on Main; viewModelScope
     * cancels the job when the view model is cleared.
     */
    private fun processWithAuthorizedService(preferredService: Service) {
        setEffect(Effect.Loading(true))
        viewModelScope.launch(Dispatchers.IO) {
            val userSubscriptionStatus = SubscriptionService.getSubscriptionStatus(preferredService)
            withContext(Dispatchers.Main) {
                handleAuthorizationResult(userSubscriptionStatus, preferredService)
            }
        }
    }

    /**
     * The checks run in order. A non-PressDisplay service without bundle support goes to
     * registration; an unlimited subscription orders or finishes; a known issue is re-requested;
     * otherwise data reloads with the last action resumed.
     */
    internal fun handleAuthorizationResult(userSubscriptionStatus: UserSubscriptionStatus?, preferredService: Service) {
        Timber.d("Payment", "handleAuthorizationResult preferredService=$preferredService, userSubscriptionStatus=$userSubscriptionStatus")
        when {
            !preferredService.isPressDisplay && !appConfiguration.oemParams.bundlesSupported -> {
                setEffect(Effect.Loading(false))
                openRegistration(preferredService)
            }
            userSubscriptionStatus?.isUnlimited == true -> {
                setEffect(Effect.Loading(false))
                if (hasIssueInfo() && processOrderAfterSignIn) {
                    order(null, true)
                } else {
                    setEffect(Effect.PaymentAction(Finish(Activity.RESULT_OK)))
                }
            }
            // A result of "0" in the refreshed response info orders at once; a missing response or
            // any other result reloads with continuation, so the choice recorded before sign-in is
            // replayed.
            getIssuesResponse.issueCid != null -> {
                compositeDisposable += issueRepository
                    .requestIssue(
                        getIssuesResponse.issueCid,
                        getIssuesResponse.issueDate,
                        getIssuesResponse.isIncludeSupplements,
                        getIssuesResponse.service,
                        null,
                        true
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { response, err ->
                        setEffect(Effect.Loading(false))
                        if (response != null) {
                            getIssuesResponse.updateResponseInfo(response.responseInfo)
                            getIssuesResponse.bundleProducts = response.bundleProducts
                            getIssuesResponse.iapProducts = response.iapProducts
                            if ("0" == getIssuesResponse.responseInfo["result"]) {
                                order(null, true)
                                return@subscribe
                            }
                        }
                        initPaymentData(true)
                    }
            }
            else -> {
                initPaymentData(true)
            }
        }
    }

    /**
     * Returns false after asking the view to open sign-in with the current response attached, and
     * true when the service is registered.
     */
    private fun checkTrialUser(): Boolean {
        return if (!isRegisteredService()) {
            val args = android.os.Bundle().apply {
                putBoolean("return_to_payment", true)
                putParcelable("get_issues_result", getIssuesResponse)
            }
            setEffect(Effect.PaymentAction(OpenScreen(Screen.AuthorizeAccount, args, 2002)))
            false
        } else {
            true
        }
    }

    /**
     * Tells the registration screen that the user is already authorized on another host, and which
     * service they prefer.
     */
    private fun openRegistration(preferredService: Service) {
        val args = android.os.Bundle().apply {
            putParcelable("get_issues_result", getIssuesResponse)
            putBoolean("return_to_payment", true)
            putBoolean("authorized_on_other_host", true)
            putString("preferred_service", preferredService.name)
        }
        setEffect(Effect.PaymentAction(OpenScreen(Screen.RegisterAccount, args, 2002)))
    }

    /**
     * Unlike the buy-premium handler, this one requires registration first and may start a trial
     * instead of a payment.
     */
    private fun onTryForFreePressed() {
        lastSelectedSubscriptionPlan = (getPremiumSubscription() as? SubscriptionFeaturedProduct)?.subscription
        lastRequestedAction = 2
        if (checkTrialUser()) {
            selectPremiumSubscription()
        }
        analyticsTracker.add_to_cart((getPremiumSubscription()).mapToPurchaseProduct(), newspaper)
    }

    /**
     * Prefers the manager's service of the same name over the copy in the response when reading
     * the registered flag.
     */
    fun isRegisteredService(): Boolean {
        val originalService: Service? = serviceManager.getByName(getIssuesResponse.service.name)
        return (originalService ?: getIssuesResponse.service).isRegisteredUser
    }

    /**
     * Recovered store purchases are sent to the backend. A receipt with is-new-order "1" becomes a
     * success whose value is the open-or-download request for the view; no such receipt gives
     * NothingToRestore.
     */
    fun recoverIapPurchases() {
        newspaper?.let {
            analyticsTracker.PR_Payment_Restore(it.cid, it.slug)
        }
        setEffect(Effect.Loading())
        compositeDisposable += billingService.recoverPurchases()
            .flatMap { purchases ->
                inAppDataSource.processRecoveredGooglePurchases(getIssuesResponse.service, purchases)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { dqResponse ->
                    val actionState = if (dqResponse.response is ResponseError) {
                        Error((dqResponse.response as? ResponseError)?.exception)
                    } else {
                        val newOrder = ((dqResponse.response as? ResponseSuccess)?.xml)
                            ?.getChild("receipts")
                            ?.children
                            ?.find { it.attributes["is-new-order"] == "1" }

                        val recoveryAction = if (newOrder == null) {
                            NothingToRestore
                        } else {
                            if (_getIssueResponse.isOpenOnReady) {
                                OpenAvailableNewspaper(_getIssueResponse)
                            } else {
                                DownloadAvailableNewspaper(_getIssueResponse)
                            }
                        }

                        Success(recoveryAction)
                    }
                    setEffect(Effect.Loading(false))
                    setState(viewState.value.copy(actionState = actionState))
                },
                { err ->
                    setEffect(Effect.Loading(false))
                    setState(viewState.value.copy(actionState = Error(err)))
                }
            )
    }

    fun getBaseThumbnailUrl(): String = paymentDataDelegate.thumbnailUrl

    /**
     * Compares the stored SKU with productId from the purchase's raw JSON; getString throws when
     * that key is absent.
     */
    private fun isSameProduct(purchase: Purchase): Boolean =
        lastProductSkuSelected == JSONObject(purchase.originalJson).getString("productId")

    /**
     * Disposes the subscriptions, ends the billing connection and clears the delegate;
     * endConnection runs even when the connection was never started.
     */
    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
        billingService.endConnection()
        paymentDataDelegate.clear()
    }

    companion object {
        private const val TAG = "PremiumLandingViewModel"
    }
}
