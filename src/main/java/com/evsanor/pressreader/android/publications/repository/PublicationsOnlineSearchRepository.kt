/*
 * Runs an online publication search with paging and publishes each state of it through the
 * searchResult LiveData. Queries passed to search() go into a processor that debounces them and
 * then, on the main thread, either clears the result for empty text or calls loadNewspapers when
 * the text or sorting changed. loadNewspapers fetches the first page and loadMore appends later
 * pages. Both turn returned cids into local Newspaper objects and write back only if the Loading
 * state they set is still current. searchFilter, searchSorting and the two request subscriptions
 * are shared between these paths, and clear() stops the processor and any running request.
 */
package com.evsanor.pressreader.android.publications.repository

import androidx.lifecycle.MutableLiveData
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.createEmptyFilter
import com.evsanor.pressreader.android.core.onboarding.net.PublicationService
import com.evsanor.pressreader.android.core.onboarding.net.ServiceOptions
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.publications.model.PublicationsSearchQuery
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class PublicationsOnlineSearchRepository {
    companion object {
        /**
         * Used both as the page size sent to the service and as the first-page test for more
         * results: exactly 18 mapped newspapers means another page may exist.
         */
        const val PAGE_SIZE = 18
    }

    private val newspaperProvider by lazy { ServiceLocator.getInstance().newspaperProvider }
    private val publicationService = PublicationService(ServiceOptions(PAGE_SIZE))
    private var searchSubscription: Disposable? = null
    private var loadMoreSubscription: Disposable? = null
    /**
     * Combined with onBackpressureLatest below, so only the newest pending query is kept when
     * queries arrive faster than they are handled.
     */
    private val searchProcessor = PublishProcessor.create<PublicationsSearchQuery>()
    private var searchProcessorSubscription: Disposable? = null
    var searchFilter = createEmptyFilter()
    val searchQuery: String
        get() = searchFilter.filterKeyword ?: ""
    val searchResult: MutableLiveData<Resource<PublicationsSearchResult>> =
        MutableLiveData()
    var searchSorting: PublicationService.Sorting = PublicationService.Sorting.Relevance

    init {
        // Set before anything can run, so the first toLoading call in loadNewspapers has a state
        // to derive from.
        searchResult.value = Resource.Uninitialized()
        subscribeOnSearchProcessor()
    }

    private fun subscribeOnSearchProcessor() {
        // Debounce passes on a query only after 300 ms without a newer one, so typing "a", "ab",
        // "abc" quickly leads to a single search for "abc".
        searchProcessorSubscription =
                searchProcessor
                    .onBackpressureLatest()
                    .debounce(300, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { publicationSearchInfo ->
                        if (publicationSearchInfo.text.isEmpty()) {
                            cancelSearchIfNeeded()
                            clearResult()
                        } else {
                            // A query whose text and sorting match the current filter and sorting
                            // is dropped, so repeating it does not refetch.
                            if (searchFilter.filterKeyword != publicationSearchInfo.text
                                || searchSorting != publicationSearchInfo.sorting
                            ) {
                                searchSorting = publicationSearchInfo.sorting
                                loadNewspapers(publicationSearchInfo.text)
                            }
                        }
                    }
    }

    /**
     * Starts a new first-page search for query. It returns without any change when the filter has
     * no service and there is no preferred service.
     */
    fun loadNewspapers(query: String?) {
        val currentService =
            if (searchFilter.services.isNotEmpty()) searchFilter.services[0]
            else ServiceLocator.getInstance().serviceManager.preferredService ?: return
        val newFilter = searchFilter.clone().apply {
            filterKeyword = query
            service = currentService
        }

        // Stored before the request so that searchQuery and loadMore use the new keyword and
        // service.
        searchFilter = newFilter
        // Disposing both subscriptions means late responses from an earlier search or load-more
        // are never delivered.
        cancelSearchIfNeeded()
        val loadingResult =
            searchResult.value?.toLoading()

        // This exact Loading object acts as the token that the callbacks compare against before
        // writing.
        loadingResult?.let { searchResult.value = it }

        // retry(3) resubscribes up to three times after an error before the error callback runs.
        val remoteObservable =
            publicationService
                .searchForPublications(currentService, query ?: "", 0, searchSorting)
                .retry(3)
                .map { publications ->
                    val newPublications: MutableCollection<Newspaper> = ArrayList()
                    for (publication in publications) {
                        val newspaper = newspaperProvider.getNewspaper(
                            publication.cid
                        )
                        // Cids the provider cannot resolve are skipped, so a page can hold fewer
                        // than 18 entries and then reports no more results.
                        if (newspaper != null) {
                            newPublications.add(newspaper)
                        }
                    }

                    PublicationsSearchResult(
                        filter = newFilter,
                        newspapers = Resource.Loaded(newPublications.toList()),
                    )
                }
                .observeOn(AndroidSchedulers.mainThread())

        // Results are applied only while the loading state this request started is still current
        searchSubscription =
            remoteObservable
                .subscribe(
                    { publicationsSearchResult ->
                            if (searchResult.value == loadingResult) {
                                // For example, 18 newspapers gives hasMore true, while 17 gives
                                // false.
                                val hasMore = ((publicationsSearchResult.newspapers.data()?.size ?: 0) == PAGE_SIZE)
                                searchResult.value =
                                    Resource.Loaded(publicationsSearchResult, hasMore)
                            }
                        }
                ) {
                    if (searchResult.value == loadingResult) {
                        // A failure replaces only the state this request set, turning it into an
                        // error state derived from it.
                        searchResult.value = searchResult.value?.toError("", true)
                    }
                }
    }

    fun loadMore() {
        // Blocks overlapping page requests, and also any load-more while a first-page search is
        // running.
        if (searchResult.value is Resource.Loading<*>) {
            return
        }

        val currentNewspapers = searchResult.value?.data()?.newspapers?.data()
        if (searchResult.value?.canLoadNextPage == true) {
            // With no current newspapers there is no offset to continue from, so nothing is
            // requested.
            if (currentNewspapers.isNullOrEmpty()) {
                return
            }

            val loadingResult =
                searchResult.value?.toLoading(showProgressBar = true)

            loadingResult?.let { current -> searchResult.value = current }

            // The offset is the number of newspapers already shown. For example, after 18 results
            // the request starts at 18.
            val remoteObservable =
                publicationService
                    .searchForPublications(
                        searchFilter.services[0],
                        searchQuery,
                        currentNewspapers.size,
                        searchSorting
                    )
                    .retry(3)
                    .map { publications ->
                        val newPublications: MutableCollection<Newspaper> = ArrayList()
                        for (publication in publications) {
                            val newspaper =
                                newspaperProvider.getNewspaper(publication.cid)

                            if (newspaper != null) {
                                newPublications.add(newspaper)
                            }
                        }
                        // Entries already in the list, compared with contains, are left out so
                        // that overlapping pages do not create duplicates.
                        val result: MutableList<Newspaper> = ArrayList()
                        for (itr in newPublications) {
                            if (!currentNewspapers.contains(itr)) {
                                result.add(itr)
                            }
                        }
                        val resultList: MutableList<Newspaper> = ArrayList()
                        // Existing newspapers keep their order, and new ones are appended after
                        // them.
                        resultList.addAll(currentNewspapers)
                        resultList.addAll(result)

                        PublicationsSearchResult(
                            filter = searchFilter,
                            newspapers = Resource.Loaded(resultList),
                        )
                    }
                    .observeOn(AndroidSchedulers.mainThread())

            loadMoreSubscription =
                    remoteObservable.subscribe(
                            { publicationsSearchResult ->
                                if (searchResult.value == loadingResult) {
                                    // More results are assumed only if at least one new newspaper
                                    // was added. For example, 18 existing newspapers and 0 new
                                    // ones gives false, which stops further loadMore calls.
                                    val hasMore =
                                        (publicationsSearchResult.newspapers.data()?.size
                                            ?: 0) > currentNewspapers.size
                                    searchResult.value =
                                        Resource.Loaded(publicationsSearchResult, hasMore)
                                }
                            }
                    ) {
                        if (searchResult.value == loadingResult) {
                            searchResult.value = searchResult.value?.toError("", true)
                        }
                    }
        }
    }

    fun search(query: String, sorting: PublicationService.Sorting = PublicationService.Sorting.Relevance) {
        // Only queues the query. The search itself runs after the debounce on the processor
        // subscription.
        searchProcessor.offer(PublicationsSearchQuery(query, sorting))
    }

    private fun cancelSearchIfNeeded() {
        loadMoreSubscription?.let { itr ->
            itr.dispose()
            loadMoreSubscription = null
        }

        searchSubscription?.let { itr ->
            itr.dispose()
            searchSubscription = null
        }
    }

    /**
     * Always resets the filter, and returns true only when the published state actually changed to
     * Uninitialized.
     */
    fun clearResult(): Boolean {
        searchFilter = createEmptyFilter()
        if (searchResult.value !is Resource.Uninitialized<*>) {
            searchResult.value = Resource.Uninitialized()
            return true
        }
        return false
    }

    /**
     * Once the processor subscription is disposed, later search() calls have no effect on this
     * instance.
     */
    fun clear() {
        searchProcessorSubscription?.let { itr ->
            itr.dispose()
            searchProcessorSubscription = null
        }

        cancelSearchIfNeeded()
    }
}
