/*
 * Drives a payment screen: init reads the launch arguments, starts billing, subscribes to bus
 * events and loads payment data through PaymentDataDelegate, and the screen follows the LiveData
 * fields. Each user press records the choice in lastRequestedAction and the lastSelected fields,
 * checks that the service has a registered user, and then posts a PaymentActionRequest for
 * observers of actionRequestLiveData to carry out. When account creation returns through
 * onActivityResult, the model checks the subscription status and refreshes the issue. It then
 * either orders at once or reloads payment data with isContinuous set, so that
 * continueWithLastAction replays the saved choice. A successful order ends in a confirmation
 * screen or an open or download request, an OrderCompleteEvent on the bus and a Finish request.
 * init must run before the handlers, because it sets the lateinit fields that getIssuesResponse
 * and the content type depend on.
 */
package com.evsanor.pressreader.android.paymentflow

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.android.billingclient.api.Purchase
import com.evsanor.pressreader.android.core.ActionState
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.LiveEvent
import com.evsanor.pressreader.android.core.Loading
import com.evsanor.pressreader.android.core.OrderHelper
import com.evsanor.pressreader.android.core.Period
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.ResourcesManager
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.UserSubscriptionStatus
import com.evsanor.pressreader.android.core.analytics.AnalyticsService
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.UserSettings
import com.evsanor.pressreader.android.core.domain.model.FeaturedProduct
import com.evsanor.pressreader.android.core.domain.model.SubscriptionFeaturedProduct
import com.evsanor.pressreader.android.core.events.BillingInfoUpdatedEvent
import com.evsanor.pressreader.android.core.events.ServiceAdded
import com.evsanor.pressreader.android.core.events.TrialEligibilityStatusChangedEvent
import com.evsanor.pressreader.android.core.net.SubscriptionService
import com.evsanor.pressreader.android.core.net.datasource.InAppDataSource
import com.evsanor.pressreader.android.core.net.repository.IssueRepository
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.extenstions.getPeriodOrNull
import com.evsanor.pressreader.android.extenstions.toError
import com.evsanor.pressreader.android.iap.BillingServiceFacade
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.network.request.DqResponse
import com.evsanor.pressreader.android.network.request.Success
import com.evsanor.pressreader.android.paymentflow.mapper.mapToPurchaseProduct
import com.evsanor.pressreader.android.registration.Subscription
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.utils.xml.XmlNode

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

import timber.log.Timber

/**
 * Open and injected; billingService, userSettings and analyticsTracker are internal, so they are
 * visible to other code in the same module.
 */
