/*
 * Turns the search repository's results into screen states and drives the repository from user
 * actions. init stores the incoming filter once, hands the repository a filter derived from
 * configuration, and starts two subscriptions. One re-runs the keyword search on every catalog
 * update. The other fetches thumbnail and image URLs off the main thread before the first search.
 * Results flow from the repository through searchResult, where newspapers become item views, into
 * matDataToState, which sets the state; onCleared drops the subscriptions and clears the
 * repository.
 */
package com.evsanor.pressreader.android.publications.ui.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.map

import com.evsanor.pressreader.android.base.BaseViewModel
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createEmptyFilter
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.events.CatalogUpdated
import com.evsanor.pressreader.android.core.net.ClientConfigService
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.repository.PublicationsSearchRepository
import com.evsanor.pressreader.android.publications.ui.search.PublicationSearchContract.Action
import com.evsanor.pressreader.android.publications.ui.search.PublicationSearchContract.Effect
import com.evsanor.pressreader.android.publications.ui.search.PublicationSearchContract.State
import com.evsanor.pressreader.android.publications.vm.SearchResultVM
import com.evsanor.pressreader.android.rx.RxBus

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class PublicationsSearchViewModel @Inject constructor(
        private val searchRepository: PublicationsSearchRepository,
        private val appConfiguration: AppConfiguration
) : BaseViewModel<Action, State, Effect>() {

    /**
     * The mapped value is Unit, and states are set as a side effect of the transformation, which
     * LiveData runs only while searchResult has an active observer. Loaded data is rebuilt with
     * its newspapers turned into item views, and all other fields pass through unchanged. When the
     * data is null, the let block is skipped and copyWith receives null.
     */
    val searchResult: LiveData<Unit> = searchRepository.searchResult.map{ res ->
        matDataToState(res.copyWith(res.data()?.let { result ->
            SearchResultVM(
                    result.filter,
                    buildNewspaperItemViews(result.newspapers),
                    result.countries,
                    result.categories,
                    result.languages,
                    result.regions,
                    result.customCategories
            )
        }))
    }
    /**
     * Set only by the first init call; once it is non-null, later init calls do nothing.
     */
    private var passedFilter: NewspaperFilter? = null
    /**
     * Null until init runs; buildNewspaperItemViews treats null the same as false.
     */
    private var showOnlyTitle: Boolean? = null
    private var categoriesImageUrl: String? = null
    /**
     * Empty until loadParams fetches the thumbnail URL, and it stays empty when there is no
     * preferred service.
     */
    var baseUrl: String = ""

    private var subscription = CompositeDisposable()

    /**
     * With non-contextual search, only the keyword and a "books" path prefix carry over: a passed
     * path such as "books/x" yields a fresh filter whose path is "books". Each call in that mode
     * builds a new object. Otherwise the passed filter itself is returned, or an empty one before
     * init.
     */
    fun getFilter() = if (isSearchNonContextual()) {
        createEmptyFilter().also { filter ->
            passedFilter?.path?.let { path ->
                if (path.startsWith("books")) {
                    filter.path = "books"
                }
            }
            filter.filterKeyword = passedFilter?.filterKeyword
        }
    } else {
        passedFilter ?: createEmptyFilter()
    }

    override fun createInitialState(): State {
        return State.Loading
    }

    fun getSearchQuery(): String {
        return searchRepository.searchQuery
    }

    fun init(passedFilter: NewspaperFilter, showOnlyTitle: Boolean) {
        if (this.passedFilter == null) {
            this.passedFilter = passedFilter
            // Title-only display is turned off whenever issues are presented as exemplars.
            this.showOnlyTitle = showOnlyTitle && !isPresentingIssueAsExemplar()

            // The service assignments below change this filter held by the repository, so it has
            // to be set first.
            searchRepository.searchFilter = getFilter()

            if (ServiceLocator.getInstance().getServiceReachability().isOfflineAvailable()) {
                // first() throws if offlineServices is empty, so at least one offline service is
                // required when offline is available.
                searchRepository.searchFilter?.service = ServiceLocator.getInstance().getServiceManager().offlineServices.first()
            }

            subscription.add(
                    RxBus.getDefault().observerFor(CatalogUpdated::class.java)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                // Does nothing when there is no primary service; otherwise it
                                // switches the repository filter to that service and repeats the
                                // current keyword search.
                                ServiceLocator.getInstance().getServiceManager().primaryService?.let { service ->
                                    searchRepository.searchFilter?.service = service
                                    // The keyword comes from getFilter, which in non-contextual
                                    // mode is a new filter carrying the passed keyword.
                                    val keyword = getFilter().filterKeyword
                                    if (!keyword.isNullOrEmpty()) {
                                        searchRepository.loadNewspapers(keyword)
                                    }
                                }
                            }
            )

            // loadParams blocks on network calls, so it runs on the computation scheduler. The
            // first search starts only after the URLs are fetched, and a failed fetch is
            // swallowed, so no search runs.
            subscription.add(
                    loadParams()
                            .subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                val keyword = getFilter().filterKeyword
                                if (!keyword.isNullOrEmpty()) {
                                    searchRepository.loadNewspapers(keyword)
                                }
                            }, { })
            )
        }
    }

    /**
     * Blocks its thread on both requests; with no preferred service it completes without changing
     * either URL.
     */
    private fun loadParams() = Completable.fromAction {
        ServiceLocator.getInstance().getServiceManager().preferredService?.let { preferredService ->
            baseUrl = ClientConfigService.getThumbnailUrl(preferredService).blockingGet()
            categoriesImageUrl = ClientConfigService.getImagesUrls(preferredService).blockingGet()
        }
    }


    /**
     * Every newspaper gets the same flags: when showOnlyTitle is true, the last two
     * HubItem.Newspaper arguments are false, otherwise true. Null data gives an empty list.
     */
    private fun buildNewspaperItemViews(res: Resource<List<Newspaper>>): List<HubItemView<*>> =
            res.data()?.map {
                val hide = showOnlyTitle == true
                HubItemView.Publication(
                        HubItem.Newspaper(it, false, hide.not(), hide.not())
                )
            } ?: emptyList()

    private fun matDataToState(res: Resource<SearchResultVM>) {
        when (res) {
            is Resource.Error -> setState(State.SearchError(res.message, res.canTryAgain))
            is Resource.Loaded<SearchResultVM> -> setState(State.SearchResultProvided(res.data))
            is Resource.Loading<SearchResultVM> -> setState(State.Loading)
            is Resource.Uninitialized -> setState(State.Idle)
        }
    }

    private fun isSearchNonContextual(): Boolean {
        return appConfiguration.catalogSettings.nonContextualSearchEnabled
    }

    private fun isPresentingIssueAsExemplar(): Boolean {
        return appConfiguration.catalogSettings.presentIssueAsExemplar
    }

    /**
     * Clearing the container disposes both subscriptions from init.
     */
    override fun onCleared() {
        super.onCleared()
        subscription.clear()
        searchRepository.clear()
    }

    override fun handleAction(event: Action) {
        when (event) {
            Action.OnBackPressed -> {
                setEffect(Effect.NavigateBack)
            }
            is Action.SearchCharacter -> {
                // Each query is forwarded as typed; its results come back through searchResult.
                searchRepository.search(event.query)
            }
        }
    }
}
