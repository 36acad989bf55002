/*
 * Builds the list of purchase options shown for an issue: all-you-can-read bundles, single-issue
 * purchases, per-title subscriptions, other bundles, then restore and privacy rows. init starts
 * loading three sources for the primary service: bundles, the latest issues of each cid, and the
 * full newspaper list. Each load's callback calls buildPaymentOptionsIfNeeded, which only builds
 * once every source is loaded or errored. The build filters bundles and fetches store prices for
 * any SKUs, then posts item views to innerPaymentOptionsLiveData. The three sources live in
 * mutable fields shared by these callbacks, and all Rx work is tied to subscriptions until
 * onCleared.
 */
package com.evsanor.pressreader.android.oem.paymentoptions.vm

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.android.billingclient.api.ProductDetails
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.ResourcesManager
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.analytics.AnalyticsService
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.BundleRepository
import com.evsanor.pressreader.android.core.catalog.createEmptyFilter
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.UserSettings
import com.evsanor.pressreader.android.core.events.CatalogReady
import com.evsanor.pressreader.android.core.events.CatalogUpdated
import com.evsanor.pressreader.android.core.events.ServiceAdded
import com.evsanor.pressreader.android.core.graphics.LoadIssueThumbnailParams
import com.evsanor.pressreader.android.core.isError
import com.evsanor.pressreader.android.core.isLoadedOrError
import com.evsanor.pressreader.android.core.isLoading
import com.evsanor.pressreader.android.core.net.ClientConfigService
import com.evsanor.pressreader.android.core.net.datasource.InAppDataSource
import com.evsanor.pressreader.android.core.net.repository.IssueRepository
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.extenstions.merge
import com.evsanor.pressreader.android.iap.BillingServiceFacade
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.oem.paymentoptions.model.BundlePaymentOptionsItemView
import com.evsanor.pressreader.android.paymentflow.PaymentDataDelegate
import com.evsanor.pressreader.android.paymentflow.PaymentViewModel
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.repository.FilteredNewspapersRepository
import com.evsanor.pressreader.android.publications.repository.LatestIssuesRepository
import com.evsanor.pressreader.android.rx.RxBus

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import java.util.Date

import javax.inject.Inject

import timber.log.Timber

