/*
 * Runs a debounced publication search over the local newspaper catalog and publishes the outcome
 * as a LiveData resource. Query text enters through search and passes a 300 ms debounce on a
 * subscription created at construction. The subscriber then either resets the result on an empty
 * query or calls loadNewspapers when the keyword differs from the one in searchFilter.
 * loadNewspapers clones searchFilter with the new keyword, marks the result as loading and queries
 * the database adapter, building the facet lists inside map before switching to the main thread. A
 * result is applied only while the LiveData still holds that same loading state, so a newer search
 * or a clear overrides older ones.
 */
package com.evsanor.pressreader.android.publications.repository

import androidx.lifecycle.MutableLiveData

import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createEmptyFilter
import com.evsanor.pressreader.android.core.catalog.sortByRegion
import com.evsanor.pressreader.android.core.catalog.sortedNewspapers
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter
import com.evsanor.pressreader.android.core.hotzone.HotzoneController
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.publications.model.Region
import com.evsanor.pressreader.android.publications.model.RegionsInfo
import com.evsanor.pressreader.android.publications.model.Type
import com.evsanor.pressreader.android.v3.featured.data.FeaturedContentRepository

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * Each need flag decides whether its facet list is queried; a false flag gives an empty list, or
 * null for regions. keepFilterOnClear decides whether an empty query keeps the filter's other
 * settings or resets the whole filter.
 */
