/*
 * Drives a publications screen in one of two modes chosen from the filter given to init: with an
 * empty cid list it maps a search repository's results into SearchResultVM, otherwise it follows
 * the latest issues of each cid, keeping one LiveData and one title per cid and publishing a
 * combined result. Every member that reads the lateinit fields needs init to have run first, and
 * init acts only on its first call. After setup it fetches thumbnail and image URLs off the main
 * thread and then loads newspapers; each CatalogUpdated bus event reloads them with the primary
 * service. onCleared releases the subscriptions and both repositories.
 */
package com.evsanor.pressreader.android.publications.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel

import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.ResourcesManager
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.events.CatalogUpdated
import com.evsanor.pressreader.android.core.net.ClientConfigService
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.publications.events.FilterEvent
import com.evsanor.pressreader.android.publications.vm.BasePublicationsFilterableViewModel.FilterData
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.repository.LatestIssuesRepository
import com.evsanor.pressreader.android.publications.repository.PublicationsSearchRepository
import com.evsanor.pressreader.android.rx.RxBus

import dagger.multibindings.StringKey

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class PublicationsIssuesViewModel @Inject constructor(
    private val resourcesManager: ResourcesManager,
    @StringKey("PublicationsIssues") private val searchRepository: PublicationsSearchRepository) :
    ViewModel(), BasePublicationsFilterableViewModel
{
    // Read from the repository filter once, on first access, and then kept, so later changes to
    // that filter's title do not change title.
    private val titleDelegate: String by lazy {
        filter.title
    }
    var baseUrl = ""
    var categoriesImageUrl: String? = null
    lateinit var cids: List<String>
    lateinit var titles: MutableList<String>
    // Reading this before init throws, because cids is lateinit.
    private val isSearchMode get() = cids.isEmpty()
    val haveIssues = true

    private var subscription: CompositeDisposable = CompositeDisposable()
    // Owned by this view model alone and cleared in onCleared.
    private val latestIssuesRepository = LatestIssuesRepository(8)
    lateinit var latestIssuesLiveDataList: List<MutableLiveData<Resource<SearchResultVM>>>
    private var originalFilter: NewspaperFilter? = null
    val filter: NewspaperFilter
        get() {
            return searchRepository.searchFilter
        }
    val title: String
        get() {
            return titleDelegate
        }
    override val filterEvent: MutableLiveData<FilterEvent> =
        MutableLiveData()
    override val filterLiveData: MutableLiveData<FilterData> =
        MutableLiveData()
    lateinit var searchResult: LiveData<Resource<SearchResultVM>>

    // The null check on originalFilter makes later calls no-ops, so a screen that calls init again
    // keeps its first filter and subscriptions.
    fun init(originalFilter: NewspaperFilter) {
        if (this.originalFilter == null) {
            this.originalFilter = originalFilter
            cids = originalFilter.cidList
            // Indices into titles and latestIssuesLiveDataList line up with indices into cids.
            titles = MutableList(cids.size) { "" }
            latestIssuesLiveDataList = List(cids.size) { MutableLiveData() }
            searchRepository.searchFilter = originalFilter

            // Reloads only when a primary service exists at event time, first writing that service
            // into the shared filter.
            subscription.add(RxBus.getDefault()
                .observerFor(CatalogUpdated::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    ServiceLocator.getInstance().serviceManager.primaryService?.let {
                        filter.service = it
                        loadNewspapers(filter.filterKeyword)
                    }
                })
            if (isSearchMode.not()) {
                // Without a primary service the cid-mode result stays Uninitialized, because no
                // per-cid subscriptions are made.
                if (ServiceLocator.getInstance().serviceManager.primaryService != null) {
                    searchResult = MutableLiveData<Resource<SearchResultVM>>().apply {
                        postValue(Resource.Uninitialized())
                    }.also {
                        // Gates publishing so the combined result is set once per full load and
                        // not on every later page.
                        var wasLoaded = false
                        val disposable = CompositeDisposable()
                        // Holds only cids that resolved to a newspaper with a service, so cids
                        // that never start cannot block the all-loaded check.
                        val startedIndices = mutableSetOf<Int>()
                        cids.forEachIndexed { index, cid ->
                            ServiceLocator.getInstance().newspaperProvider.getNewspaper(cid)
                                ?.services
                                ?.firstOrNull()?.let { service ->
                                    startedIndices.add(index)
                                    disposable.add(latestIssuesRepository
                                        .obtainLatestIssuesSubject(Pair(service, cid))
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe { res ->
                                            val fixedRes = if (res is Resource.Error) {
                                                // Any error is replaced by the localized connection
                                                // message, keeping its canTryAgain flag so the retry
                                                // option still works.
                                                res.toError(
                                                    resourcesManager.getString(R.string.error_connection),
                                                    res.canTryAgain
                                                )
                                            } else {
                                                res
                                            }
                                            val searchResultVmRes = fixedRes.copyWith(buildLatestIssuesSearchResult(fixedRes))
                                            if (searchResultVmRes is Resource.Error) {
                                                // An error from any cid is published as the whole
                                                // result; the result is published again once every
                                                // cid has loaded.
                                                wasLoaded = false
                                                (it as MutableLiveData).value = searchResultVmRes
                                            } else {
                                                // The title is taken from the first newspaper in the
                                                // result, or left empty when the result has none.
                                                titles[index] = res.data()?.firstOrNull()?.title ?: ""
                                                latestIssuesLiveDataList[index].value = searchResultVmRes
                                                // Publish once every started cid has finished loading, and again after an error
                                                if (!wasLoaded && startedIndices.all { i -> latestIssuesLiveDataList[i].value is Resource.Loaded}) {
                                                    // Example: with cids a and b both started, a Loaded
                                                    // sets only a's LiveData and b's value is still
                                                    // null, so nothing is published; when b is Loaded
                                                    // all started entries are Loaded and b's result
                                                    // becomes the combined value. Further pages do not
                                                    // republish until an error resets wasLoaded.
                                                    wasLoaded = true
                                                    (it as MutableLiveData).value = searchResultVmRes
                                                }
                                            }
                                        })

                                }
                        }
                    }
                } else {
                    searchResult = MutableLiveData<Resource<SearchResultVM>>().apply {
                        postValue(Resource.Uninitialized())
                    }
                }
            } else {
                // In search mode the country list is the original filter's single country when it
                // has one, otherwise the countries from the search result.
                searchResult = searchRepository.searchResult.map {
                    val data = it?.data()?.let { searchResultModel ->
                        val country = originalFilter.country?.let {
                            listOf(it)
                        } ?: searchResultModel.countries
                        buildNewspaperItemViews(
                            searchResultModel.newspapers,
                            showTitle = true
                        ).let {
                            SearchResultVM(
                                searchResultModel.filter,
                                it,
                                country,
                                searchResultModel.categories,
                                searchResultModel.languages,
                                searchResultModel.regions,
                                searchResultModel.customCategories
                            )
                        }
                    }

                    it.copyWith(data)
                }
            }

            // Both success and failure go on to load newspapers, so a failed URL fetch still lets
            // the list load.
            subscription.add(
                load()
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        loadNewspapers(filter.filterKeyword)
                    }, {
                        loadNewspapers(filter.filterKeyword)
                    }))
        }
    }


    fun onTryAgainPressed() {
        loadNewspapers(filter.filterKeyword)
    }

    // Returns null when the resource has no data or init has not set originalFilter; a Loader item
    // is appended when another page can be loaded, which lets the list show a loading footer.
    private fun buildLatestIssuesSearchResult(res: Resource<List<Newspaper>>): SearchResultVM? {
        val items = res.data()?.let {
            buildNewspaperItemViews(res, showTitle = false).let {
                it + if(res.canLoadNextPage) listOf(HubItemView.Loader()) else
                    emptyList()
            }
        } ?: return null
        return originalFilter?.let {
            SearchResultVM(
                it,
                items,
                emptyList(),
                emptyList(),
                emptyList()
            )
        }
    }

    // An absent data list gives an empty item list rather than null.
    private fun buildNewspaperItemViews(res: Resource<List<Newspaper>>, showTitle: Boolean): List<HubItemView<*>> {
        return res.data()
            ?.map {
                HubItemView.Publication(HubItem.Newspaper(it, showTitle))
            }
            .orEmpty()
    }

    // blockingGet is acceptable here only because init subscribes this on the computation
    // scheduler; nothing is fetched when there is no preferred service, leaving baseUrl empty.
    private fun load(): Completable {
        return Completable.fromAction {
            ServiceLocator.getInstance().serviceManager.preferredService?.let {
                    baseUrl = ClientConfigService.getThumbnailUrl(it).blockingGet()
                    categoriesImageUrl = ClientConfigService.getImagesUrls(it).blockingGet()
            }
        }
    }

    // In cid mode each cid with a service is asked for its next page, and the repository loads
    // only if another page is available.
    private fun loadNewspapers(query: String?) {
        if (isSearchMode) {
            searchRepository.loadNewspapers(query)
        } else {
            cids.forEach {cid ->
                ServiceLocator.getInstance().newspaperProvider.getNewspaper(cid).services.firstOrNull()?.let {
                    latestIssuesRepository.loadMoreLatestIssuesIfCanLoadNext(Pair(it, cid))
                }
            }

        }
    }

    // Clearing the repositories after the subscriptions stops bus reloads before the data sources
    // are released.
    override fun onCleared() {
        super.onCleared()
        subscription.clear()
        searchRepository.clear()
        latestIssuesRepository.clear()
    }

    // Has no effect in search mode, or when the cid has no newspaper service.
    fun onPublicationsEndReached(cid: String) {
        if (!isSearchMode) {
            ServiceLocator.getInstance().newspaperProvider.getNewspaper(cid)?.services?.firstOrNull()?.let {
                // Unlike loadNewspapers, this asks the repository for all remaining issues of the
                // single cid that reached its end.
                latestIssuesRepository.loadAllLatestIssues(Pair(it, cid))
            }
        }
    }
}
