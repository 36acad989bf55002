/*
 * Caches newspaper lists per NewspaperFilter as Resource states and loads missing ones from the
 * catalog in the background. loadForFilterIfNeeded returns the cached state or starts
 * loadForFilter, which stores Loading at once, queries the database off the main thread and writes
 * the Loaded or Error state back on the main thread before invoking the callback. A request that
 * arrives while a filter is loading is recorded in newspapersDelayedLoadRequests and retried when
 * that load ends. Event-bus subscriptions drop cached entries when services are added or removed,
 * or when favorite or featured publications change.
 */
package com.evsanor.pressreader.android.publications.repository

import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogManager
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.sortByRegion
import com.evsanor.pressreader.android.core.catalog.sortedNewspapers
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter
import com.evsanor.pressreader.android.core.events.MyPublicationsChangedEvent
import com.evsanor.pressreader.android.core.events.PublicationFavoriteChanged
import com.evsanor.pressreader.android.core.events.PublicationFeaturedChanged
import com.evsanor.pressreader.android.core.events.PublicationListChanged
import com.evsanor.pressreader.android.core.events.ServiceAdded
import com.evsanor.pressreader.android.core.events.ServiceRemoved
import com.evsanor.pressreader.android.core.hotzone.HotzoneController
import com.evsanor.pressreader.android.core.isUninitialized
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration
import com.evsanor.pressreader.android.publications.model.Type
import com.evsanor.pressreader.android.rx.RxBus
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class FilteredNewspapersRepository(private val hotzoneController: HotzoneController? = null) {

    private val newspaperProvider: NewspaperDbAdapter by lazy { ServiceLocator.getInstance().getNewspaperProvider() }
    /**
     * Holds both the event-bus subscriptions made in init and every load started by loadForFilter,
     * so clear() disposes all of them together.
     */
    private val subscription = CompositeDisposable()

    //---- public repository API  -----

    val newspapers= HashMap<NewspaperFilter, Resource<List<Newspaper>>>()

    /**
     * A true value means a caller asked for this filter while it was Loading.
     */
    private val newspapersDelayedLoadRequests= HashMap<NewspaperFilter, Boolean>()

    init {
        val removedObs = RxBus.getDefault().observerFor(ServiceRemoved::class.java)
                .observeOn(AndroidSchedulers.mainThread())
        subscription.add(removedObs.subscribe { params -> clearStale() })
        val addedObs = RxBus.getDefault().observerFor(ServiceAdded::class.java)
                .observeOn(AndroidSchedulers.mainThread())
        subscription.add(addedObs.subscribe { params -> clearStale() })
        val favoriteSub = RxBus.getDefault().observerFor(PublicationFavoriteChanged::class.java)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
            // Only Favorites-mode entries are dropped; the event is re-posted so other screens
            // know the favorites list changed.
            clearForFilter { f -> f.mode == NewspaperFilter.Mode.Favorites }
            RxBus.getDefault().postEvent(MyPublicationsChangedEvent())
        }
        subscription.add(favoriteSub)
        val featuredSub = RxBus.getDefault().observerFor(PublicationFeaturedChanged::class.java)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                clearForFilter { f -> f.mode == NewspaperFilter.Mode.Featured }
            RxBus.getDefault().postEvent(PublicationListChanged())
        }
        subscription.add(featuredSub)
    }

    /**
     * Generates overloads so Java callers can omit failOnEmptyCatalog.
     */
    @JvmOverloads
    fun loadForFilterIfNeeded(filter : NewspaperFilter, failOnEmptyCatalog: Boolean = false, loadCompletion : (Resource<List<Newspaper>>)->Unit) : Resource<List<Newspaper>>? {

        var state = newspapers.get(filter)
        // The later caller's loadCompletion is not kept; the retry reports to the callback of the
        // load already running.
        if (state is Resource.Loading)
        {
            newspapersDelayedLoadRequests.put(filter, true)
        }
        else
        {
            // Loaded and Error states are returned as they are, with no new load.
            if (state.isUninitialized())
            {
                loadForFilter(filter, failOnEmptyCatalog, loadCompletion)
                // Re-read so the caller gets the Loading state loadForFilter just stored, or the
                // old state if it returned early.
                state = newspapers.get(filter)
            }
        }
        return state
    }

    private fun loadForFilter(filter : NewspaperFilter, failOnEmptyCatalog: Boolean,
                              loadCompletion : (Resource<List<Newspaper>>)->Unit) {
        val prevState = newspapers.get(filter) ?: Resource.Uninitialized<List<Newspaper>>()
        // A filter with no services leaves the map unchanged and never calls loadCompletion.
        val service = filter.services.firstOrNull() ?: return
        val loadingResponse = prevState.toLoading()
        // Loading is stored before the async work starts, so repeat calls for this filter are
        // queued instead of starting a second load.
        newspapers[filter] = loadingResponse

        // Marker list, recognised by identity below, so an empty database result is still treated
        // as loaded data.
        val emptyCatalogResponse =  ArrayList<Newspaper>()
        val subscribtion =
            Single.fromCallable { CatalogManager.get(service).isEmpty() }
                .flatMap { result ->
                    if (result) {
                        Single.just(emptyCatalogResponse)
                    } else {
                        newspaperProvider.filterObs(filter).map { n ->
                            n.sortedNewspapers(filter.sort)
                        }
                    }
                }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
            .subscribe ({ result ->

                val needReload = newspapersDelayedLoadRequests.get(filter) ?: false
                // Only an empty catalog for the first service takes this branch; unless
                // failOnEmptyCatalog is set, no callback is made.
                if (result === emptyCatalogResponse)
                {
                    // restore the state that preceded loading
                    newspapers[filter] = prevState
                    val state = prevState
                    if (failOnEmptyCatalog)
                        loadCompletion(state.toError("", true))
                }
                else {

                    // For example, a Magazine filter is re-sorted by region only when local
                    // promotion is enabled for TopMagazines.
                    val specialSort = (filter.type == Newspaper.NewspaperType.Magazine && PubHubConfiguration.isPromoteLocals(
                        Type.TopMagazines)) ||
                            (filter.type == Newspaper.NewspaperType.Newspaper && PubHubConfiguration.isPromoteLocals(
                                Type.TopNewspapers
                            ))

                    val loadedResponse = prevState.toLoaded(
                        if (specialSort) {
                            // The country may be null when no hotzone controller was supplied.
                            result.sortByRegion(
                                hotzoneController?.currentCountry
                            )
                        } else {
                            result
                        }
                    )

                    newspapers[filter] = loadedResponse
                    loadCompletion(loadedResponse)
                }
                if (needReload) {
                    newspapersDelayedLoadRequests.remove(filter)
                    // This goes through loadForFilterIfNeeded, so a new load starts only when
                    // isUninitialized holds for the state this callback left; failOnEmptyCatalog
                    // falls back to false.
                    loadForFilterIfNeeded(filter, loadCompletion = loadCompletion)
                }

            }, { error ->
                val state = prevState.toError("", false)
                newspapers.set(filter, state)
                loadCompletion(state)
            })
        subscription.add(subscribtion)
    }

    private fun clearStale() {
        // Compares each cached filter against the services currently registered.
        clearStale(ServiceLocator.getInstance().serviceManager.services)
    }

    private fun clearStale(services: List<Service>) {
        val it = newspapers.iterator()
        while(it.hasNext())
        {
            val entry = it.next()
            // An entry is kept only while the first service of its filter is still registered.
            if (!services.contains(entry.key.services.first())) {
                it.remove()
            }
            // The retry flag is dropped for every entry visited, including the ones that are kept.
            newspapersDelayedLoadRequests.remove(entry.key)

           }
    }

    private fun clearForFilter(filter : (f:NewspaperFilter)-> Boolean) {
        // The keys are copied into a new list first, so removing from the map while looping is
        // allowed.
        newspapers.keys.filter { filter(it) }.forEach { f ->
            newspapers.remove(f)
            newspapersDelayedLoadRequests.remove(f)

        }
    }

    fun clear() {
        newspapersDelayedLoadRequests.clear()
        resetCache()
        // Disposes the event listeners as well as in-flight loads; the container stays usable for
        // later loads.
        subscription.clear()
    }

    fun resetCache() {
        // Clears only cached states; retry flags and subscriptions are left as they are.
        newspapers.clear()
    }
}