class BundlePaymentOptionsViewModel @Inject constructor(
    private val bundleRepository: BundleRepository,
    resourcesManager: ResourcesManager,
    issueRepository: IssueRepository,
    billingService: BillingServiceFacade,
    appConfiguration: AppConfiguration,
    inAppDataSource: InAppDataSource,
    userSettings: UserSettings,
    private val paymentDataDelegate: PaymentDataDelegate,
    analyticsTracker: AnalyticsService,
) : PaymentViewModel(
    issueRepository, billingService, appConfiguration, inAppDataSource, resourcesManager, userSettings, paymentDataDelegate, analyticsTracker) {

    /**
     * Set once by init; every cid, issue date and single-issue rule is read from it, and a
     * non-null value makes later init calls no-ops.
     */
    private var bundlePaymentOptions: BundlePaymentOptions? = null
    /**
     * Holds the initial load, event bus listeners, bundle stream observers and SKU requests;
     * cleared in onCleared.
     */
    private val subscriptions = CompositeDisposable()

    /**
     * Latest known state of the unfiltered newspaper list for the primary service; reset to
     * Uninitialized on retry after an error.
     */
    private var allNewspapers: Resource<List<Newspaper>> = Resource.Uninitialized()
    /**
     * Keyed by cid alone, although the repository is queried with a service-to-cid pair; each
     * entry is replaced by the repository callback when its load finishes.
     */
    private var latestIssues = mutableMapOf<String, Resource<List<Newspaper>>>()

    private val filteredNewspapers = FilteredNewspapersRepository()
    /**
     * The latest-issue count passed to the repository comes from the
     * publications_latest_issues_count integer resource.
     */
    private val latestIssuesRepository = LatestIssuesRepository(
        resourcesManager.getInteger(R.integer.publications_latest_issues_count))

    /**
     * Raw build result before the inherited loading flag is applied; internal rather than private.
     */
    internal val innerPaymentOptionsLiveData = MutableLiveData<Resource<List<BundlePaymentOptionsItemView<*>>>>()
    /**
     * The getter calls merge on every access, so each read returns a separately built LiveData
     * combining the two sources.
     */
    val paymentOptionsLiveData: LiveData<Resource<List<BundlePaymentOptionsItemView<*>>>>
        get() = merge(innerPaymentOptionsLiveData, isLoadingInProgress) { bPaymentOptions, bLoadingInProgress ->
            when {
                // Loading wins over any built list. For example, a Loaded list with
                // isLoadingInProgress true is still shown as Loading.
                bPaymentOptions is Resource.Loading -> Resource.Loading()
                bLoadingInProgress == true -> Resource.Loading()
                else -> bPaymentOptions
            }
        }
    /**
     * Starts as an empty string in init and is later posted from a background thread by
     * initialLoad.
     */
    var thumbnailUrl = MutableLiveData<String>()

    fun init(bundlePaymentOptions: BundlePaymentOptions) {
        // A second init call is ignored even if it passes different options, so state from the
        // first call is kept.
        if (this.bundlePaymentOptions != null) {
            return
        }

        this.bundlePaymentOptions = bundlePaymentOptions
        // Reset before any load starts so observers never see a stale list from a previous value.
        innerPaymentOptionsLiveData.value = Resource.Uninitialized()
        thumbnailUrl.value = ""

        // initial load
        subscriptions.add(initialLoad()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { loadIfNeeded() })

        // catalog updated
        RxBus.getDefault().observerFor(CatalogUpdated::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // A catalog change reloads only newspapers and latest issues; bundles are not
                // requested again here.
                ServiceLocator.getInstance().serviceManager?.primaryService?.let { loadNewspapersAndLatestIssues(it) }
            }
            .addTo(subscriptions)

        // catalog ready
        RxBus.getDefault().observerFor(CatalogReady::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                ServiceLocator.getInstance().serviceManager?.primaryService?.let { loadNewspapersAndLatestIssues(it) }
            }
            .addTo(subscriptions)

        // Reacts to a service being added only when its name differs from the issue response's
        // service. Without an issue response service, every ServiceAdded event passes.
        RxBus.getDefault().observerFor(ServiceAdded::class.java)
            .filter {
                val issueResponse = bundlePaymentOptions.getIssueResponse
                if(issueResponse?.service != null) it.service.name != issueResponse.service!!.name else true
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                loadIfNeeded()
            }
            .addTo(subscriptions)
    }

    /**
     * Retries only sources that ended in error. Loaded entries are kept, so only the failed cids
     * and the newspaper list are fetched again.
     */
    fun onTryAgainPressed() {
        latestIssues.filterValues { it.isError }.forEach {
            // Clearing the repository entry as well as the map entry is needed for
            // loadLatestIssuesIfNeeded to start a fresh request.
            latestIssuesRepository.clear(it.key)
            latestIssues[it.key] = Resource.Uninitialized()
        }

        if (allNewspapers is Resource.Error) {
            allNewspapers = Resource.Uninitialized()
            filteredNewspapers.clear()
        }

        loadIfNeeded()
    }

    /**
     * Defaults to allowing single-issue purchases when init has not been called.
     */
    private fun isNotAllowingBuySingleIssue() = bundlePaymentOptions?.notAllowBuyingSingleIssue ?: false

    private fun loadIfNeeded() {
        ServiceLocator.getInstance().serviceManager?.primaryService?.let { load(it) }
    }

    /**
     * The loads are started before isLoading is checked, so the check sees any requests they just
     * began.
     */
    private fun load(service: Service) {
        loadNewspapersAndLatestIssues(service)
        bundleRepository.loadIfNeeded()
        // Only switches to Loading; a finished state is posted later by buildPaymentOptions.
        if (isLoading()) {
            innerPaymentOptionsLiveData.value = Resource.Loading()
        }
    }

    private fun loadNewspapersAndLatestIssues(service: Service) {
        val filter = createEmptyFilter().apply {
            this.service = service
        }

        // One latest-issues request per cid; with no cids, the map stays as it was.
        getCids().forEach { cid ->
            val latestIssuesCid = service to cid

            // The repository returns a cached resource right away, or null while it still has to
            // load, which is stored as Uninitialized. The callback later replaces the entry and
            // tries to build.
            latestIssues[cid] =
                latestIssuesRepository.loadLatestIssuesIfNeeded(latestIssuesCid) {
                    latestIssues[cid] = it
                    buildPaymentOptionsIfNeeded()
                } ?: Resource.Uninitialized()
        }

        // Each call adds another observer of the bundle stream to subscriptions, and every
        // emission triggers a build attempt.
        subscriptions.add(
            bundleRepository.bundles
                .subscribe({
                    buildPaymentOptionsIfNeeded()
                }, {
                    Timber.d(it)
                })
        )

        // Same pattern as latest issues: the immediate result or Uninitialized now, and the real
        // result through the callback.
        allNewspapers = filteredNewspapers.loadForFilterIfNeeded(filter) {
            allNewspapers = it
            buildPaymentOptionsIfNeeded()
        } ?: Resource.Uninitialized()
    }

    private fun initialLoad(): Completable {
        // Runs on the io scheduler, which is why blockingGet is acceptable here and the URL is
        // delivered with postValue. It completes without effect when there is no primary service.
        return Completable.fromAction {
            ServiceLocator.getInstance().serviceManager?.primaryService?.let { service ->
                ClientConfigService.getThumbnailUrl(service)
                    .blockingGet()
                    .let { thumbnailUrl.postValue(it) }
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Gate for building. An Uninitialized source counts as not ready, so a source that has not
     * started loading blocks the build just like one that is still loading.
     */
    private fun canBuildPaymentOptions(): Boolean {
        if (!bundleRepository.bundles.value.isLoadedOrError) {
            return false
        }

        // An empty map passes this check. That is the case when there are no cids.
        if (latestIssues.isNotEmpty()) {
            latestIssues.forEach {
                if (!it.value.isLoadedOrError) {
                    return false
                }
            }
        }

        if (!allNewspapers.isLoadedOrError) {
            return false
        }

        return true
    }

    /**
     * True if any source is currently Loading. Unlike canBuildPaymentOptions, Uninitialized does
     * not count here.
     */
    private fun isLoading(): Boolean {
        if (bundleRepository.bundles.value is Resource.Loading) {
            return true
        }

        if (latestIssues.isNotEmpty() && latestIssues.any { it.value.isLoading }) {
            return true
        }

        if (allNewspapers.isLoading) {
            return true
        }

        return false
    }

    private fun buildPaymentOptionsIfNeeded() {
        if (canBuildPaymentOptions()) {
            buildPaymentOptions()
        }
    }

    private fun buildPaymentOptions() {
        val cids = getCids()
        // A missing bundle value is treated as an empty loaded list, so the build still yields the
        // single-issue and title rows.
        val bundles = bundleRepository.bundles.value ?: Resource.Loaded(listOf<Bundle>())
        val issueResponse = bundlePaymentOptions?.getIssueResponse
        val iapProducts = issueResponse?.iapProducts

        // IAP products tied to a bundle through internalBundleId attach to that bundle. The rest
        // are sold as single issues.
        val bundlesIapProducts = iapProducts?.filter { it.internalBundleId != null }
        val singleIapProducts = iapProducts?.filter { it.internalBundleId == null }

        bundles.data()?.mapNotNull {
            val bundleWithIapProductSku = bundlesIapProducts?.find { product -> product.internalBundleId == it.id }
            // A bundle with a matching bundle IAP product is kept even if it is hidden or does not
            // cover the cids.
            if (bundleWithIapProductSku != null) {
                it.iapProduct = bundleWithIapProductSku
                return@mapNotNull it
            }

            if (it.hideFromPaymentOptions) {
                return@mapNotNull null
            }

            // The when compares by equality, so any empty cid list takes the first branch. In that
            // branch only priced non-flexible bundles survive. For example, a flexible bundle
            // priced 0 is kept only when cids are given and it includes them.
            return@mapNotNull when (cids) {
                emptyList<String>() -> if (!it.isFlexible && it.parsedBundlePrice > 0.0f) it else null
                else ->
                    if ((it.isFlexible || it.parsedBundlePrice > 0.0f) && (it.includesCid(*cids.toTypedArray()))) {
                        it
                    } else {
                        null
                    }
            }
        }?.let { filteredBundles ->

            val filteredBundleIapProductSkus = filteredBundles
                .filter { it.iapProductSku != null }
                .map { it.iapProductSku ?: "" }
            val singleIapProductSkus = singleIapProducts?.mapNotNull { it.sku } ?: emptyList()
            // Single-issue SKUs come first in the request, followed by bundle SKUs.
            val bundlesAndSingleIapProductSkus = singleIapProductSkus + filteredBundleIapProductSkus
            // If no skus to request display locally generated product data
            if (bundlesAndSingleIapProductSkus.isEmpty()) {
                // No store call is made, so bundles keep whatever iapPrice they already had.
                innerPaymentOptionsLiveData.postValue(
                    bundles.copyWith(buildItemViewList(filteredBundles, singleIapProducts, issueResponse))
                )
                return
            }

            paymentDataDelegate.requestSkuInfo(bundlesAndSingleIapProductSkus)
                .subscribe { skuDetailsArray ->
                    issueResponse?.setIapData(skuDetailsArray)

                    filteredBundles.forEach { bundleDto ->
                        skuDetailsArray[bundleDto.iapProductSku]?.let { skuDetails ->
                            bundleDto.iapPrice = getIapPrice(skuDetails)
                        }
                    }

                    // Any bundle left with a null or empty iapPrice after assignment is dropped
                    // from this store-priced list.
                    val filtered = filteredBundles.filter { !it.iapPrice.isNullOrEmpty() }

                    val paymentOptions = buildItemViewList(filtered, singleIapProducts, issueResponse)

                    // Posted because the SKU callback is not guaranteed to run on the main thread.
                    innerPaymentOptionsLiveData.postValue(bundles.copyWith(paymentOptions))
                }
                .addTo(subscriptions)
        }
    }

    /**
     * For a subscription, takes the last pricing phase of the first offer; with Play Billing that
     * is the phase after any introductory ones. Otherwise it falls back to the one-time price, and
     * returns null when neither exists.
     */
    internal fun getIapPrice(productDetails: ProductDetails) : String? {
        productDetails.subscriptionOfferDetails?.first()?.pricingPhases?.pricingPhaseList?.last()?.formattedPrice?.let {
            return it
        }

        return productDetails.oneTimePurchaseOfferDetails?.formattedPrice
    }

    internal fun buildItemViewList(
        bundles: List<Bundle>,
        singleIapProducts: List<IapProduct>?,
        getIssuesResponse: GetIssuesResponse?
    ): List<BundlePaymentOptionsItemView<*>> {
        val result = ArrayList<BundlePaymentOptionsItemView<*>>()
        // A working copy; each add step removes the bundles it used, so a bundle lands in at most
        // one row and later steps see only what is left.
        val bundlesToPopulate = bundles.toMutableList()

        addAllYouCanReadItemView(bundlesToPopulate, result)
        // Single issues come either from each single IAP product or, when there are none, from at
        // most one flexible single-copy bundle.
        if(!isNotAllowingBuySingleIssue()){
            if (!singleIapProducts.isNullOrEmpty()) {
                singleIapProducts.forEach { singleIapProduct ->
                    addSingleIssueItemView(singleIapProduct, getIssuesResponse, result)
                }
            }else {
                addFlexibleSingleIssueItemView(bundlesToPopulate, result)
            }
        }

        getCids().forEach { cid ->
            addTitleSubscriptionItemView(cid, bundlesToPopulate, result)
        }

        addNonFlexibleBundles(bundlesToPopulate, result)
        // Restore and privacy rows are appended only when there is at least one purchase option.
        if(result.isNotEmpty()) {
            result.add(BundlePaymentOptionsItemView.RestorePurchasesItemView())
            result.add(BundlePaymentOptionsItemView.PrivacyPolicyItemView())
        }

        return result
    }

    private fun addAllYouCanReadItemView(bundles: MutableList<Bundle>, resultList: MutableList<BundlePaymentOptionsItemView<*>>) {
        val cids = getCids()
        val issueDate = getIssueDate()

        // Non-flexible unlimited bundles covering the issue date, ordered by price from highest to
        // lowest, are shown together as one all-bundle row.
        val all = bundles
            .asSequence()
            .filter { it.isFlexible.not() && it.isUnlimited && it.includesDate(getIssueDate()) }
            .sortedByDescending { it.parsedBundlePrice }
            .toList()

        if(all.isNotEmpty()) {
            // Uses the full newspaper list, with the issue's cids moved to the front.
            val allNewspapers = this.allNewspapers.data() ?: emptyList()
            val newspapers = buildNewspaperList(allNewspapers, cids, issueDate)
            resultList.add(BundlePaymentOptionsItemView.AllBundleItemView(all, newspapers))
            bundles.removeAll(all)
        }
    }

    private fun addSingleIssueItemView(
        singleIapProduct: IapProduct, getIssuesResponse: GetIssuesResponse?, resultList: MutableList<BundlePaymentOptionsItemView<*>>
    ) {
        // A null flag from missing options is treated as false.
        resultList.add(BundlePaymentOptionsItemView.SingleIssueItemView(singleIapProduct, getIssuesResponse, needShowSingleIssueAsLatest() ?: false))
    }

    private fun addFlexibleSingleIssueItemView(bundles: MutableList<Bundle>, resultList: MutableList<BundlePaymentOptionsItemView<*>>) {
        // Without an issue cid, no flexible single-issue row is added.
        val cid = getIssueResponseCid() ?: return
        val issueDate = getIssueDate()

        bundles
            .asSequence()
            .filter { it.isFlexible && it.isSingleCopy }
            .forEach { bundle ->
                val info = bundle.newspapersBundleInfo.first { it.cid == cid }.let { newspaperBundleInfo ->
                    if (newspaperBundleInfo.issueDate == issueDate || issueDate == null) {
                        newspaperBundleInfo
                    } else {
                        newspaperBundleInfo.cloneBundleInfo().apply { this.issueDate = issueDate }
                    }
                }

                resultList.add(BundlePaymentOptionsItemView.FlexibleSingleIssueItemView(info, bundle, needShowSingleIssueAsLatest() ?: false))

                // The bundle is in the list, so remove returns true and the method stops after the
                // first matching bundle. This also ends the sequence before the changed list is
                // iterated again.
                if (bundles.remove(bundle)) {
                    // added only first
                    return
                }
        }
    }

    private fun addTitleSubscriptionItemView(
        cid: String,
        bundles: MutableList<Bundle>,
        resultList: MutableList<BundlePaymentOptionsItemView<*>>
    ) {
        // show only titles with available latest issues
        val newspapers = latestIssues[cid]?.data() ?: return
        // A title row appears only when that cid's latest issues loaded and are not empty.
        if (newspapers.isEmpty()) return

        // Keeps bundles covering the issue date that are either flexible and not single-copy, or
        // non-flexible with exactly one cid, and that have info for this cid or for "all".
        bundles
            .filter { bundle ->
                bundle.includesDate(getIssueDate())
                        && (bundle.isFlexible && !bundle.isSingleCopy || !bundle.isFlexible && bundle.bundleInfoCids.size == 1)
                        && bundle.newspapersBundleInfo.any { it.cid == cid || it.cid == "all" }
            }
            .filter { bundle ->
                val bundleInfo = bundle.newspapersBundleInfo.firstOrNull { it.cid == cid || it.cid == "all" }
                // A bundle passes if either its per-title info price or its overall price is
                // positive.
                val bundleInfoPrice = bundleInfo?.price ?: 0f

                bundleInfoPrice > 0f || bundle.parsedBundlePrice > 0f
            }
            .mapNotNull { bundle ->
                val bundleInfo = bundle.newspapersBundleInfo.firstOrNull { it.cid == cid || it.cid == "all" }
                val bundleInfoPrice = bundleInfo?.price ?: 0f

                // Can only have 1 cid(Flexible bundle) but needs to be parsed as bundleInfo(Non-Flexible bundles)
                if(!bundle.isFlexible && bundleInfoPrice <= 0.0f) bundleInfo?.let { it.price = bundle.parsedBundlePrice }

                // Safe to remove here because the filter steps already produced a separate list to
                // iterate.
                bundles.remove(bundle)
                bundleInfo?.let {
                    bundle to it
                }
            }.sortedByDescending { it.second.price }
            .toList().let { bundleInfos ->
                // enable title subscription if it has at lease 1 bundle option
                if (bundleInfos.isNotEmpty()) {
                    // The latest issues keep their repository order: no cids are prioritised and
                    // no dates are overridden.
                    val newspaperList = buildNewspaperList(newspapers, null, null)

                    resultList.add(BundlePaymentOptionsItemView.TitleSubscriptionItemView(bundleInfos, newspaperList))
                }
            }
    }

    private fun addNonFlexibleBundles(
        bundles: MutableList<Bundle>,
        resultList: MutableList<BundlePaymentOptionsItemView<*>>
    ) {
        val cids = getCids()
        val issueDate = getIssueDate()
        val bundleItemViews = ArrayList<BundlePaymentOptionsItemView.BundleItemView>()

        // Groups the remaining non-flexible bundles by their sorted cid list, so bundles covering
        // the same titles, for example [a,b] and [b,a], share one row.
        bundles
            .asSequence()
            .filter { it.isFlexible.not() && it.includesDate(getIssueDate()) }
            .groupBy {  it.bundleInfoCids.sorted() }
            .forEach {
                val sortedBundleList = it.value
                    .sortedByDescending { bundle -> bundle.parsedBundlePrice }

                // The row's newspapers come from the group's first bundle as grouped, before price
                // sorting.
                val newspapers = buildNewspaperList(it.value.first().newspapers, cids, issueDate)

                bundleItemViews.add(
                    BundlePaymentOptionsItemView.BundleItemView(
                        sortedBundleList,
                        newspapers
                    )
                )

                // groupBy has already built a map, so removing from bundles here does not disturb
                // the iteration.
                bundles.removeAll(it.value)
            }

        if (bundleItemViews.size > 1)
            // Rows are ordered by the price of each row's firstItem, highest first.
            bundleItemViews.sortByDescending { bundleItemView -> bundleItemView.firstItem().parsedBundlePrice }

        resultList.addAll(bundleItemViews)
    }

    /**
     * Newspapers whose cid is in issueCids move to the front in their original order. For example,
     * [a,b,c] with cids [c,a] gives [a,c,b]. With a non-null issueDate, such newspapers are cloned
     * with latestIssueDate set to it when their issueDate differs.
     */
    private fun buildNewspaperList(newspapers: List<Newspaper>, issueCids: List<String>?, issueDate: Date?): List<HubItem.Newspaper> {
        val newsList = mutableListOf<HubItem.Newspaper>()
        var indexOfPriorityItem = 0
        newspapers
            .forEach {

                if (issueCids?.contains(it.cid) == true) {
                    if (issueDate != null && it.issueDate != issueDate) {
                        (it.clone() as Newspaper).apply { latestIssueDate = issueDate }
                    } else {
                        it
                    }.also { newspaper ->
                        // put newspapers of the issue cids before the others
                        newsList.add(indexOfPriorityItem, HubItem.Newspaper(newspaper))
                        indexOfPriorityItem++
                    }
                } else {
                    newsList.add(HubItem.Newspaper(it))
                }

            }

        return newsList
    }

    /**
     * Loads the thumbnail with Glide at the requested size and hands the bitmap to callback once
     * it is ready. onLoadCleared does nothing.
     */
    fun onImageRequested(activity: Activity, params: LoadIssueThumbnailParams, callback: (Bitmap) -> Unit) {
        params
            .createRequest(activity)
            .into(object: CustomTarget<Bitmap>(params.requestImageWidth, params.requestImageHeight) {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    callback(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    /**
     * Only when no explicit cids are given does this fall back to the issue response cid.
     * Explicit cids are returned as given, and when the fallback cid is null it returns an empty list.
     */
    private fun getCids(): List<String> {
        // An explicit empty list is returned as is, so it does not fall back to the issue cid;
        // buildPaymentOptions then applies its no-cid rules.
        bundlePaymentOptions?.cids?.let { return it }
        getIssueResponseCid()?.let { return listOf(it) }
        return emptyList()
    }

    private fun getIssueResponseCid() = bundlePaymentOptions?.getIssueResponse?.issueCid
    private fun getIssueDate() = bundlePaymentOptions?.getIssueResponse?.issueDate
    private fun needShowSingleIssueAsLatest() = bundlePaymentOptions?.showSingleIssueAsLatest

    /**
     * Disposes every Rx subscription and clears both repositories' cached loads.
     */
    override fun onCleared() {
        super.onCleared()

        subscriptions.clear()
        filteredNewspapers.clear()
        latestIssuesRepository.clear()
    }

    /***
    * getIssueResponse : Single Purchases Information
    * cids : when null, the cid of getIssueResponse is used
    */
    data class BundlePaymentOptions(
        val getIssueResponse: GetIssuesResponse?,
        val cids: List<String>?,
        val notAllowBuyingSingleIssue: Boolean,
        val showSingleIssueAsLatest: Boolean,
    )
}
