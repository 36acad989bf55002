/*
 * Keeps the bundle catalogue, the user's purchased bundle products, trial bundles and
 * purchase-to-bundle pairs for the current primary service, each held as a BehaviorSubject of
 * Resource so callers see the loading state as well as the data. Bus events for service changes,
 * purchases and catalog updates trigger reloads or a full reset. Bundles load in two stages: the
 * list is fetched and published as Loading with data, then newspapers are attached on a
 * computation thread before it becomes Loaded. Every result is delivered on the main thread and is
 * dropped if the subject value or the bound service has changed since the request started.
 */
package com.evsanor.pressreader.android.core.catalog.bundles

import android.content.Context

import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.UserSubscriptionStatus
import com.evsanor.pressreader.android.core.catalog.CatalogManager
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createEmptyFilter
import com.evsanor.pressreader.android.core.catalog.createTopMagazinesFilter
import com.evsanor.pressreader.android.core.catalog.createTopNewspapersFilter
import com.evsanor.pressreader.android.core.catalog.sortedNewspapers
import com.evsanor.pressreader.android.core.data
import com.evsanor.pressreader.android.core.events.BundlePurchased
import com.evsanor.pressreader.android.core.events.CatalogReady
import com.evsanor.pressreader.android.core.events.CatalogUpdated
import com.evsanor.pressreader.android.core.events.ServiceAdded
import com.evsanor.pressreader.android.core.events.ServiceRemoved
import com.evsanor.pressreader.android.core.getErrorMessage
import com.evsanor.pressreader.android.core.getErrorTryAgain
import com.evsanor.pressreader.android.core.isError
import com.evsanor.pressreader.android.core.isLoaded
import com.evsanor.pressreader.android.core.isLoading
import com.evsanor.pressreader.android.core.isNotLoadedAndNotLoading
import com.evsanor.pressreader.android.core.merge
import com.evsanor.pressreader.android.core.net.BundleService
import com.evsanor.pressreader.android.core.purchase.UserBundleProduct
import com.evsanor.pressreader.android.core.purchase.haveAnyTitleInActiveBundles
import com.evsanor.pressreader.android.core.repository.SubscriptionRepository
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.extenstions.toError
import com.evsanor.pressreader.android.rx.RxBus

