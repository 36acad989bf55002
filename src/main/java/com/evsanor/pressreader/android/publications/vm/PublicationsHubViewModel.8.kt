package com.evsanor.pressreader.android.publications.vm

import android.net.Uri
import android.os.Handler
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evsanor.pressreader.android.core.HandlerHolder
import com.evsanor.pressreader.android.core.NDWrapper
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.core.analytics.AnalyticsService
import com.evsanor.pressreader.android.core.catalog.CatalogManager
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository
import com.evsanor.pressreader.android.core.cobranding.presentation.model.NotificationTitlesItem
import com.evsanor.pressreader.android.core.hotzone.HotzoneController
import com.evsanor.pressreader.android.core.net.SubscriptionService
import com.evsanor.pressreader.android.core.subscription.TrialEligibilityDelegate
import com.evsanor.pressreader.android.core.subscription.UserTrialEligibility
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem
import com.evsanor.pressreader.android.deeplinking.DeepLinking
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.repository.BrazeRepository
import com.evsanor.pressreader.android.publications.repository.CategoriesRepository
import com.evsanor.pressreader.android.publications.repository.FilteredNewspapersRepository
import com.evsanor.pressreader.android.publications.repository.LatestIssuesRepository
import com.evsanor.pressreader.android.settings.repository.HotzoneRepository
import com.evsanor.pressreader.android.utils.extensions.plusAssign
import com.evsanor.pressreader.android.utils.extensions.send
import com.evsanor.pressreader.android.v3.featured.data.FeaturedContentRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import timber.log.Timber