class PublicationsSearchRepository(
    val needRegions: Boolean = false,
    val needCountries: Boolean = true,
    val needCategories: Boolean = true,
    val needLanguages: Boolean = true,
    val keepFilterOnClear: Boolean = false,
    // The local catalog's publications and the cached featured documents (collections) are each
    // searched only when their flag is set.
    val searchCatalog: Boolean = true,
    val searchCollections: Boolean = true,
    private val featuredContentRepository: FeaturedContentRepository
) {

    private var searchProcessorSubscription: Disposable? = null
    private val searchProcessor: PublishProcessor<String> = PublishProcessor.create()
    private var searchSubscription: Disposable? = null
    /**
     * Resolved from ServiceLocator on first use rather than at construction.
     */
    private val newspaperProvider: NewspaperDbAdapter by lazy { ServiceLocator.getInstance().newspaperProvider }
    private val hotzoneController : HotzoneController? by lazy { ServiceLocator.getInstance().hotzoneController }

    /**
     * Holds the filter of the last search started; the subscriber compares its keyword with each
     * incoming query.
     */
    var searchFilter: NewspaperFilter = createEmptyFilter()
    val searchQuery get() = searchFilter.filterKeyword ?: ""
    val searchResult: MutableLiveData<Resource<PublicationsSearchResult>> get() = _searchResult
    private val _searchResult = MutableLiveData<Resource<PublicationsSearchResult>>(Resource.Uninitialized())

    init {
        subscribeOnSearchProcessor()
    }

    private fun subscribeOnSearchProcessor() {
        // With onBackpressureLatest and debounce, typing "a", "ab" and "abc" less than 300 ms
        // apart runs only one search, for "abc", on the main thread.
        searchProcessorSubscription = searchProcessor.onBackpressureLatest()
            .debounce(300L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { query ->
                when {
                    query.isEmpty() -> {
                        cancelSearchIfNeeded()
                        // Only the keyword is dropped, so mode, services and other settings
                        // survive for the next query.
                        if (keepFilterOnClear) {
                            searchFilter.filterKeyword = null
                            _searchResult.value = Resource.Uninitialized()
                        } else
                            clearResult()
                    }
                    // A query equal to the current keyword does nothing, e.g. text edited back to
                    // the same value within the debounce window.
                    searchFilter.filterKeyword != query -> loadNewspapers(query)
                }
            }
    }

    fun loadNewspapers(query: String?)  {
        // Uses the filter's first service, else the preferred service; if both are null the method
        // returns before touching any state.
        val selectedService = when {
            searchFilter.services.isNotEmpty() -> searchFilter.services[0]
            else -> ServiceLocator.getInstance().serviceManager.preferredService
        } ?: return
        val filter = searchFilter.clone().also {
            it.filterKeyword = query
            // Favorites mode keeps the full service list, while other modes narrow the filter to
            // the one selected service.
            if (searchFilter.mode == NewspaperFilter.Mode.Favorites)
                it.services = searchFilter.services
            else
                it.service = selectedService
        }
        searchFilter = filter
        cancelSearchIfNeeded()
        // The loading value is compared with == in both callbacks, so if another search or
        // clearResult has replaced it in the meantime, this late result or error is dropped.
        val loadingState = _searchResult.value?.toLoading()?.also {
            _searchResult.value = it
        }
        // The same filter object feeds every facet query, so the lists match the newspapers shown.
        searchSubscription = newspaperProvider.filterObs(filter)
            .map {
                PublicationsSearchResult(
                    filter = filter,
                    newspapers = Resource.Loaded(newspapers(it, filter)),
                    countries = if (needCountries) newspaperProvider.getCountries(filter) else listOf(),
                    categories = if (needCategories) newspaperProvider.getCategories(filter) else listOf(),
                    languages = if (needLanguages) newspaperProvider.getLanguages(filter) else listOf(),
                    regions = if (needRegions && filter.country != null) buildRegionsList(filter) else null,
                    customCategories = if (ServiceLocator.getInstance().appConfiguration.appBuild.isKyoskoymas) newspaperProvider.getCategories(filter, false, true) else listOf()
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { if (_searchResult.value == loadingState) _searchResult.value = Resource.Loaded(it) },
                { if (_searchResult.value == loadingState) _searchResult.value = _searchResult.value?.toError("", true) }
            )
    }

    private fun newspapers(newspapers: List<Newspaper>, filter: NewspaperFilter): List<Newspaper> {
        val selectedNewspapers = ArrayList<Newspaper>()
        // The catalog list is always sorted by the filter's sort; for magazines or newspapers
        // whose promote-locals setting is on, it is then reordered by the hotzone's current
        // country, which may be null.
        if (searchCatalog) (if(filter.type == Newspaper.NewspaperType.Magazine && PubHubConfiguration.isPromoteLocals(Type.TopMagazines))
            newspapers.sortedNewspapers(filter.sort, filter.featuredByHotSpotCidList).sortByRegion(hotzoneController?.currentCountry)
        else if(filter.type == Newspaper.NewspaperType.Newspaper && PubHubConfiguration.isPromoteLocals(Type.TopNewspapers))
            newspapers.sortedNewspapers(filter.sort, filter.featuredByHotSpotCidList).sortByRegion(hotzoneController?.currentCountry)
        else newspapers.sortedNewspapers(filter.sort, filter.featuredByHotSpotCidList)).let { selectedNewspapers.addAll(it) }

        // Cached featured documents are appended after the catalog entries, and only in
        // FeaturedByHotSpot mode.
        if (searchCollections && filter.mode == NewspaperFilter.Mode.FeaturedByHotSpot)
            featuredContentRepository.getCachedDocuments(filter)
                .forEach { selectedNewspapers.add(Newspaper.create(it)) }
        return selectedNewspapers
    }

    /**
     * Returns region choices for the filter's country, each with its own ready-made filter, or
     * null when there is nothing to choose between.
     */
    private fun buildRegionsList(initialFilter: NewspaperFilter): RegionsInfo? {
        var regionList = ServiceLocator.getInstance().newspaperProvider.getCategories(initialFilter, true)

        // With only one region and none selected, select it and list its subregions
        var selectedRegionFilter = initialFilter
        if (regionList.size == 1 && selectedRegionFilter.region == null) {
            selectedRegionFilter = selectedRegionFilter.clone()
            selectedRegionFilter.region = regionList[0]
            regionList = ServiceLocator.getInstance().newspaperProvider.getCategories(selectedRegionFilter, true)
        }

        // A single remaining region, or none, yields null rather than a list with one entry.
        if (regionList.size > 1) {
            // The header falls back from the selected region's display name to the country name,
            // then to an empty string.
            val countryName = selectedRegionFilter.region?.displayName ?: selectedRegionFilter.country?.name ?: ""
            val newRegions = ArrayList<Region>()
            for (region in regionList) {
                val regionFilter = selectedRegionFilter.clone()
                regionFilter.region = region
                regionFilter.title = region.displayName
                regionFilter.titleCategory = selectedRegionFilter.title
                // Each region filter records its parent's title as titleCategory and gets a path
                // built from the region slug.
                regionFilter.path = "region.${region.slug}"
                newRegions.add(Region(region.displayName, region.newspaperCount, regionFilter))
            }

            return RegionsInfo(countryName, newRegions)
        }
        return null
    }

    fun search(query: String) {
        // Only queues the text; the search itself runs after the debounce, in the processor
        // subscriber.
        searchProcessor.offer(query)
    }

    fun cancelSearchIfNeeded() {
        // Nulling the reference makes repeated calls do nothing.
        searchSubscription?.run {
            dispose()
            searchSubscription = null
        }
    }

    /**
     * Always resets the filter, but returns true only when a non-uninitialized result was actually
     * cleared.
     */
    fun clearResult(): Boolean {
        searchFilter = createEmptyFilter()
        if(_searchResult.value !is Resource.Uninitialized){
            _searchResult.value = Resource.Uninitialized()
            return true
        }
        return false
    }

    fun clear() {
        // The processor subscription is never recreated, so after clear, calls to search have no
        // effect on this instance.
        searchProcessorSubscription?.dispose()
        searchSubscription?.dispose()
        cancelSearchIfNeeded()
    }

}