import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.LinkedHashMap

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BundleRepository @Inject constructor(internal val context: Context,
                                           private val subscriptionRepository: SubscriptionRepository) {

    /**
     * Moves from Uninitialized to Loading with no data, then to Loading carrying the fetched list
     * while newspapers are attached, and finally to Loaded or Error.
     */
    val bundles = BehaviorSubject.createDefault<Resource<List<Bundle>>>(Resource.Uninitialized())
    val purchasedBundleProducts = BehaviorSubject.createDefault<Resource<List<UserBundleProduct>>>(Resource.Uninitialized())
    /**
     * The primary service the held data belongs to. It is null after clearData, and subscribers
     * compare against it to discard results for a service that is no longer current.
     */
    private var service: Service? = null


    /**
     * Bus listeners are kept apart from load requests so that clearData can cancel loads while the
     * listeners stay registered. Only clear drops both.
     */
    private val eventSubscriptions = CompositeDisposable()
    private val subscriptions = CompositeDisposable()

    /**
     * These two flags are read and written only from main-thread callbacks. While a newspaper
     * attachment runs, any further request is recorded so it can be replayed if that run finds
     * nothing.
     */
    private var areBundleNewspapersLoading = false
    private var hasDelayedLoadBundleNewspapersRequest = false

    // Trial bundle
    private var trialBundleSubscription: Disposable? = null
    var trialBundles = BehaviorSubject.createDefault<Resource<List<Bundle>>>(Resource.Uninitialized())

    // Purchased bundle + bundle
    private var purchasedBundlesPairsSubscription: Disposable? = null
    var purchasedBundlesPairs = BehaviorSubject.createDefault<Resource<List<Pair<UserBundleProduct, Bundle>>>>(Resource.Uninitialized())

    /**
     * Listeners are registered before the first load attempt. If no primary service exists yet,
     * loadIfNeeded returns at once, and a later ServiceAdded event for a primary service starts
     * the load.
     */
    init {
        subscribeOnEvents()
        loadIfNeeded()
    }

    // region events

    private fun subscribeOnEvents() {
        eventSubscriptions.add(RxBus.getDefault().observerFor(ServiceAdded::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Only a primary service can become the data source, so other added services
                    // are ignored.
                    if (it.service.isPrimary)
                        loadIfNeeded()
                })

        eventSubscriptions.add(RxBus.getDefault().observerFor(ServiceRemoved::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Data is reset only when the removed service is the one the current data was
                    // loaded for.
                    if (service == it.service)
                        clearData()
                })

        eventSubscriptions.add(RxBus.getDefault().observerFor(BundlePurchased::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (service != null) {
                        // Purchased bundle
                        purchasedBundleProducts.onNext(Resource.Uninitialized())
                        loadIfNeeded()
                    }
                })
        eventSubscriptions.add(RxBus.getDefault().observerFor(CatalogUpdated::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Attaching newspapers gives no result while the catalog is empty, so catalog
                    // events give it another chance.
                    loadNewspapersForBundlesIfNeeded()
                })

        eventSubscriptions.add(RxBus.getDefault().observerFor(CatalogReady::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    loadNewspapersForBundlesIfNeeded()
                })
    }

    // endregion

    // region load bundles

    fun loadIfNeeded() {
        // Without a primary service nothing is loaded and the held state stays as it is.
        val primaryService = ServiceLocator.getInstance().serviceManager.primaryService ?: return

        // Switching service forces both lists to reload. For the same service, only a list that is
        // neither loaded nor loading is fetched. For example, if bundles are Loaded and purchases
        // are in Error, only purchases are fetched again.
        val isSameService = primaryService == service
        val needLoadBundles = !isSameService || bundles.value.isNotLoadedAndNotLoading()
        val needLoadPurchasedBundles = !isSameService || purchasedBundleProducts.value.isNotLoadedAndNotLoading()
        // The service is assigned before any load starts so that the service-equality checks in
        // the subscribers accept results for this service.
        service = primaryService

        if (needLoadBundles)
            loadBundles(primaryService)

        if (needLoadPurchasedBundles)
            loadPurchasedBundles(primaryService)

        if (needLoadBundles || needLoadPurchasedBundles)
            // The pairs stream is rebuilt whenever either of its sources is reloaded.
            updatePurchasedBundlesPairs(primaryService)


        // A new service needs a fresh trial stream. For the same service, the repository is only
        // asked to load the subscription, and the returned stream is not used here.
        if (!isSameService)
            updateTrialBundleSubscription(primaryService)
        else if (trialBundles.value.isNotLoadedAndNotLoading())
            subscriptionRepository.loadSubscriptionIfNeeded(primaryService)
    }

    private fun updateTrialBundleSubscription(service: Service) {
        // Disposing first keeps at most one combined trial stream alive.
        trialBundleSubscription?.dispose()
        trialBundleSubscription = Observable.combineLatest(subscriptionRepository.loadSubscriptionIfNeeded(service), bundles,
                BiFunction<Resource<UserSubscriptionStatus>, Resource<List<Bundle>>, Resource<Pair<UserSubscriptionStatus, List<Bundle>>>> { a, b ->
                    merge(a, b)
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { resource ->
                    var list = emptyList<Bundle>()
                    // The filtered list stays empty unless the combined resource is Loaded and the
                    // subscription reports an active trial. For example, with bundles A, B and C
                    // and accountBundles holding B, the trial list is [B].
                    val subscription = resource.data()?.first
                    val bundles = resource.data()?.second
                    if (resource.isLoaded && subscription != null && subscription.hasActiveTrial() == true && bundles != null)
                        list = bundles.filter { bundle ->
                            subscription.accountBundles.any { it.bundleId == bundle.id }
                        }
                    // This stream captured the service it was built for, so emissions arriving
                    // after a switch to another service are dropped.
                    if (this.service == service)
                        // copyWith keeps the combined resource's state while replacing its data
                        // with the filtered list.
                        trialBundles.onNext(resource.copyWith(list))
                }
    }

    private fun updatePurchasedBundlesPairs(service: Service) {
        purchasedBundlesPairsSubscription?.dispose()

        purchasedBundlesPairsSubscription = Observable.combineLatest(bundles, purchasedBundleProducts,
                BiFunction<Resource<List<Bundle>>, Resource<List<UserBundleProduct>>, Resource<List<Pair<UserBundleProduct, Bundle>>>> { resourceBundle, resourceUser ->
            when {
                // The cases are checked in priority order: Uninitialized, then Loading, then
                // Error, then Loaded. For example, bundles Loading with purchases in Error gives
                // Loading. Because bundles stay Loading while newspapers are attached, the pairs
                // stay Loading until that step finishes.
                resourceBundle.isUninitialized() || resourceUser.isUninitialized() -> Resource.Uninitialized()
                resourceBundle.isLoading || resourceUser.isLoading -> Resource.Loading()
                resourceBundle.isError || resourceUser.isError -> Resource.Error(getErrorMessage(resourceBundle, resourceUser), getErrorTryAgain(resourceBundle, resourceUser))
                resourceBundle.isLoaded && resourceUser.isLoaded -> {
                    // Each purchased product is matched to the first bundle whose idInt, converted
                    // to Int, equals the product's bundle id. Products with no matching bundle are
                    // dropped.
                    val list = resourceUser.data()?.mapNotNull { userProduct ->
                        resourceBundle.data()?.firstOrNull { it.idInt.toInt() == userProduct.bundleProduct.id }?.let { userProduct to it }
                    }
                    when (list) {
                        // A Loaded resource whose data is null yields Uninitialized rather than an
                        // empty Loaded list.
                        null -> Resource.Uninitialized()
                        else -> Resource.Loaded(list)
                    }
                }
                else -> Resource.Uninitialized()
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (this.service == service)
                        purchasedBundlesPairs.onNext(it)
                }

    }

    private fun loadBundles(service: Service) {
        // A new fetch starts the newspaper attachment from scratch, so leftover flags from an
        // earlier list are cleared.
        areBundleNewspapersLoading = false
        hasDelayedLoadBundleNewspapersRequest = false

        bundles.onNext(Resource.Loading())
        // The captured value is the Loading instance just published. Any later onNext, from
        // clearData or another loadBundles, makes this request's callbacks do nothing.
        val state = bundles.value
        subscriptions.add(getBundles(service)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { list ->
                            if (state == bundles.value) {
                                // Publishing Loading with the list exposes the bundles early while
                                // still marking them as unfinished for the pairs stream and
                                // getBundlesWithIssues.
                                bundles.onNext(Resource.Loading(list))
                                loadNewspapersForBundles(service, list)
                            }
                        },
                        { error ->
                            if (state == bundles.value)
                                bundles.onNext(error.toError(context))
                        }
                ))
    }

    /**
     * Bundles published as Loading with data also qualify, which is the state a catalog event is
     * expected to complete.
     */
    private fun loadNewspapersForBundlesIfNeeded() {
        val service = ServiceLocator.getInstance().serviceManager.primaryService ?: return
        val loadedBundles = bundles.value?.data() ?: return
        if (needLoadNewspapersForBundles())
            loadNewspapersForBundles(service, loadedBundles)
    }

    private fun needLoadNewspapersForBundles(): Boolean {
        // A run is already in progress, so the request is recorded for replay instead of starting
        // a second run.
        if (areBundleNewspapersLoading) {
            hasDelayedLoadBundleNewspapersRequest = true
            return false
        } else {
            val bundleList = bundles.value
            // The call asks for a load when there is no data or when every bundle has no
            // newspapers. The != false check also covers a null result. An empty list passes,
            // because all returns true on it. For [A with none, B with two], the check is false
            // and no load happens.
            if (bundleList?.data() == null || bundleList.data()?.all { it.newspapers.isEmpty() } != false)
                return true
        }

        return false
    }

    internal fun loadNewspapersForBundles(service: Service, loadedBundles: List<Bundle>) {
        val state = bundles.value
        // Both flags change before the background work starts, so requests made during it are
        // deferred.
        areBundleNewspapersLoading = true
        hasDelayedLoadBundleNewspapersRequest = false

        subscriptions.add(
                Single.fromCallable {
                    // For a non-empty bundle list, false when the catalog is empty or no bundle
                    // lists a cid, so the bundles stay Loading until a catalog event runs this again.
                    if (loadedBundles.isNotEmpty() && (CatalogManager.get(service).isEmpty || !loadNewspapersForBundlesSync(service, loadedBundles)))
                        return@fromCallable false
                    else return@fromCallable true
                }.subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ hasResult ->
                            if (state == bundles.value) {
                                areBundleNewspapersLoading = false

                                // On success, the same list is published as Loaded because
                                // newspapers were added to those Bundle objects during the sync
                                // step. An empty bundle list also counts as a success.
                                if (hasResult) {
                                    bundles.onNext(Resource.Loaded(loadedBundles))
                                } else if (hasDelayedLoadBundleNewspapersRequest)
                                    loadNewspapersForBundles(service, loadedBundles)
                            }
                        },
                                { error ->
                                    if (state == bundles.value) {
                                        // The flag is cleared on error too, so a later catalog
                                        // event can start a new attempt.
                                        areBundleNewspapersLoading = false
                                        bundles.onNext(error.toError(context))
                                    }
                                })
        )
    }

    private fun loadPurchasedBundles(service: Service) {
        // The Loading instance is both published and kept, so callbacks compare the current value
        // against it to detect a newer request or a reset.
        val state = Resource.Loading<List<UserBundleProduct>>().apply { purchasedBundleProducts.onNext(this) }
        // A failed request is resubscribed up to three more times before the error reaches the
        // subscriber.
        subscriptions.add(BundleService.getUserBundleProduct(service)
                .retry(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { list ->
                            if (purchasedBundleProducts.value == state)
                                purchasedBundleProducts.onNext(Resource.Loaded(list))
                        },

                        { error ->
                            if (purchasedBundleProducts.value == state)
                                purchasedBundleProducts.onNext(error.toError(context))
                        }))
    }

    // endregion


    fun cancelBundle(userProductId: Int, service: Service): Completable {
        if (service != this.service)
            Completable.complete()
        return BundleService.cancelBundle(service, userProductId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    // After a cancellation succeeds, the cancelled product is removed from the
                    // current value while keeping its state. The pairs stream then recombines from
                    // the updated subject.
                    if (service == this.service) {
                        val list = purchasedBundleProducts.value.data()?.filter { it.userProductId != userProductId }
                        purchasedBundleProducts.value?.copyWith(list)?.apply { purchasedBundleProducts.onNext(this) }
                    }
                }
    }

    /**
     * Unlike clearData, this also drops the bus listeners, so the repository stops reacting to
     * events.
     */
    fun clear() {
        clearData()
        eventSubscriptions.clear()
    }

    fun clearData() {
        // The service is cleared first so that callbacks already queued on the main thread fail
        // their service checks.
        service = null
        trialBundleSubscription?.dispose()
        trialBundleSubscription = null
        purchasedBundlesPairsSubscription?.dispose()
        purchasedBundlesPairsSubscription = null

        // CompositeDisposable.clear disposes the in-flight loads but leaves the container usable
        // for later loads.
        subscriptions.clear()
        bundles.onNext(Resource.Uninitialized())
        purchasedBundleProducts.onNext(Resource.Uninitialized())
        trialBundles.onNext(Resource.Uninitialized())
        purchasedBundlesPairs.onNext(Resource.Uninitialized())
    }

    /**
     * The call waits for the first bundles value that is not Loading. A Loaded value reuses the
     * cached list, while Uninitialized or Error fetches a fresh list. Only the first result is
     * used, and an empty list is the fallback if the stream completes without one.
     */
    fun getBundlesWithIssues(service: Service, bundleIds: List<String>): Single<List<Bundle>> {
        return this.bundles.toFlowable(BackpressureStrategy.LATEST)
                .filter { it !is Resource.Loading }
                .flatMapSingle {
                    when (it) {
                        is Resource.Loaded -> Single.just(it.data())
                        else -> getBundles(service)
                    }
                }
                .map {
                    // Keeps only the bundles with the requested ids, then adds up to fifteen
                    // rate-sorted newspapers to each one's newspapers list.
                    it.filter { bundle ->
                        bundleIds.contains(bundle.id)
                    }.apply {
                        forEach {
                            // Bundles that cover all cids take the top newspapers or top magazines
                            // for their content type. Any other content type gets no filter and
                            // adds nothing.
                            if (it.hasAllCids()) {
                                when (it.contentType) {
                                    Bundle.ContentType.Newspaper -> createTopNewspapersFilter(NewspaperFilter.SortType.Rate)
                                    Bundle.ContentType.Magazine -> createTopMagazinesFilter(NewspaperFilter.SortType.Rate)
                                    else -> null
                                }?.apply {
                                    this.service = service
                                    ServiceLocator.getInstance().newspaperProvider.filter(this)
                                            .let {
                                                // sortedNewspapers orders the filter result, and
                                                // take keeps at most fifteen entries.
                                                sortedNewspapers(it).take(15)
                                            }.apply {
                                                // Only titles whose cid is not already in the bundle
                                                // are added. For example, with existing cids X and Y
                                                // and a top list of Y and Z, only Z is added.
                                                it.newspapers.addAll(this.filter { n -> it.newspapers.none { e -> e.cid == n.cid } })
                                            }
                                }

                            } else if (!it.bundleInfoCids.isEmpty()) {
                                with(createEmptyFilter()) {
                                    sort = NewspaperFilter.SortType.Rate
                                    this.service = service
                                    cidList = it.bundleInfoCids

                                    ServiceLocator.getInstance().newspaperProvider.filter(this)
                                            .let {
                                                sortedNewspapers(it).take(15)
                                            }.apply {
                                                it.newspapers.addAll(this.filter { n -> it.newspapers.none { e -> e.cid == n.cid } })
                                            }
                                }
                            }
                        }
                    }
                }.first(emptyList())
    }

    // True if the bundles reference any titles
    private fun loadNewspapersForBundlesSync(service: Service, bundles: List<Bundle>): Boolean {
        // The map is keyed by cid, so a cid shared by several bundles is looked up once. Insertion
        // order is kept, and a null value means no newspaper has been found for that cid yet.
        val newspapersInfoMap = LinkedHashMap<String, Newspaper?>().apply {
            bundles.forEach {
                it.bundleInfoCids.forEach {
                    put(it, null)
                }
            }
        }

        // A single provider query covers every cid. Each returned newspaper fills its map entry,
        // and cids the provider does not return stay null.
        with(createEmptyFilter()) {
            this.service = service
            cidList = newspapersInfoMap.keys.toList()

            ServiceLocator.getInstance().newspaperProvider.filter(this).apply {
                forEach {
                    newspapersInfoMap[it.cid] = it
                }
            }
        }

        // For each bundle info entry whose cid was found, the newspaper is attached to the bundle.
        // Its issue date and title are copied onto the entry only when they are non-null, while
        // the schedule period is always copied.
        bundles.forEach { bundle ->
            bundle.newspapersBundleInfo.forEach {
                newspapersInfoMap[it.cid]?.let { newspaper ->
                    bundle.newspapers.add(newspaper)

                    newspaper.issueDate?.let { date ->
                        it.issueDate = date
                    }
                    newspaper.title?.let { name ->
                        it.name = name
                    }
                    it.issueSchedule = newspaper.schedulePeriod
                }
            }
        }

        // The result depends on whether any cid was listed, not on whether any newspaper was
        // found. A bundle list with cids but no provider matches still returns true.
        return !newspapersInfoMap.isEmpty()
    }

    /**
     * Returns false while purchases have no data. The bundle list is passed along even when it is
     * null.
     */
    fun haveAnyTitleInPurchasedActiveBundles(cids: List<String>, requireSubscription: Boolean) =
            purchasedBundleProducts.value?.data()?.haveAnyTitleInActiveBundles(cids, requireSubscription, bundles.value.data()) == true

    /**
     * Returns false while trial bundles have no data.
     */
    fun haveAnyTitleInTrialActiveBundles(cids: List<String>, requireSubscription: Boolean) =
            trialBundles.value?.data()?.hasTitleInBundles(cids, requireSubscription) == true

    /**
     * Both loadBundles and getBundlesWithIssues fetch bundles through this single call.
     */
    private fun getBundles(service: Service) = BundleService.getBundles(service)
}