class PublicationsHubViewModel(
    private val booksRepository: BooksRepository,
    private val brazeRepository: BrazeRepository,
    private val deepLinking: DeepLinking,
    private val trialEligibilityDelegate: TrialEligibilityDelegate,
    private val hotzoneRepository: HotzoneRepository,
    private val featuredContentRepository: FeaturedContentRepository,
    private val serviceManager: ServiceManager,
    private val serviceReachability: ServiceReachability,
    private val hotzoneController: HotzoneController,
    private val analyticsTracker: AnalyticsService,
    private val categoriesRepository: CategoriesRepository,
    private val filteredNewspapers: FilteredNewspapersRepository,
    private val latestIssues: LatestIssuesRepository
) : ViewModel(), BasePublicationsFilterableViewModel {

    /**
     * Set to null on pull-to-refresh so the next request fetches fresh notification titles.
     */
    private var cachedNotificationTitles: Result<NotificationTitlesItem>? = null
    private val _viewEffect = Channel<ViewEffect>()
    private val subscription = CompositeDisposable()
    /**
     * Starts in Loading, so loadMoreBooks does nothing until a first Loaded list has been
     * published.
     */
    private val sectionsFlow = MutableStateFlow<Resource<List<HubItemView<*>>>>(Resource.Loading())
    /**
     * Tracks whether a pull-to-refresh is in flight; it is null until the first refresh, which the
     * == true check treats as not refreshing.
     */
    private val swipeRefreshing = MutableLiveData<Boolean>()

    private fun getFeaturedContentByFilter(): List<HubItem.FeaturedContent> =
        featuredContentRepository.getFeaturedHotSpotPublications().data()
            ?.map { HubItem.FeaturedContent(it) }
            .orEmpty()

    override fun onCleared() {
        super.onCleared()
        // clear() rather than dispose(), so the composite stays usable; that is sufficient here
        // because the ViewModel is not reused after onCleared.
        subscription.clear()
        filteredNewspapers.clear()
        latestIssues.clear()
        categoriesRepository.clear()
        featuredContentRepository.clearCache()
        booksRepository.clear()
    }

    private val mainHandler: Handler
        get() = HandlerHolder.getHandler()

    fun onPullRefresh() {
        if (swipeRefreshing.value == true) {
            return
        }
        // Posted rather than set, so the flag is not visible to a second call until the main
        // thread processes it; the check above is therefore only a best-effort guard against
        // overlapping refreshes.
        swipeRefreshing.postValue(true)
        subscription.add(
            Completable.fromObservable(
                Observable.fromIterable(serviceReachability.onlineServices)
                    .flatMap { service ->
                        Observable.create<Any> { emitter ->
                            filteredNewspapers.resetCache()
                            // These resets run once per online service inside the flatMap, so with
                            // several services the same caches are cleared repeatedly; each call
                            // only clears state and is harmless to repeat.
                            featuredContentRepository.clearCache()
                            cachedNotificationTitles = null
                            // Give a catalog that is still updating time to finish before completing
                            if (CatalogManager.get(service, true).isUpdating) {
                                // The sleep blocks an io() thread for 10 seconds per updating
                                // catalog; the inner observables run in parallel on io(), so the
                                // total wait is roughly 10 seconds rather than 10 times the number
                                // of services.
                                try {
                                    Thread.sleep(10000L)
                                } catch (e: Exception) {
                                    Timber.e(e)
                                }
                            }
                            // Each inner observable emits no items, so fromObservable completes
                            // once every service has finished; with no online services it
                            // completes at once.
                            emitter.onComplete()
                        }.subscribeOn(Schedulers.io())
                    }
            ).mergeWith(Completable.fromAction { hotzoneController.getStateSync(false) })
                .subscribeOn(Schedulers.io())
                .onErrorComplete()
                .subscribe { swipeRefreshing.postValue(false) }
        )
    }

    fun checkForProductPurchase(productId: String) {
        // On error the product is still opened, treated as not purchased, so the user is never
        // left without a response.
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
        subscription += trialEligibilityDelegate.isTrialEligible(serviceManager.primaryService)
            .subscribe({ eligibility: UserTrialEligibility ->
                sendEffect(ViewEffect.OpenFreeTrial(eligibility.isTrialEligible, eligibility.isPremiumAvailable))
            }, {
                // On failure no effect is sent, so the free-trial screen is not opened.
                Timber.e(it)
            })
    }

    private fun openDocument(documentIdParam: Int) {
        viewModelScope.launch {
            featuredContentRepository.getDocument(documentIdParam).collectLatest { resource ->
                if (resource is FeaturedContentResource.DocumentLoaded) {
                    sendEffect(ViewEffect.OpenFeaturedDocument(resource.document, resource.featured))
                    // Analytics lookup uses the cached document, so a click is reported only when
                    // the repository has already cached that id.
                    reportDocumentClick(resource.document.documentId, resource.featured.listPosition)
                }
            }
        }
    }

    /**
     * listPosition is a String and toInt() throws NumberFormatException on non-numeric text, for
     * example "3" gives 3 but "" throws.
     */
    private fun reportDocumentClick(documentIdParam: Int, listPosition: String) {
        featuredContentRepository.getCachedDocumentById(documentIdParam)?.let { document ->
            analyticsTracker.PR_SponsorPDF_tap_WelcomeMessage(listPosition.toInt(), document.title)
        }
    }

    fun loadMoreBooks(continuationToken: String?) {
        val value = sectionsFlow.value
        // Books are only appended to an already loaded list; Loading or Error states are left
        // untouched.
        if (value is Resource.Loaded) {
            val data = value.data
            val filter = createBooksFilter(
                booksFilter = NewspaperFilter.BooksFilter(NewspaperFilter.BooksFilter.Type.FEATURED)
            )
            // Requests a page of 20 featured books starting at continuationToken; a null token
            // requests the first page.
            val disposable = booksRepository.getBooks(filter, continuationToken, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response is Resource.Loaded) {
                        val tiles = response.data.newspapers.map { TileView(NewspaperTileV2(it)) }
                        // A trailing ProgressView acts as the load-more marker; e.g. 10 existing
                        // items plus 20 tiles with hasMore gives 31 items.
                        val result = if (response.data.hasMore) {
                            data + tiles + ProgressView()
                        } else {
                            data + tiles
                        }
                        // `data` was captured before the request, so any change made to
                        // sectionsFlow while the page loaded is overwritten here.
                        sectionsFlow.value = Resource.loaded(result)
                    }
                }, {
                    Timber.e(it)
                })
            subscription.add(disposable)
        }
    }

    fun handleDeepLink(id: String, url: String) {
        // The card click is logged on subscription, before parsing, so it is recorded even if the
        // link fails to parse.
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

    private fun sendEffect(viewEffect: ViewEffect) {
        // Effects go through a Channel so each one is delivered once to a single collector rather
        // than replayed like state.
        _viewEffect.send(viewModelScope, viewEffect)
    }

    fun onLocationPermissionGiven() {
        // The opt-out is cleared only when location fencing is active.
        if (hotzoneController.checkLocationFencing()) {
            hotzoneRepository.setLocationFencingOptout(false, false)
        }
    }
}