open class PaymentViewModel @Inject constructor(
    private val issueRepository: IssueRepository,
    internal val billingService: BillingServiceFacade,
    private val appConfiguration: AppConfiguration,
    private val inAppDataSource: InAppDataSource,
    private val resourcesManager: ResourcesManager,
    internal val userSettings: UserSettings,
    private val paymentDataDelegate: PaymentDataDelegate,
    internal val analyticsTracker: AnalyticsService
) : ViewModel() {

    companion object {
        private const val TAG = "PaymentViewModel"

        /**
         * Regular expression for a monthly product id: a fixed dotted prefix, then an optional dot
         * followed by 0 to 20 ASCII letters or digits, then ".1month". The backslashes are doubled
         * so the regex engine sees literal dots.
         */
        const val PREMIUM_SUBSCRIPTION_PRODUCT_ID_PATTERN =
            "com\\.pressreader\\.android(\\.[a-zA-Z0-9]{0,20})?\\.1month"

        /**
         * Codes stored in lastRequestedAction. continueWithLastAction replays 2, 3, 4, 6 and 7,
         * and showPremiumConfirmation maps the codes to a confirmation layout. The initial value 0
         * matches no code, so nothing is replayed.
         */
        const val MSG_SELECT_REGULAR_SUBSCRIPTION = 2
        const val MSG_SELECT_SINGLE_ISSUE = 3
        const val MSG_SELECT_BUNDLE_PRODUCT = 4
        const val MSG_SELECT_INAPP_SINGLE_ISSUE = 5
        const val MSG_SELECT_BUNDLE = 6
        const val MSG_SELECT_BUNDLE_TITLE = 7
        const val MSG_SELECT_INAPP_SINGLE_ISSUE_SUBSCRIPTION = 8

        /**
         * Request codes attached to screen and confirmation requests; onActivityResult acts on
         * 2000 and 2002 when paired with RESULT_OK.
         */
        const val REQUEST_CONFIRM_PAYMENT = 2000
        const val REQUEST_CREATE_ACCOUNT = 2002
        const val REQUEST_SIGNIN_NO_PAYMENT = 2004

        const val REQUEST_SELECT_SUBSCRIPTION_CREATE_ACCOUNT = 2003

        /**
         * Argument keys read in parseArgs: the ordinal of a PaymentContentType, a Period for the
         * issue schedule, and a flag for showing the premium confirmation.
         */
        const val ContentTypeKey = "PaymentViewModelContentTypeKey"
        const val IssueSchedule = "PaymentViewModelIssueScheduleKey"
        const val PremiumConfirmationKey = "PaymentViewModelPremiumConfirmationKey"
    }

    /**
     * Set from the arguments in parseArgs and later by setCurrentContentType; initPaymentData
     * sends it with every load request. Because it is lateinit, reading it before init throws.
     */
    private lateinit var expectedContentType: PaymentContentType
    /**
     * Response parsed from the launch arguments. getIssuesResponse falls back to it until payment
     * data holds a response, and openAndFinish and recoverIapPurchases always read this object
     * directly.
     */
    lateinit var _getIssueResponse: GetIssuesResponse
    /**
     * Copied from the init parameters. parseArgs then overwrites _needShowPremiumConfirmation from
     * the argument bundle, which gives true when the key is absent.
     */
    private var _requestSubscriptions: Boolean = true
    private var _requestSkuDetails: Boolean = true
    private var _authorizeOnCheckTrial: Boolean = false
    private var _needShowPremiumConfirmation: Boolean = true

    /**
     * Set to Uninitialized in init, then replaced by Loaded or by an error resource in
     * initPaymentData.
     */
    var paymentData = MutableLiveData<Resource<PaymentData>>()

    val currentContentType = MutableLiveData<PaymentContentType>()
    val isLoadingInProgress = MutableLiveData<Boolean>()

    /**
     * Outgoing one-shot requests, published for observers to perform; init seeds it with Empty.
     */
    val actionRequestLiveData: MutableLiveData<PaymentActionRequest> = LiveEvent<PaymentActionRequest>()
    /**
     * Write-only in practice: reading always returns Empty, and each assignment calls postValue on
     * actionRequestLiveData, so observers receive the request asynchronously on the main thread.
     */
    private var actionRequest: PaymentActionRequest
        get() = PaymentActionRequest.Empty
        set(value) {
            actionRequestLiveData.postValue(value)
        }

    /**
     * This class never assigns it; loadThumbnailIfNeeded only asks for a thumbnail while the value
     * is still null.
     */
    val singleIssueThumbnail = MutableLiveData<Bitmap>()

    /**
     * Holds the inverse of canSignIn, i.e. true when the current service is not a device account;
     * recomputed in init and on every matching ServiceAdded event.
     */
    val isAuthorized = MutableLiveData<Boolean>()

    private val compositeDisposable = CompositeDisposable()
    var isInitialized: Boolean = false

    /**
     * The remembered selection lets continueWithLastAction resume the same purchase after account
     * creation and a reload, and lets showPremiumConfirmation describe it.
     */
    private var lastRequestedAction: Int = 0
    private var lastSelectedSubscriptionPlan: Subscription? = null
    private var lastSelectedBundleProduct: BundleProduct? = null
    private var lastSelectedBundle: Bundle? = null
    private var lastSelectedNewspaperBundleInfo: NewspaperBundleInfo? = null
    /**
     * Sku handed to billing by the Google Play product press. The onPurchased filter in init
     * ignores purchases for other products, and onCleared resets it to null.
     */
    private var currentProductSku: String? = null
    /**
     * Read from the arguments. showPremiumConfirmation can replace it with a bundle title's
     * schedule and sends its ordinal, or -1 when it is null.
     */
    var issueSchedule: Period? = null

    /**
     * Copied from the isContinuous argument when a load succeeds; it is true only for reloads
     * started from handleAuthorizationResult.
     */
    private var isContinuingWithLastAction: Boolean = false
    private var shouldCancelPurchase: Boolean = false

    /**
     * Whether the screen may offer the full list of options; computed in init and again after each
     * successful load.
     */
    private val _allPaymentOptionsAvailable = MutableLiveData<Boolean>()
    val allPaymentOptionsAvailable: LiveData<Boolean> = _allPaymentOptionsAvailable

    /**
     * Loading, then Success or Error, for both recoverIapPurchases and the standalone subscription
     * path of order.
     */
    private val _iapPurchasesRecoveryState = MutableLiveData<ActionState>()
    val iapPurchasesRecoveryState: LiveData<ActionState> = _iapPurchasesRecoveryState

    /**
     * Prefers the response inside loaded payment data and otherwise uses the argument response.
     * After a load, changes such as updateService therefore land on the loaded object, while
     * _getIssueResponse keeps its own fields.
     */
    internal val getIssuesResponse: GetIssuesResponse
        get() = paymentData.value?.data()?.getIssuesResponse ?: _getIssueResponse

    fun isEnableDirectPayments(): Boolean {
        return appConfiguration.features.enableDirectPayment
    }

    fun isFreeApp(): Boolean {
        return appConfiguration.oemParams.isFreeApp
    }

    /**
     * Call once before use; the order of steps matters. onPurchased is installed before billing
     * connects, and the arguments are parsed before the observers and initPaymentData read
     * getIssuesResponse and expectedContentType.
     */
    fun init(
        arguments: android.os.Bundle,
        requestSubscriptions: Boolean = true,
        requestSkuDetails: Boolean = true,
        authorizeOnCheckTrial: Boolean = false,
        needShowPremiumConfirmation: Boolean = true
    ) {
        _requestSubscriptions = requestSubscriptions
        _requestSkuDetails = requestSkuDetails
        _authorizeOnCheckTrial = authorizeOnCheckTrial
        _needShowPremiumConfirmation = needShowPremiumConfirmation

        // A purchase goes on to order only when its first product id equals the sku chosen in
        // onProductPressed. A purchase with no products yields null, which matches only while
        // currentProductSku is also null.
        billingService.onPurchased = { purchase, isGoogleSubscription ->
            if (purchase.products.firstOrNull() == currentProductSku) {
                onInAppPurchase(purchase, isGoogleSubscription)
            }
        }

        // Reset before the first load, so earlier loaded data cannot feed getIssuesResponse.
        paymentData.value = Resource.Uninitialized()

        initInAppBilling()
        parseArgs(arguments)
        observeBillingInfoUpdatedEvent()
        observeServiceAdded()
        // false: the first load does not resume any earlier action.
        initPaymentData(false)
        isAuthorized.value = !canSignIn()
        isLoadingInProgress.value = true
        actionRequestLiveData.value = PaymentActionRequest.Empty
        // Computed here from the argument response and computed again in onPaymentDataLoaded once
        // data arrives.
        _allPaymentOptionsAvailable.value = isAllPaymentOptionsAvailable()

        isInitialized = true
    }

    /**
     * A missing content type key gives ordinal 0, the first PaymentContentType constant. An
     * ordinal outside the enum throws ArrayIndexOutOfBoundsException.
     */
    private fun parseArgs(bundle: android.os.Bundle) {
        expectedContentType = bundle.getInt(
            ContentTypeKey,
            0
        ).let {
            PaymentContentType.values()[it]
        }
        _needShowPremiumConfirmation = bundle.getBoolean(PremiumConfirmationKey, true)

        _getIssueResponse = parseGetIssuesResponse(bundle)
        issueSchedule = bundle.getPeriodOrNull(IssueSchedule)
    }

    /**
     * Uses a default-constructed GetIssuesResponse when the parcelable is absent, so later reads
     * never see null.
     */
    private fun parseGetIssuesResponse(bundle: android.os.Bundle): GetIssuesResponse {
        return bundle.getParcelable("get_issues_result")
            ?: GetIssuesResponse()
    }

    /**
     * Keeps expectedContentType in step with the LiveData, so later reloads request data for the
     * type now shown.
     */
    private fun setCurrentContentType(contentType: PaymentContentType) {
        expectedContentType = contentType
        currentContentType.value = contentType
    }

    /**
     * Chooses between ending the screen and showing content. With direct payments on, a load with
     * no featured products and no remembered bundle finishes the screen as cancelled, but only
     * when subscriptions were requested. Otherwise the content type is resolved, a single-issue
     * thumbnail may be requested, and a pending action resumes.
     */
    private fun onPaymentDataLoaded(data: PaymentData?) {
        val hasLastSelectedBundle = lastSelectedBundle != null || lastSelectedNewspaperBundleInfo != null
        val hasPaymentOptions = data != null && data.featuredProducts.isNotEmpty()

        // Example: direct payments on, featuredProducts empty, no bundle picked and
        // _requestSubscriptions true posts Finish(RESULT_CANCELED). With _requestSubscriptions
        // false, nothing is posted and the screen stays as it is. With direct payments off, the
        // else branch runs even for null data.
        if ((data == null || !(hasPaymentOptions || hasLastSelectedBundle)) && isEnableDirectPayments()) {
            if (_requestSubscriptions) {
                Timber.tag(TAG).e("Cannot get subscription plan")
                actionRequest = PaymentActionRequest.Finish(Activity.RESULT_CANCELED)
            }
        } else {
            setCurrentContentType(resolveCurrentContentType())

            if (currentContentType.value == PaymentContentType.SingleIssue &&
                getIssuesResponse.issueCid != null
            ) {
                // A thumbnail is requested only for the single-issue layout, and only when the
                // response names an issue.
                loadThumbnailIfNeeded()
            }

            // Set only for reloads after sign-in, so the purchase chosen before account creation
            // continues without another press.
            if (isContinuingWithLastAction) {
                continueWithLastAction()
            }
        }

        // False while the options list itself is shown. Otherwise, with direct payments on, it
        // needs both issue cid and date. With direct payments off, it needs iapProducts and
        // featuredProducts both non-empty. For example, PaymentOptions gives false whatever the
        // data holds.
        _allPaymentOptionsAvailable.value =
            expectedContentType != PaymentContentType.PaymentOptions &&
                    if (isEnableDirectPayments()) isAllPaymentOptionsAvailable()
                    else data?.getIssuesResponse?.iapProducts?.isNotEmpty() == true && data.featuredProducts.isNotEmpty()
    }

    /**
     * Without featured products the single-issue layout is forced, whatever type the arguments
     * asked for.
     */
    private fun resolveCurrentContentType(): PaymentContentType {
        val hasFeatureProducts = paymentData.value?.data()?.featuredProducts?.isNotEmpty() == true
        return if (!hasFeatureProducts) {
            PaymentContentType.SingleIssue
        } else {
            expectedContentType
        }
    }

    private fun loadThumbnailIfNeeded() {
        if (singleIssueThumbnail.value == null) {
            loadThumbnail()
        }
    }

    /**
     * Builds NewspaperInfo from the response's cid and date and posts GetThumbnailMetrics carrying
     * a ThumbnailLoader bound to this model.
     */
    private fun loadThumbnail() {
        val newspaperInfo = NewspaperInfo.fromCidAndDate(
            getIssuesResponse.issueCid,
            getIssuesResponse.issueDate
        )

        actionRequest = PaymentActionRequest.GetThumbnailMetrics(
            action = ThumbnailLoader(newspaperInfo, this)
        )
    }

    /**
     * Copies the refreshed issue's response info and products into the current response (on error
     * nothing is copied) and reloads the payment data without resuming the last action.
     */
    private fun observeBillingInfoUpdatedEventResponse() =
        BiConsumer<GetIssuesResponse?, Throwable?> { response, _ ->
            if (response != null) {
                // Refresh the shared response in place, so the reload below sends the new products
                // and response info to the delegate.
                getIssuesResponse.updateResponseInfo(response.responseInfo)
                getIssuesResponse.bundleProducts = response.bundleProducts
                getIssuesResponse.iapProducts = response.iapProducts
            }
            initPaymentData(false)
        }

    /**
     * On each BillingInfoUpdatedEvent, with an issue cid, re-requests the issue with forceUpdate
     * and then reloads payment data through the BiConsumer above. Without a cid it only reloads
     * payment data. Either way the spinner is shown first.
     */
    private fun observeBillingInfoUpdatedEvent() {
        compositeDisposable.add(
            RxBus.getDefault()
                .observerFor(BillingInfoUpdatedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    isLoadingInProgress.value = true
                    if (getIssuesResponse.issueCid != null) {
                        // The inner request joins the same composite, so onCleared disposes it
                        // together with the bus subscription.
                        compositeDisposable.add(
                            issueRepository.requestIssue(
                                getIssuesResponse.issueCid,
                                getIssuesResponse.issueDate,
                                getIssuesResponse.isIncludeSupplements,
                                getIssuesResponse.service,
                                forceUpdate = true
                            )
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(observeBillingInfoUpdatedEventResponse())
                        )
                    } else {
                        initPaymentData(false)
                    }
                }
        )
    }

    /**
     * Accepts ServiceAdded events whose service name matches the current service, or any event
     * when the response has no service. It then recomputes isAuthorized and stores the event's
     * service on the response.
     */
    private fun observeServiceAdded() {
        compositeDisposable.add(
            RxBus.getDefault().observerFor(ServiceAdded::class.java)
                .filter { event ->
                    getIssuesResponse.service == null ||
                            event.service.name == getIssuesResponse.service.name
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    isAuthorized.value = !canSignIn()
                    updateService(event.service)
                }
        )
    }

    /**
     * Clearing currentProductSku makes a late onPurchased callback fail the sku check. Clearing
     * the composite stops bus and network subscriptions, and then billing and the delegate are
     * released.
     */
    override fun onCleared() {
        super.onCleared()
        currentProductSku = null
        compositeDisposable.clear()
        billingService.endConnection()
        paymentDataDelegate.clear()
    }

    /**
     * Opens the authorize screen with return_to_payment set; its result comes back under
     * REQUEST_CREATE_ACCOUNT in onActivityResult.
     */
    fun onSignInPressed() {
        val extras = android.os.Bundle().apply { putBoolean("return_to_payment", true) }
        actionRequest = PaymentActionRequest.OpenScreen(
            PaymentActionRequest.Screen.AuthorizeAccount,
            extras,
            REQUEST_CREATE_ACCOUNT
        )
    }

    /**
     * Remembers the first featured product's subscription, or null when that product is not a
     * SubscriptionFeaturedProduct, so the choice survives account creation. A registered user goes
     * straight to trial or purchase. Anyone else is sent to create an account, and the selection
     * resumes later through continueWithLastAction.
     */
    fun onTryForFreePressed() {
        lastSelectedSubscriptionPlan = (getPremiumSubscription() as? SubscriptionFeaturedProduct)?.subscription
        lastRequestedAction = MSG_SELECT_REGULAR_SUBSCRIPTION
        if (checkTrialUser()) {
            selectPremiumSubscription()
        }
        // Analytics is recorded whether or not the purchase proceeds.
        analyticsTracker.add_to_cart(
            item = getPremiumSubscription().mapToPurchaseProduct(),
            content = getNewspaper()
        )
    }

    /**
     * With both issue cid and date, orders the issue with no store purchase; otherwise the screen
     * finishes with RESULT_OK.
     */
    fun onTrialStarted() {
        if (hasIssueInfo()) order(null, null)
        else actionRequest = PaymentActionRequest.Finish(Activity.RESULT_OK)
        analyticsTracker.PR_TrialSubscriptionStarted()
    }

    /**
     * Unlike the trial press, this skips checkTrialUser and posts the paid confirmation directly.
     */
    fun onBuyPremiumSubscriptionPressed() {
        lastSelectedSubscriptionPlan = (getPremiumSubscription() as? SubscriptionFeaturedProduct)?.subscription
        lastRequestedAction = MSG_SELECT_REGULAR_SUBSCRIPTION
        buyPremiumSubscription()
        analyticsTracker.add_to_cart(
            item = getPremiumSubscription().mapToPurchaseProduct(),
            content = getNewspaper()
        )
    }

    /**
     * The single-issue choice is kept in lastRequestedAction, so an account created first still
     * leads to the single-issue confirmation.
     */
    fun onSingleIssuePressed() {
        lastRequestedAction = MSG_SELECT_SINGLE_ISSUE
        if (checkTrialUser()) {
            selectSingleIssue()
        }
        analyticsTracker.add_to_cart(
            item = paymentData.value?.data()?.getIssuesResponse.mapToPurchaseProduct(),
            content = getNewspaper()
        )
    }

    fun onShowAllPaymentOptionsPressed() {
        setCurrentContentType(PaymentContentType.PaymentOptions)
        analyticsTracker.PR_All_Payment_Options()
    }

    private fun onInAppPurchase(item: Purchase, isGoogleSubscription: Boolean) {
        order(item, subs = isGoogleSubscription)
    }

    /**
     * Google Play path. Featured products count as the regular subscription, and the rest are
     * split by isGoogleSubscription. The sku is stored before the billing call so that the
     * onPurchased filter in init accepts the resulting purchase. Exceptions from the billing call
     * are logged and the method carries on.
     */
    fun onProductPressed(activity: Activity, product: IapProduct, featured: Boolean) {
        lastRequestedAction =
            if (featured) MSG_SELECT_REGULAR_SUBSCRIPTION
            else {
                if (product.isGoogleSubscription) MSG_SELECT_INAPP_SINGLE_ISSUE_SUBSCRIPTION
                else MSG_SELECT_INAPP_SINGLE_ISSUE
            }

        try {
            currentProductSku = product.sku
            billingService.tryPurchaseProduct(activity, product)
        } catch (e: Exception) {
            Timber.e(e)
        }

        // Every product on this path is reported with offer position 1 and empty offer text.
        analyticsTracker.add_to_cart(
            item = product.mapToPurchaseProduct().apply {
                offerPosition = 1
                offerText = ""
            },
            content = getNewspaper()
        )
    }

    /**
     * Bundle product path: tryPurchaseProduct records the product and checks registration; any
     * exception is logged, and analytics is still recorded.
     */
    fun onProductPressed(product: BundleProduct) {
        try {
            tryPurchaseProduct(product)
        } catch (e: Exception) {
            Timber.e(e)
        }

        analyticsTracker.add_to_cart(
            product.mapToPurchaseProduct(),
            getNewspaper()
        )
    }

    /**
     * Remembers the bundle and optional title. A bundle with an iapProduct goes through Google
     * Play as a non-featured product; otherwise it goes through the registration check and
     * purchaseBundle.
     */
    fun onProductPressed(
        activity: Activity,
        bundle: Bundle,
        newspaperBundleInfo: NewspaperBundleInfo?
    ) {
        lastSelectedBundle = bundle
        lastSelectedNewspaperBundleInfo = newspaperBundleInfo
        // With a title the code is 7 (MSG_SELECT_BUNDLE_TITLE); without one it is 6.
        lastRequestedAction = newspaperBundleInfo?.let { MSG_SELECT_BUNDLE_TITLE } ?: MSG_SELECT_BUNDLE

        bundle.iapProduct?.let {
            // The nested call replaces lastRequestedAction with 5 or 8, depending on the product's
            // isGoogleSubscription, so the bundle codes set above remain only on the run branch.
            onProductPressed(activity, it, false)
        } ?: run {
            if (checkTrialUser()) {
                purchaseBundle()
            }
        }
    }

    /**
     * Sends view analytics for the shown layout. A single issue with no iap products reports one
     * item, and with products it reports a list. Types other than the three listed report nothing.
     */
    fun onShowContent(contentType: PaymentContentType) {
        when (contentType) {
            PaymentContentType.Landing -> {
                analyticsTracker.view_item(
                    item = getPremiumSubscription().mapToPurchaseProduct(),
                    content = getNewspaper()
                )
            }
            PaymentContentType.PaymentOptions -> {
                analyticsTracker.view_item_list(content = getNewspaper())
            }
            PaymentContentType.SingleIssue -> {
                val countProducts =
                    paymentData.value?.data()?.getIssuesResponse?.iapProducts?.size
                if (countProducts == null || countProducts == 0) {
                    analyticsTracker.view_item(
                        item = paymentData.value?.data()?.getIssuesResponse.mapToPurchaseProduct(),
                        content = getNewspaper()
                    )
                } else {
                    analyticsTracker.view_item_list(content = getNewspaper())
                }
            }
            else -> Unit
        }
    }

    /**
     * A confirmed payment goes to the confirmation-and-finish path. After account creation, a
     * service in the result extras is used. Without one, a lone known service is used directly,
     * and any other count, including zero, posts SelectService, whose callback continues the same
     * way. Other codes, or non-OK results, are ignored.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Timber.tag("Payment").d("onActivityResult requestCode=$requestCode, resultCode=$resultCode, data=${data?.extras ?: "null"}")
        if (requestCode == REQUEST_CONFIRM_PAYMENT && resultCode == Activity.RESULT_OK) {
            showPremiumConfirmationAndFinish()
        } else if (requestCode == REQUEST_CREATE_ACCOUNT && resultCode == Activity.RESULT_OK) {
            val preferredService = data?.getParcelableExtra<Service>("extra_created_service")
            if (preferredService != null) {
                updateService(preferredService)
                processWithAuthorizedService(preferredService)
            } else {
                ServiceLocator.getInstance().serviceManager.services.let {
                    // if only one service - process with it
                    // else - pass to service selection fragment
                    if (it.size == 1) {
                        processWithAuthorizedService(it[0])
                    } else {
                        actionRequest = PaymentActionRequest.SelectService(it) { service ->
                            processWithAuthorizedService(service)
                        }
                    }
                }
            }
        }
    }

    /**
     * Billing connects only when Google Play is enabled in the feature configuration.
     */
    private fun initInAppBilling() {
        if (appConfiguration.features.isGooglePlayEnabled) {
            billingService.startConnection()
        }
    }

    /**
     * Loads all payment data for the current response and content type on the io scheduler and
     * handles it on the main thread. On failure the error resource is published, and
     * ShowNetworkError carries an InitPaymentDataAction holding this model and the same
     * isContinuous flag.
     */
    internal fun initPaymentData(isContinuous: Boolean) {
        isLoadingInProgress.value = true
        compositeDisposable.add(
            paymentDataDelegate.requestAllData(
                getIssuesResponse,
                paymentContentType = expectedContentType
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Must be set before onPaymentDataLoaded, which reads it to decide whether to
                    // resume the last action.
                    isContinuingWithLastAction = isContinuous
                    isLoadingInProgress.value = false
                    // Published before onPaymentDataLoaded so that resolveCurrentContentType and
                    // getIssuesResponse already see the new data.
                    paymentData.value = Resource.Loaded(it)
                    onPaymentDataLoaded(it)
                }, { throwable ->
                    Timber.tag(TAG).e(throwable)
                    paymentData.value = throwable.toError(resourcesManager)
                    isLoadingInProgress.value = false
                    actionRequest = PaymentActionRequest.ShowNetworkError(
                        InitPaymentDataAction(this, isContinuous)
                    )
                })
        )
    }

    /**
     * Fetches the user's subscription status for the chosen service and handles it on the main
     * thread in handleAuthorizationResult; the spinner stays on until that handler clears it.
     */
    private fun processWithAuthorizedService(preferredService: Service) {
        isLoadingInProgress.value = true
        compositeDisposable.add(
            SubscriptionService.getSubscriptionStatusAsync(preferredService)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { userSubscriptionStatus: UserSubscriptionStatus? ->
                    handleAuthorizationResult(userSubscriptionStatus, preferredService)
                }
        )
    }

    /**
     * Three outcomes. An unlimited subscriber orders at once when cid, date and
     * processOrderAfterSignIn allow it, and otherwise finishes OK. With a cid, the issue is
     * re-requested, and a zero result orders with existing access. Everything else reloads payment
     * data with isContinuous true, so the pre-sign-in choice is replayed.
     */
    private fun handleAuthorizationResult(
        userSubscriptionStatus: UserSubscriptionStatus?,
        preferredService: Service
    ) {
        Timber.tag("Payment").d("handleAuthorizationResult preferredService=$preferredService, userSubscriptionStatus=$userSubscriptionStatus")
        // The service is stored first, so the order or reload below runs against the newly
        // authorized service.
        updateService(preferredService)
        if (userSubscriptionStatus != null && userSubscriptionStatus.isUnlimited) {
            isLoadingInProgress.value = false
            if (hasIssueInfo() && processOrderAfterSignIn) {
                order(null, null, true)
            } else {
                actionRequest = PaymentActionRequest.Finish(Activity.RESULT_OK)
            }
        } else if (getIssuesResponse.issueCid != null) {
            compositeDisposable.add(
                issueRepository.requestIssue(
                    getIssuesResponse.issueCid,
                    getIssuesResponse.issueDate,
                    getIssuesResponse.isIncludeSupplements,
                    getIssuesResponse.service,
                    forceUpdate = true
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { response, error ->
                        isLoadingInProgress.value = false
                        if (response != null) {
                            getIssuesResponse.updateResponseInfo(response.responseInfo)
                            getIssuesResponse.bundleProducts = response.bundleProducts
                            getIssuesResponse.iapProducts = response.iapProducts
                            // When the refreshed response info's result entry equals the string
                            // "0", the issue is ordered as already accessible and the reload below
                            // is skipped.
                            if ("0" == getIssuesResponse.responseInfo["result"]) {
                                order(null, null, true)
                                return@subscribe
                            }
                        }
                        // Reached on an error, a null response or any other result value.
                        initPaymentData(true)
                    }
            )
        } else {
            initPaymentData(true)
        }
    }

    private fun updateService(service: Service) {
        getIssuesResponse.service = service
    }

    /**
     * Defaults to true; when it is false, an unlimited subscriber finishes instead of ordering the
     * issue.
     */
    private var processOrderAfterSignIn: Boolean = true

    fun updateProcessOrderAfterSignIn(processOrderAfterSignIn: Boolean) {
        this.processOrderAfterSignIn = processOrderAfterSignIn
    }

    /**
     * Returns true for a registered user. Otherwise it opens the authorize or the registration
     * screen, chosen by _authorizeOnCheckTrial, passes the current response along, and returns
     * false. The caller's action then resumes after the REQUEST_CREATE_ACCOUNT result.
     */
    private fun checkTrialUser(): Boolean {
        if (isRegisteredService()) {
            return true
        }

        val extras = android.os.Bundle().apply {
            putBoolean("return_to_payment", true)
            putParcelable("get_issues_result", getIssuesResponse)
        }

        val createAccountScreen = if (_authorizeOnCheckTrial) {
            PaymentActionRequest.Screen.AuthorizeAccount
        } else {
            PaymentActionRequest.Screen.RegisterAccount
        }

        actionRequest = PaymentActionRequest.OpenScreen(
            createAccountScreen,
            extras,
            REQUEST_CREATE_ACCOUNT
        )
        return false
    }

    /**
     * Starts a free trial when the first featured product offers one; otherwise it posts the paid
     * confirmation.
     */
    private fun selectPremiumSubscription() {
        if (isTrialAvailable()) startTrial() else buyPremiumSubscription()
    }

    /**
     * No response is passed here, so the confirmation concerns the subscription alone; the service
     * argument is positional.
     */
    private fun buyPremiumSubscription() {
        actionRequest = PaymentActionRequest.OpenPaymentConfirmation(
            bundleProduct = null,
            subscription = lastSelectedSubscriptionPlan,
            bundle = null,
            newspaperBundleInfo = null,
            getIssuesResponse.service,
            trial = false,
            requestCode = REQUEST_CONFIRM_PAYMENT,
            getIssuesResponse = null
        )
    }

    /**
     * Confirmation for the current issue alone, with no subscription, bundle or bundle product.
     */
    private fun selectSingleIssue() {
        actionRequest = PaymentActionRequest.OpenPaymentConfirmation(
            bundleProduct = null,
            subscription = null,
            bundle = null,
            newspaperBundleInfo = null,
            getIssuesResponse.service,
            trial = false,
            requestCode = REQUEST_CONFIRM_PAYMENT,
            getIssuesResponse = getIssuesResponse
        )
    }

    /**
     * Records the product and code before the registration check, so a detour through account
     * creation can replay purchaseProduct.
     */
    private fun tryPurchaseProduct(product: BundleProduct) {
        lastSelectedBundleProduct = product
        lastRequestedAction = MSG_SELECT_BUNDLE_PRODUCT
        if (checkTrialUser()) {
            purchaseProduct()
        }
    }

    private fun purchaseProduct() {
        actionRequest = PaymentActionRequest.OpenPaymentConfirmation(
            bundleProduct = lastSelectedBundleProduct,
            subscription = null,
            bundle = null,
            newspaperBundleInfo = null,
            getIssuesResponse.service,
            trial = false,
            requestCode = REQUEST_CONFIRM_PAYMENT,
            getIssuesResponse = getIssuesResponse
        )
    }

    /**
     * Sends both the bundle and the optional title, which are null if nothing was remembered.
     */
    private fun purchaseBundle() {
        actionRequest = PaymentActionRequest.OpenPaymentConfirmation(
            bundleProduct = null,
            subscription = null,
            bundle = lastSelectedBundle,
            newspaperBundleInfo = lastSelectedNewspaperBundleInfo,
            getIssuesResponse.service,
            trial = false,
            requestCode = REQUEST_CONFIRM_PAYMENT,
            getIssuesResponse = getIssuesResponse
        )
    }

    private fun startTrial() {
        actionRequest = PaymentActionRequest.StartTrial
    }

    /**
     * Logs the purchased products and token, then orders with alreadyHaveAccess false.
     */
    private fun order(item: Purchase?, subs: Boolean?) {
        Timber.tag("IAP").d("purchased products: ${item?.products?.joinToString()} ${item?.purchaseToken}")
        order(item, subs, false)
    }

    /**
     * A Google subscription purchase with no issue cid is treated as a standalone subscription: it
     * goes to recoverGooglePurchase, and the outcome is published to iapPurchasesRecoveryState.
     * Every other case posts StartOrder, whose callback, when the order succeeds, tracks the
     * purchase and finishes.
     */
    private fun order(item: Purchase?, subs: Boolean?, alreadyHaveAccess: Boolean) {
        Timber.tag("Payment").d("order item=$item")
        if (item != null && subs == true && getIssuesResponse.issueCid == null) {
            _iapPurchasesRecoveryState.value = Loading
            compositeDisposable.add(
                inAppDataSource.recoverGooglePurchase(getIssuesResponse.service, item)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ dqResponse: DqResponse ->
                        _iapPurchasesRecoveryState.value =
                            if (dqResponse.response is com.evsanor.pressreader.android.network.request.Error) {
                                val error =
                                    dqResponse.response as? com.evsanor.pressreader.android.network.request.Error
                                com.evsanor.pressreader.android.core.Error(error?.exception)
                            } else {
                                // Finds the receipt whose product-id equals the purchase's first
                                // product; only an is-processed value of "True" counts as success.
                                val purchase = dqResponse.response as? Success
                                val processedPurchase = purchase?.xml
                                    ?.getChild("receipts")
                                    ?.children
                                    ?.firstOrNull { child: XmlNode ->
                                        child.getAttribute("product-id") == item.products.firstOrNull()
                                    }
                                    ?.getAttribute("is-processed")
                                // On success, trial eligibility listeners are notified, and the
                                // purchase is acknowledged, with analytics tracked inside the
                                // acknowledgement callback.
                                if (processedPurchase == "True") {
                                    RxBus.getDefault()
                                        .postEvent(TrialEligibilityStatusChangedEvent())
                                    val success = com.evsanor.pressreader.android.core.Success(
                                        (dqResponse.response as? Success)?.xml
                                    )
                                    billingService.acknowledgePurchase(item) {
                                        trackPurchase(item)
                                    }
                                    success
                                } else {
                                    // A missing receipt or any other is-processed value gives an
                                    // Error wrapping a plain Throwable.
                                    com.evsanor.pressreader.android.core.Error(Throwable())
                                }
                            }
                    }, {
                        _iapPurchasesRecoveryState.value =
                            com.evsanor.pressreader.android.core.Error(it)
                    })
            )
        } else {
            actionRequest = PaymentActionRequest.StartOrder(getIssuesResponse, item) { orderResult ->
                if (orderResult) {
                    trackPurchase(item)
                    onOrderSuccess(alreadyHaveAccess)
                }
            }
        }
    }

    /**
     * Existing access without a pending cancellation opens or downloads the issue and finishes;
     * otherwise the confirmation path runs.
     */
    internal fun onOrderSuccess(alreadyHaveAccess: Boolean) {
        if (alreadyHaveAccess && !shouldCancelPurchase) {
            openAndFinish()
        } else {
            showPremiumConfirmationAndFinish()
        }
    }

    /**
     * Announces completion for the current service and issue cid, with the final argument fixed to
     * true.
     */
    private fun postOrderCompleteEvent() {
        RxBus.getDefault().postEvent(
            OrderHelper.OrderCompleteEvent(
                getIssuesResponse.service,
                getIssuesResponse.issueCid,
                true
            )
        )
    }

    /**
     * Codes 5 and 8 (Google Play purchases) and 0 fall through and do nothing.
     */
    private fun continueWithLastAction() {
        when (lastRequestedAction) {
            MSG_SELECT_REGULAR_SUBSCRIPTION -> selectPremiumSubscription()
            MSG_SELECT_SINGLE_ISSUE -> selectSingleIssue()
            MSG_SELECT_BUNDLE_PRODUCT -> purchaseProduct()
            MSG_SELECT_BUNDLE, MSG_SELECT_BUNDLE_TITLE -> purchaseBundle()
        }
    }

    private fun openRegistration(preferredService: Service) {
        val extras = android.os.Bundle().apply {
            putParcelable("get_issues_result", getIssuesResponse)
            putBoolean("return_to_payment", true)
            putBoolean("authorized_on_other_host", true)
            putString("preferred_service", preferredService.name)
        }

        actionRequest = PaymentActionRequest.OpenScreen(
            PaymentActionRequest.Screen.RegisterAccount,
            extras,
            REQUEST_CREATE_ACCOUNT
        )
    }

    /**
     * Shows the confirmation screen when enabled, and otherwise opens or downloads; in both cases
     * it then posts the completion event and Finish.
     */
    private fun showPremiumConfirmationAndFinish() {
        if (_needShowPremiumConfirmation) {
            showPremiumConfirmation()
        } else {
            openAndFinish()
        }
        postOrderCompleteAndFinish()
    }

    /**
     * Uses the argument response's flags: open when isOpenOnReady, else download unless
     * isSkipDownload, else neither. It then posts completion and Finish.
     */
    private fun openAndFinish() {
        if (_getIssueResponse.isOpenOnReady) {
            actionRequest = PaymentActionRequest.OpenAvailableNewspaper(_getIssueResponse)
        } else if (!_getIssueResponse.isSkipDownload) {
            actionRequest = PaymentActionRequest.DownloadAvailableNewspaper(_getIssueResponse)
        }

        postOrderCompleteAndFinish()
    }

    private fun postOrderCompleteAndFinish() {
        postOrderCompleteEvent()
        actionRequest = PaymentActionRequest.Finish(Activity.RESULT_OK)
    }

    /**
     * Builds the confirmation extras. Layout 2 covers single issues and single-copy bundle titles.
     * Layout 1 covers bundle products, multi-title bundle titles and Google subscriptions. Layout
     * 0 covers everything else, including the regular subscription and plain bundles.
     */
    private fun showPremiumConfirmation() {
        val productBundle = lastSelectedBundle
        val newspaperBundleInfo = lastSelectedNewspaperBundleInfo
        val extras = android.os.Bundle()

        extras.putBoolean("SHOW_CANCELATION_WARNING", shouldCancelPurchase)

        val premiumConfirmationFragmentType = when (lastRequestedAction) {
            MSG_SELECT_SINGLE_ISSUE, MSG_SELECT_INAPP_SINGLE_ISSUE -> 2
            MSG_SELECT_BUNDLE_TITLE ->
                // if bundle contains only single newspaper
                // show single issue purchase confirmation
                if (productBundle?.isSingleCopy == true) 2
                else 1
            MSG_SELECT_BUNDLE_PRODUCT, MSG_SELECT_INAPP_SINGLE_ISSUE_SUBSCRIPTION -> 1
            else -> 0
        }
        extras.putInt(
            "PremiumConfirmationFragmentType",
            premiumConfirmationFragmentType
        )
        extras.putBoolean("INCLUDE_SUPPLEMENTS", getIssuesResponse.isIncludeSupplements)
        extras.putBoolean("SKIP_DOWNLOAD", getIssuesResponse.isSkipDownload)

        // NewspaperInfo comes from the bundle title when one was chosen, named after the primary
        // service. Otherwise it comes from the response when both cid and date exist, and else it
        // is null.
        val info = newspaperBundleInfo?.let {
            NewspaperInfo().apply {
                cid = newspaperBundleInfo.cid
                date = newspaperBundleInfo.issueDate
                serviceName =
                    ServiceLocator.getInstance().serviceManager.primaryService?.name
                // Assigns the model's own issueSchedule, not a NewspaperInfo property, so
                // ISSUE_SCHEDULE_KEY below carries the bundle title's schedule.
                this@PaymentViewModel.issueSchedule = newspaperBundleInfo.issueSchedule
            }
        } ?: (getIssuesResponse.issueCid?.let {
            if (getIssuesResponse.issueDate != null) {
                NewspaperInfo().apply {
                    cid = getIssuesResponse.issueCid
                    date = getIssuesResponse.issueDate
                    serviceName = getIssuesResponse.service?.name
                }
            } else {
                null
            }
        })

        extras.putParcelable("NEWSPAPER_INFO", info)

        // Ordinal of the schedule, or -1 when there is none.
        extras.putInt(
            "ISSUE_SCHEDULE_KEY",
            issueSchedule?.ordinal ?: -1
        )

        // Request code -1, so no activity result is expected from this screen.
        actionRequest = PaymentActionRequest.OpenScreen(
            PaymentActionRequest.Screen.Confirmation,
            extras,
            -1
        )
    }

    private fun getPremiumSubscription(): FeaturedProduct? {
        val data = paymentData.value?.data()
        return getPremiumSubscription(data)
    }

    /**
     * First featured product; null when the data or its list is null or empty.
     */
    fun getPremiumSubscription(data: PaymentData?): FeaturedProduct? {
        return data?.featuredProducts
            ?.takeIf { it.isNotEmpty() }
            ?.get(0)
    }

    /**
     * Fixed US locale, so the month is always a three-letter English abbreviation between a
     * two-digit day and a four-digit year.
     */
    private val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.US)

    fun getDateString(date: Date): String {
        return dateFormat.format(date)
    }

    fun getIssueTitleDateString(): String {
        return getTitleDateString(getIssuesResponse.issueTitle, getIssuesResponse.issueDate)
    }

    /**
     * Joins the title and formatted date with a comma and a space.
     */
    fun getTitleDateString(title: String, date: Date): String {
        return "$title, ${getDateString(date)}"
    }

    fun isTrialAvailable(): Boolean {
        return getPremiumSubscription()?.isTrialAvailable() == true
    }

    /**
     * Same as hasIssueInfo: true only when both issue cid and date are present.
     */
    fun isAllPaymentOptionsAvailable(): Boolean {
        return hasIssueInfo()
    }

    private fun hasIssueInfo(): Boolean {
        return getIssuesResponse.issueCid != null && getIssuesResponse.issueDate != null
    }

    /**
     * Prefers the service manager's entry with the same name and falls back to the response's own
     * service object.
     */
    private fun isRegisteredService(): Boolean {
        val service = ServiceLocator.getInstance()
            .serviceManager
            .getByName(getIssuesResponse.service.name)
            ?: getIssuesResponse.service
        return service.isRegisteredUser
    }

    /**
     * True when no service resolves or the resolved service is a device account.
     */
    fun canSignIn(): Boolean {
        val service = ServiceLocator.getInstance()
            .serviceManager
            .getByNameOrDefault(getIssuesResponse.service.name)
        return service?.isDeviceAccount ?: true
    }

    /**
     * Looks up the newspaper by cid from loaded data; null before loading or when there is no cid.
     */
    private fun getNewspaper() =
        paymentData.value?.data()?.getIssuesResponse?.issueCid?.let {
            ServiceLocator.getInstance().newspaperProvider.getNewspaper(it)
        }

    /**
     * Sends all recovered Google purchases for processing. A receipt flagged is-new-order "1"
     * means something was restored and yields an open or download request wrapped in Success; no
     * such receipt yields NothingToRestore.
     */
    fun recoverIapPurchases() {
        getNewspaper()?.let { newspaper ->
            analyticsTracker.PR_Payment_Restore(
                contentId = newspaper.cid,
                contentName = newspaper.slug
            )
        }

        _iapPurchasesRecoveryState.value = Loading

        compositeDisposable.add(
            billingService.recoverPurchases()
                .flatMap { purchases ->
                    inAppDataSource.processRecoveredGooglePurchases(getIssuesResponse.service, purchases)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ dqResponse: DqResponse ->
                    _iapPurchasesRecoveryState.value =
                        if (dqResponse.response is com.evsanor.pressreader.android.network.request.Error) {
                            val error =
                                dqResponse.response as? com.evsanor.pressreader.android.network.request.Error
                            com.evsanor.pressreader.android.core.Error(error?.exception)
                        } else {
                            val newOrders =
                                (dqResponse.response as? Success)?.xml?.getChild("receipts")?.children
                                    ?.firstOrNull {
                                        it.attributes["is-new-order"] == "1"
                                    }
                            com.evsanor.pressreader.android.core.Success(
                                if (newOrders == null) {
                                    PaymentActionRequest.NothingToRestore
                                } else {
                                    if (_getIssueResponse.isOpenOnReady) {
                                        PaymentActionRequest.OpenAvailableNewspaper(
                                            _getIssueResponse
                                        )
                                    } else {
                                        PaymentActionRequest.DownloadAvailableNewspaper(
                                            _getIssueResponse
                                        )
                                    }
                                }
                            )
                        }
                }, {
                    _iapPurchasesRecoveryState.value = com.evsanor.pressreader.android.core.Error(it)
                })
        )
    }

    /**
     * Suppresses the deprecation warning on the delegate's thumbnailUrl property.
     */
    @Suppress("DEPRECATION")
    fun getBaseThumbnailUrl(): String = paymentDataDelegate.thumbnailUrl

    /**
     * For each purchased product id, reports the price and currency of the matching iap product.
     * It then reports a trial start when a product id equals the first featured product's id and
     * that product still offers a trial.
     */
    internal fun trackPurchase(item: Purchase?) {
        item?.products?.forEach { productSku ->
            getIssuesResponse.iapProducts
                .firstOrNull {
                    it.skuDetails?.productId == productSku
                }
                ?.let {
                    analyticsTracker.ecommerce_purchase(
                        value = it.priceRaw,
                        currency = it.currency
                    )
                }
        }

        getPremiumSubscription()?.let { subscription ->
            item?.products?.forEach { productSku ->
                if (subscription.id == productSku && subscription.isTrialAvailable()) {
                    analyticsTracker.PR_TrialSubscriptionStarted()
                }
            }
        }
    }
}
