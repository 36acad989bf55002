/*
 * Loads the catalog's categories for the preferred service, along with an image base URL, and
 * tracks them as a Resource state. loadSync fills both fields on the calling thread.
 * loadCategoriesIfNeeded is the asynchronous entry: it starts a load only from Uninitialized,
 * records one deferred request while Loading, and otherwise returns the current value. The async
 * load runs on the IO scheduler and delivers to the main thread, where categories is set and the
 * completion callback runs. clear cancels pending work and resets the state so the next request
 * loads again.
 */
package com.evsanor.pressreader.android.publications.repository

import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogManager
import com.evsanor.pressreader.android.core.catalog.Category
import com.evsanor.pressreader.android.core.catalog.createEmptyFilter
import com.evsanor.pressreader.android.core.net.ClientConfigService
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.localstore.LocalStoreMainRepository
import com.evsanor.pressreader.android.publications.model.CidFilter
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class CategoriesRepository {

    private val subscription = CompositeDisposable()

    var categoriesImageUrl: String? = null
    var categories: Resource<List<Category>> = Resource.Uninitialized()

    /**
     * Set when a request arrives during Loading. After a successful load it triggers one more
     * loadCategoriesIfNeeded, using the finishing load's completion, not the deferred caller's.
     */
    internal var hasDelayedLoadRequest = false

    /**
     * Read from the service locator on every access, so its value can differ between calls.
     */
    internal val service: Service?
        get() = ServiceLocator.getInstance().serviceManager.preferredService

    fun loadSync() {
        service?.also {
            // blockingGet blocks the calling thread until the URL arrives or fails.
            categoriesImageUrl = ClientConfigService.getImagesUrls(it).blockingGet()
        }
        val appConfiguration = ServiceLocator.getInstance().appConfiguration
        // Supplements are included only when all three hold: smart edition mode, catalog enabled,
        // and the first oem_explorer item filtering with CidFilter.All.
        val isExploreAll = appConfiguration.appMode.isSmartEdition &&
            appConfiguration.navigationOptions.isCatalogEnabled &&
            PubHubConfiguration.oem_explorer.items.firstOrNull()?.cidFilter is CidFilter.All

        val singleService: Service? =
            ServiceLocator.getInstance().serviceManager.preferredService

        val filter = createEmptyFilter().apply {
            skipSupplements = !isExploreAll
            skipSupplementsSelection = !isExploreAll
            singleService?.let {
                services = listOf(it)
            }
        }

        val result = ServiceLocator.getInstance().newspaperProvider.getCategories(filter)

        val readyCategories = result ?: emptyList()
        // A null or empty result leaves categories unchanged, for example still Uninitialized.
        if (readyCategories.isNotEmpty()) {
            categories = Resource.Loaded(readyCategories)
        }
    }

    fun loadCategoriesIfNeeded(completion: (Resource<List<Category>>) -> Unit): Resource<List<Category>>? {
        // Stays null when a load is started or deferred; the result then comes only through
        // completion.
        var resource: Resource<List<Category>>? = null
        if (categories is Resource.Loading) {
            hasDelayedLoadRequest = true
        } else if (categories.isUninitialized()) {
            loadCategories(completion)
        } else {
            resource = categories
        }
        return resource
    }

    private fun loadCategories(completion: (Resource<List<Category>>) -> Unit) {
        // Without a service, state stays unchanged and completion is never called.
        if (service == null) return
        val oldCategories = categories
        // Marking Loading before subscribing makes overlapping loadCategoriesIfNeeded calls defer
        // instead of starting a second load.
        categories = categories.toLoading()
        // Marker instance compared by identity to detect an empty catalog
        val emptyList = ArrayList<Category>()
        subscription.add(
            Single.fromCallable {
                CatalogManager.get(service).isEmpty()
            }
                .flatMap { catalogIsEmpty ->
                    if (catalogIsEmpty) {
                        Single.just(Pair<List<Category>, String>(emptyList, ""))
                    } else {
                        Single.fromCallable {
                            LocalStoreMainRepository.getInstance().allCategories
                        }.zipWith(ClientConfigService.getImagesUrls(service)) { categories, url ->
                            Pair<List<Category>, String>(categories, url)
                        }.subscribeOn(Schedulers.io())
                    }
                }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        if (it.first === emptyList) { // empty catalog: keep the categories from before loading
                            categories = oldCategories
                        } else {
                            categoriesImageUrl = it.second
                            categories = Resource.Loaded(it.first)
                        }
                        completion(categories)

                        if (hasDelayedLoadRequest) {
                            hasDelayedLoadRequest = false
                            loadCategoriesIfNeeded(completion)
                        }
                    },
                    {
                        // On a failure in the catalog check, the category read or the URL fetch,
                        // the state becomes an error built from the Loading value and completion
                        // still runs. hasDelayedLoadRequest is not reset here.
                        categories = categories.toError("", true)
                        completion(categories)
                    })
        )
    }

    fun clear() {
        // clear, unlike dispose, keeps the CompositeDisposable usable for later loads.
        subscription.clear()
        categories = Resource.Uninitialized()
        hasDelayedLoadRequest = false
    }
}
