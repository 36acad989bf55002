/*
 * Loads the newspapers covered by the user's subscription on the primary service and caches them
 * as a Resource that moves from uninitialized to loading to loaded or error. loadIfNeeded starts a
 * load only when nothing is cached, and it defers a request that arrives while a load is running.
 * load runs a chain of Singles: a catalog emptiness check, a subscription lookup with retries,
 * then a database filter and sort. The result is delivered on the main thread. clear cancels
 * pending work and resets all state.
 */
package com.evsanor.pressreader.android.publications.repository

import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.catalog.CatalogManager
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.sortedNewspapers
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter
import com.evsanor.pressreader.android.core.net.SubscriptionService
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration
import com.evsanor.pressreader.android.publications.model.toNewspaperFilterSortType
import com.evsanor.pressreader.android.publications.model.Type

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SubscribedNewspapersRepository {

    private val subscription: CompositeDisposable = CompositeDisposable()
    /**
     * Set by a request that arrives during a load. The success handler clears it and calls
     * loadIfNeeded again, which reloads only if the state is uninitialized by then.
     */
    private var hasDelayedLoadRequest = false

    private val newspaperProvider: NewspaperDbAdapter by lazy {
        ServiceLocator.getInstance().newspaperProvider
    }

    var newspapers: Resource<List<Newspaper>> = Resource.Uninitialized()

    fun loadIfNeeded(completion: (Resource<List<Newspaper>>) -> Unit): Resource<List<Newspaper>> {
        // A request during a load starts no second chain. Loaded or error states are returned as
        // they are, with no load.
        if (newspapers is Resource.Loading) {
            hasDelayedLoadRequest = true
        } else if (newspapers.isUninitialized()) {
            load(completion)
        }
        return newspapers
    }

    fun load(completion: (Resource<List<Newspaper>>) -> Unit) {
        // Without a primary service, nothing changes and completion is never called.
        val service = ServiceLocator.getInstance().serviceManager.primaryService ?: return
        // Kept so that an empty catalog restores the state from before the load instead of storing
        // an empty list.
        val current = newspapers
        newspapers = newspapers.toLoading()

        // Marker instance: an identical reference in the result means the catalog was empty
        val emptyCatalogResponse = mutableListOf<Newspaper>()

        subscription.add(Single.fromCallable {
            CatalogManager.get(service).isEmpty()
        }.flatMap {
            if (it) {
                Single.just(emptyCatalogResponse)
            } else {
                SubscriptionService.isUnlimitedSubscription(service)
                    .flatMap { unlimited ->
                        if (unlimited) {
                            // An unlimited subscription yields an empty ID list, so the next step
                            // returns an empty result without querying the database.
                            Single.just(emptyList())
                        } else {
                            SubscriptionService.getNewspapersInSubscription(service)
                        }
                    }
                    .retry(3)
                    .subscribeOn(Schedulers.io())
                    .flatMap { newspapers ->
                        if (newspapers.isNotEmpty()) {
                            val mode = NewspaperFilter.Mode.All
                            // The sort comes from the first Categories item in the PubHub
                            // configuration and falls back to Rate when there is none.
                            val filterSortType = PubHubConfiguration.getPubHubConfiguration().items.firstOrNull {
                                listOf(Type.Categories).contains(it.type)
                            }?.sort?.toNewspaperFilterSortType() ?: NewspaperFilter.SortType.Rate

                            // cidList limits the database query to the subscribed IDs.
                            val filter = NewspaperFilter(
                                mode,
                                "",
                                filterSortType,
                                services = listOf(service),
                                cidList = newspapers
                            )

                            newspaperProvider.filterObs(filter)
                                .map {
                                    it.sortedNewspapers(filter.sort)
                                }
                        } else {
                            Single.just(emptyList())
                        }
                    }
            }
        }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response === emptyCatalogResponse) {
                    // This is an identity check, not equality. An empty subscription list is a
                    // different instance, so it is stored as loaded, while an empty catalog
                    // restores the previous state.
                    newspapers = current
                    completion.invoke(newspapers)
                } else if (response != null) {
                    newspapers = newspapers.toLoaded(response)
                    completion.invoke(newspapers)
                }
                // The deferred request runs only after success. The error handler leaves the flag
                // set.
                if (hasDelayedLoadRequest) {
                    hasDelayedLoadRequest = false
                    loadIfNeeded(completion)
                }
            }, { error ->
                newspapers = newspapers.toError(message = "", canTryAgain = true)
                // After an error, loadIfNeeded no longer loads, because the state is neither
                // loading nor uninitialized. Only load or clear moves it on.
                completion.invoke(newspapers)
            }))
    }

    fun clear() {
        // CompositeDisposable.clear disposes pending chains but stays usable for later loads. A
        // cancelled load never calls its completion.
        subscription.clear()
        newspapers = Resource.Uninitialized()
        hasDelayedLoadRequest = false
    }
}
