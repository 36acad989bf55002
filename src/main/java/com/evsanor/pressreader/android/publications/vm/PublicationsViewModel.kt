/*
 * Turns service and catalog events into ReloadRoot action requests for the publications screen. On
 * creation it subscribes on the main thread to ServiceAdded, which checks a primary service's
 * catalog, and to ServiceRemoved, which reloads at once. onViewReady runs the same check for the
 * current primary service. A non-empty catalog reloads immediately, while an empty one waits for
 * its CatalogReady event first. All subscriptions share one CompositeDisposable that onCleared
 * clears.
 */
package com.evsanor.pressreader.android.publications.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogManager
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.events.CatalogReady
import com.evsanor.pressreader.android.core.events.ServiceAdded
import com.evsanor.pressreader.android.core.events.ServiceRemoved
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.rx.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class PublicationsViewModel @Inject constructor(private val appConfiguration: AppConfiguration) : ViewModel() {
    /**
     * Holds every subscription made here, including the per-catalog waits that checkCatalogReady
     * adds later, so onCleared drops them together.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Set false at creation and again when a waited-for catalog becomes ready; this class never
     * sets it true.
     */
    val loading = MutableLiveData<Boolean>()
    val actionRequest = MutableLiveData<PublicationsActionRequest>()

    val isOnlineServiceCatalogEnabled: Boolean
        get() = appConfiguration.features.isOnlineServicesCatalogEnabled

    override fun onCleared() {
        super.onCleared()

        compositeDisposable.clear()
    }

    init {
        loading.value = false

        var disposable = RxBus.getDefault().observerFor(ServiceAdded::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { e: ServiceAdded ->
                    if (e.service != null && e.service.isPrimary) {
                        checkCatalogReady(e.service)
                    }
                }
        compositeDisposable.add(disposable)

        // Any removed service, primary or not, reloads the root without a catalog check.
        disposable = RxBus.getDefault().observerFor(ServiceRemoved::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { reloadRoot() }
        compositeDisposable.add(disposable)
    }

    fun onViewReady() {
        // Without a primary service nothing is requested; a later ServiceAdded for a primary
        // service starts the check instead.
        val primaryService = ServiceLocator.getInstance().serviceManager.primaryService
        if (primaryService != null) {
            checkCatalogReady(primaryService)
        }
    }

    private fun checkCatalogReady(service: Service?) {
        val catalog = CatalogManager.get(service)
        // A null catalog ends the check with no reload and no wait.
        if (catalog != null) {
            if (catalog.isEmpty) {
                // An empty catalog is still loading, so this waits for the first CatalogReady
                // event for this catalog instead of reloading now.
                val disposable = RxBus.getDefault().observerFor(CatalogReady::class.java)
                        .filter { it.catalog == catalog }
                        .first(CatalogReady(catalog, emptyList()))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { readyEvent: CatalogReady?, _: Throwable? ->
                            if (readyEvent?.catalog == catalog) {
                                // The default passed to first carries the same catalog, so this
                                // branch also runs if the bus completes without a match; an error
                                // gives a null event and no reload.
                                loading.value = false
                                reloadRoot()
                            }
                        }
                compositeDisposable.add(disposable)
            } else {
                reloadRoot()
            }
        }
    }

    fun reloadRoot() {
        // postValue delivers on the main thread even when called off it, and several posts before
        // delivery keep only the last.
        actionRequest.postValue(PublicationsActionRequest.ReloadRoot())
    }
}
