package com.evsanor.pressreader.android.publications.vm

import androidx.lifecycle.ViewModel
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository
import com.evsanor.pressreader.android.core.cobranding.presentation.model.CoBrandingConfigurationItem
import com.evsanor.pressreader.android.core.cobranding.presentation.model.NotificationTitlesItem
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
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
import com.evsanor.pressreader.android.core.net.ClientConfigService
import com.evsanor.pressreader.android.localstore.LocalStoreMainRepository
import com.evsanor.pressreader.android.publications.repository.FilteredNewspapersRepository
import com.evsanor.pressreader.android.reading.nativeflow.model.SmartFlowConfigLoaded
import com.evsanor.pressreader.android.rx.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

class PublicationsHubViewModel(
    private val appConfig: AppConfiguration,
    private val booksRepository: BooksRepository,
    private val hotzoneController: HotzoneController,
    private val filteredNewspapers: FilteredNewspapersRepository,
    private val hotspotStatusSubject: PublishSubject<Int>,
) : ViewModel(),
    BasePublicationsFilterableViewModel {

    private val subscription = CompositeDisposable()

    private var showHotspotBanner = false

    var cachedNotificationTitles: Result<NotificationTitlesItem>? = null

    var cachedCoBrandingConfiguration: Result<CoBrandingConfigurationItem>? = null

    // Wires the view model to the event bus, the hotzone controller and the
    // publication and book data, rebuilding the sections on changes.
    private fun subscribeOnEvents() {
        // Runs on the io scheduler because the step below clears the local store and blocks on the
        // thumbnail URL; only the rebuild that follows is moved to the main thread.
        subscription.add(
            RxBus.getDefault()
                .observerFor(CatalogReady::class.java)
                .flatMapSingle { booksRepository.isBooksAvailable() }
                .subscribeOn(Schedulers.io())
                .doOnNext { isBooksAvailable ->
                    LocalStoreMainRepository.getInstance().evictAll()

                    // Without a service the previous thumbnailUrl is kept, and the categories are
                    // still reloaded.
                    if (service != null) {
                        thumbnailUrl = ClientConfigService.getThumbnailUrl(service)
                            .blockingGet()
                    }

                    // Categories are reloaded before the rebuild, so the rebuilt sections reflect
                    // whether books are now available.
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
                    rebuildSections()
                },
        )

        subscription.add(
            RxBus.getDefault()
                .observerFor(CatalogUpdated::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // The filtered newspaper cache is cleared before the rebuild so the sections
                    // are not built from the previous catalog.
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
                    rebuildSections()
                },
        )

        subscription.add(
            RxBus.getDefault()
                .observerFor(ServiceRemoved::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // A removed service clears the sections back to uninitialized instead of
                    // rebuilding them.
                    sectionsFlow.value = Resource.Uninitialized()
                },
        )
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
                    rebuildSections()
                },
        )
        subscription.add(
            RxBus.getDefault().observerFor(OnboardingFinishedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    showOnboardingFinishedBannerIfNeeded()
                },
        )
        subscription.add(
            RxBus.getDefault()
                .observerFor(MyPublicationsChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    rebuildSections()
                },
        )

        // Both the category load and the rebuild run on the io scheduler here; there is no switch
        // back to the main thread.
        subscription.add(
            RxBus.getDefault()
                .observerFor(PublicationListChanged::class.java)
                .observeOn(Schedulers.io())
                .flatMap {
                    booksRepository.isBooksAvailable()
                        .toFlowable()
                        .doOnNext { isBooksAvailable ->
                            loadCategories(isBooksAvailable = isBooksAvailable)
                        }
                }
                .subscribe {
                    rebuildSections()
                },
        )

        subscription.add(
            RxBus.getDefault()
                .observerFor(SmartFlowConfigLoaded::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    rebuildSections()
                },
        )

        // The filter already drops nulls, so the takeUntil predicate never matches and the stream
        // stays open until the disposable is cleared.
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
                    // Runs as a blocking call on the io scheduler, so the books are loaded before
                    // the cached books are cleared and the sections are rebuilt.
                    booksRepository.loadBooksForBannerSync()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    Timber.tag("BOOK").i("ResourceUrlUpdated | subscribe")
                    booksRepository.clear()
                    rebuildSections()
                },
        )

        subscription.add(
            hotzoneController.registerObserver { status ->
                sendEffect(ViewEffect.HotzoneStatusChanged(status.first))
                // The status is pushed through the main handler, so the banner subscription below
                // receives it on the main thread.
                mainHandler.post {
                    hotspotStatusSubject.onNext(status.first.status)
                }
            },
        )

        // ServiceAdded is also handled above; each event both rebuilds and resets the sections, in
        // subscription order.
        subscription.add(
            RxBus.getDefault()
                .observerFor(ServiceAdded::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    resetSections()
                },
        )

        // distinctUntilChanged keeps a repeated status from clearing the caches and resetting the
        // sections again.
        subscription.add(
            hotspotStatusSubject
                .distinctUntilChanged()
                .subscribe { status ->
                    showHotspotBanner =
                        appConfig.appMode.isSmartEdition() && appConfig.features.isHotspotsEnable() && status != 1
                    // The cached titles and co-branding results are cleared so they are fetched
                    // again for the new banner state.
                    cachedNotificationTitles = null
                    cachedCoBrandingConfiguration = null
                    resetSections()
                },
        )
    }
}
