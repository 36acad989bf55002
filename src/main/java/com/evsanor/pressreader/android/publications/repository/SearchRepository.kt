/*
 * Runs a reader app's search: publication search through an online and a local repository, and
 * full-text article search with paging, query suggestions, search history and trending searches.
 * Article queries and suggestion queries go into two PublishProcessors that are debounced by 300
 * ms and delivered on the main thread, where an Rx request is started. Results are published as
 * Resource states in LiveData fields. Paging state (lastArticlesPage, searchArticleParams,
 * unfitArticles, searchTokens) is shared by the first-page load, searchMoreArticles and the
 * response converter, so searchArticles must run before searchMoreArticles is useful.
 */
package com.evsanor.pressreader.android.publications.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Suggestion
import com.evsanor.pressreader.android.core.catalog.createEmptyFilter
import com.evsanor.pressreader.android.core.net.ArticleSearchService
import com.evsanor.pressreader.android.core.net.ArticleSearchSorting
import com.evsanor.pressreader.android.core.net.ArticleService
import com.evsanor.pressreader.android.core.net.FTSHistoryService
import com.evsanor.pressreader.android.core.net.TrendingSearchesService
import com.evsanor.pressreader.android.core.onboarding.net.PublicationService
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlockFactory
import com.evsanor.pressreader.android.search.SearchArticleParams
import com.evsanor.pressreader.android.search.SearchHistory
import com.evsanor.pressreader.android.search.SearchParams

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * Wraps an online repository for catalog-wide publication search and a local one whose results are
 * narrowed to titles found in My Library.
 */
class SearchRepository(
    private val publicationsSearchRepository: PublicationsOnlineSearchRepository,
    private val localPublicationsSearchRepository: PublicationsSearchRepository
) {

    /**
     * Debounce window used by both processors: a value is passed on only after 300 ms with no
     * newer value, so fast typing produces one request.
     */
    val debounceTimeMS = 300L

    /**
     * Holds history, trending and clear-history requests; clear disposes them.
     */
    private val subscription = CompositeDisposable()
    /**
     * Holds article page requests; cleared before each first-page load so only one article request
     * is in flight from that path.
     */
    private val searchArticlesSubscription = CompositeDisposable()
    /**
     * Holds the suggestion request; cleared before each new one so an older query's answer cannot
     * land after a newer one's.
     */
    private val searchArticlesSuggestionsSubscription = CompositeDisposable()
    private val trendingSearchesService = TrendingSearchesService()
    /**
     * Set by loadTrendingSearchesIfNeeded when a request arrives while trendings is loading; reset
     * by clear.
     */
    private var hasDelayedLoadRequest = false
    private var searchArticlesProcessorSubscription: Disposable? = null
    private var searchArticlesSuggestionsProcessorSubscription: Disposable? = null

    val publicationsSearchPageSize = 18
    /**
     * Receives article search params; a PublishProcessor does not replay, so values offered before
     * subscribeOnArticleSearchProcessors subscribes are lost.
     */
    private val searchArticlesProcessor = PublishProcessor.create<SearchArticleParams>()
    private val searchArticlesSuggestionsProcessor = PublishProcessor.create<String>()

    /**
     * The typed query text followed by any queryTokens from the latest article response, rebuilt
     * by updateSearchTokens on each response.
     */
    var searchTokens: List<String>? = null

    /**
     * Cached trending state; a fetch starts only while this is Uninitialized, so a Loaded or Error
     * value is returned as is until clear resets it.
     */
    private var trendings: Resource<List<Suggestion>> = Resource.Uninitialized()
    private var searchHistory: Resource<List<SearchHistory>> = Resource.Uninitialized()
    /**
     * The same area value is passed to both search and remove, so clearSearchHistory removes what
     * loadSearchHistory reads.
     */
    private val searchHistoryArea = 1

    /**
     * Page index sent by searchMoreArticles; loadArticles resets it to 0 and the V2 converter
     * overwrites it with the response's continuationToken.
     */
    private var lastArticlesPage = 0

    var articleSearchQuerySuggestions: MutableLiveData<Resource<List<FTSHistoryService.Recommendation>>> =
        MutableLiveData()

    val searchArticlesResult = MutableLiveData<Resource<ArticlesSearchResult>>()
    var downloadedPublicationsSearchResult =
        MediatorLiveData<Resource<PublicationsSearchResult>>()
    /**
     * Items from the latest response that did not fit a multiple of PAGE_SIZE_COEFFICIENT;
     * searchMoreArticles puts them before the next page's items.
     */
    private val unfitArticles = mutableListOf<FlowBlock>()
    /**
     * Latest params from searchArticles, reused by searchMoreArticles, changeArticlesSorting and
     * updateSearchTokens.
     */
    private var searchArticleParams: SearchArticleParams? = null

    var publicationSearchResult: LiveData<Resource<PublicationsSearchResult>>

    init {
        publicationsSearchRepository.searchFilter = createEmptyFilter()
        // setValue is synchronous, so searchArticlesResult.value is never null at the first
        // toLoading call in loadArticles.
        searchArticlesResult.setValue(Resource.Uninitialized())
        publicationSearchResult = publicationsSearchRepository.searchResult
        // When the local result and its newspapers are both Loaded, keeps only newspapers whose
        // cid matches a My Library item; for example library cids {a, b} and newspapers a and c
        // give just a. Loading, error or not-yet-loaded newspaper states pass through unchanged at
        // the last line.
        downloadedPublicationsSearchResult.addSource(localPublicationsSearchRepository.searchResult) {
            if (it is Resource.Loaded) {
                it.data.newspapers.let { oldNewspapersResult ->
                    if (oldNewspapersResult is Resource.Loaded) {
                        // Library items are read on each emission, so the filter reflects the
                        // library as it is when the local result arrives.
                        val downloadedItemsCids = ServiceLocator.getInstance().myLibraryCatalog.items.map { item -> item.cid }
                        val filteredResult = oldNewspapersResult.data()?.filter { newspaper ->
                            downloadedItemsCids.any { cid -> cid == newspaper.cid }
                        } ?: emptyList()
                        val result = PublicationsSearchResult(
                            it.data.filter,
                            Resource.Loaded(filteredResult),
                            it.data.countries,
                            it.data.categories,
                            it.data.languages,
                            it.data.regions,
                            it.data.customCategories
                        )
                        downloadedPublicationsSearchResult.setValue(Resource.Loaded(result))
                        return@addSource
                    }
                }
            }
            downloadedPublicationsSearchResult.setValue(it)
        }

        // Must run in init so that offers from searchArticles and
        // loadArticleSearchQuerySuggestions have a subscriber.
        subscribeOnArticleSearchProcessors()
    }

    /**
     * Returns without calling completion when there is no preferred service, leaving trendings
     * unchanged.
     */
    private fun loadTrendingSearches(completion: (Resource<List<Suggestion>>) -> Unit) {
        if (ServiceLocator.getInstance().serviceManager.preferredService == null) {
            return
        }
        trendings = trendings.toLoading()
        subscription.add(trendingSearchesService.getTrendingSearches().observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The header comes first and the fetched items are inserted after it at index 1;
                // three fetched suggestions give a list of four.
                val result = mutableListOf<Suggestion>(Suggestion.TrendingTitle).apply {
                    addAll(1, it)
                }
                trendings = trendings.toLoaded(result)
                completion(trendings)
            }, {
                trendings = trendings.toError(it.message ?: "", false)
                completion(trendings)
            }))
    }

    /**
     * Requests history with an empty query; after three retries a persistent failure becomes an
     * empty list, so completion then receives Loaded with no items.
     */
    fun loadSearchHistory(limit: Int, completion: (Resource<List<SearchHistory>>) -> Unit) {
        searchHistory = searchHistory.toLoading()
        subscription.add(FTSHistoryService.search("", searchHistoryArea, limit).retry(3)
            .onErrorReturnItem(listOf()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                searchHistory = searchHistory.toLoaded(it)
                completion(searchHistory)
            }, {
                searchHistory = searchHistory.toError(it.message ?: "", false)
            }))
    }

    /**
     * Reports true when removal completes and false once three retries have failed.
     */
    fun clearSearchHistory(completion: (Boolean) -> Unit) {
        subscription.add(FTSHistoryService.remove(searchHistoryArea).retry(3)
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                completion(true)
            }, {
                completion(false)
            }))
    }

    /**
     * Only queues the query; the request starts after the debounce window, or the suggestions
     * reset to Uninitialized if the query is empty.
     */
    fun loadArticleSearchQuerySuggestions(query: String) {
        searchArticlesSuggestionsProcessor.offer(query)
    }

    private fun loadArticleSearchQuerySuggestions(query: String, limit: Int) {
        cancelLoadingArticleSearchQuerySuggestionsIfNeeded()
        searchArticlesSuggestionsSubscription.add(FTSHistoryService.getRecommendation(query, limit)
            .retry(3).observeOn(AndroidSchedulers.mainThread()).subscribe({
                articleSearchQuerySuggestions.value = Resource.Loaded(it)
            }, {
                articleSearchQuerySuggestions.value = Resource.Error(it.message ?: "", false)
            }))
    }

    private fun cancelLoadingArticleSearchQuerySuggestionsIfNeeded() {
        searchArticlesSuggestionsSubscription.clear()
    }

    /**
     * Returns the current state synchronously. If Uninitialized, starts a fetch, and the returned
     * value is Loading because loadTrendingSearches sets it before subscribing, provided a
     * preferred service exists. For Loaded or Error nothing is fetched and completion is not
     * called; while Loading completion is not kept either.
     */
    fun loadTrendingSearchesIfNeeded(completion: (Resource<List<Suggestion>>) -> Unit): Resource<List<Suggestion>> {
        when {
            trendings is Resource.Loading<*> -> hasDelayedLoadRequest = true
            trendings.isUninitialized() -> loadTrendingSearches(completion)
        }
        return trendings
    }

    private fun subscribeOnArticleSearchProcessors() {
        // onBackpressureLatest keeps only the newest params, and debounce then waits for 300 ms of
        // quiet. Non-empty text starts a first-page load; empty or null text cancels article
        // requests and resets the result so the UI clears.
        searchArticlesProcessorSubscription = searchArticlesProcessor
            .onBackpressureLatest()
            .debounce(debounceTimeMS, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { params ->
                if (!params?.params?.text.isNullOrEmpty()) {
                    loadArticles(params!!)
                } else {
                    cancelSearchArticlesIfNeeded()
                    searchArticlesResult.value = Resource.Uninitialized()
                }
            }

        searchArticlesSuggestionsProcessorSubscription = searchArticlesSuggestionsProcessor
            .onBackpressureLatest()
            .debounce(debounceTimeMS, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { query ->
                if (!query.isNullOrEmpty()) {
                    // Suggestions are requested with a limit of 8.
                    loadArticleSearchQuerySuggestions(query, 8)
                } else {
                    cancelLoadingArticleSearchQuerySuggestionsIfNeeded()
                    articleSearchQuerySuggestions.value = Resource.Uninitialized()
                }
            }
    }

    /**
     * Fetches one page with three retries and converts the JSON through the V2 converter. As a
     * side effect, this updates lastArticlesPage and searchTokens before subscribers see the list.
     */
    private fun getArticles(
        searchParams: SearchParams,
        pageSize: Int,
        page: Int,
        sorting: ArticleSearchSorting
    ): Single<List<FlowBlock>> {

        return ArticleSearchService.getArticles(searchParams, pageSize, page, sorting)
            .retry(3)
            .map { response ->
                convertSearchArticlesToFlowBlocksV2(response.asJsonObject)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Shown article counts are trimmed to multiples of this value; see addEvenNumberOfNewArticles.
     */
    @Suppress("PrivatePropertyName")
    private val PAGE_SIZE_COEFFICIENT = 6

    var articleSearchSorting: ArticleSearchSorting = ArticleSearchSorting.Relevance

    /**
     * The loading value set here is captured, and the response is applied only if the LiveData
     * still holds that exact value. A response that arrives after clearSearchResult or another
     * state change is therefore dropped.
     */
    private fun loadArticles(params: SearchArticleParams) {
        cancelSearchArticlesIfNeeded()
        lastArticlesPage = 0
        val startLoadingValue =
            searchArticlesResult.value?.toLoading(forceStart = true)?.also { searchArticlesResult.value = it }

        searchArticlesSubscription.add(getArticles(
            params.params,
            params.pageSize,
            0,
            articleSearchSorting
        ).subscribe({ calculatedArticles ->
            val newArticles = mutableListOf<FlowBlock>()
            // Rounding applies to the page alone: 20 items show 18, and 2 wait in unfitArticles.
            addEvenNumberOfNewArticles(newArticles, calculatedArticles)
            if (searchArticlesResult.value == startLoadingValue) {
                searchArticlesResult.value = Resource.Loaded(
                    ArticlesSearchResult(newArticles, 0, params.params.text)
                )
            }
        }, {
            if (searchArticlesResult.value == startLoadingValue) {
                searchArticlesResult.value = Resource.Error(
                    ServiceLocator.getInstance().context.getString(R.string.error_contacting_server),
                    true
                )
            }
        }))
    }

    /**
     * Params are stored at once, so paging and sorting use the newest query even before the
     * debounce fires.
     */
    fun searchArticles(params: SearchArticleParams) {
        searchArticleParams = params
        searchArticlesProcessor.offer(params)
    }

    /**
     * Does nothing while a load is running or when no articles are shown. The page requested is
     * the continuationToken from the previous response.
     */
    fun searchMoreArticles() {
        if (searchArticlesResult.value is Resource.Loading<*>) {
            return
        }
        val previousArticles = searchArticlesResult.value?.data()?.items
        if (previousArticles.isNullOrEmpty()) {
            return
        }
        val startLoadingValue =
            searchArticlesResult.value?.toLoading(forceStart = true)?.also { searchArticlesResult.value = it }

        searchArticlesSubscription.add(getArticles(
            searchArticleParams!!.params, searchArticleParams!!.pageSize,
            lastArticlesPage, articleSearchSorting
        ).subscribe({ calculatedArticles ->
            if (searchArticlesResult.value == startLoadingValue) {
                // Order matters: shown items, then the last response's leftovers, then the new
                // items, with rounding over the whole list. With 18 shown, 2 leftovers and 7 new,
                // the total is 27 and rounds to 24, so 4 new items are added and 3 are kept for
                // later.
                val newArticles = mutableListOf<FlowBlock>()
                newArticles.addAll(previousArticles)
                newArticles.addAll(unfitArticles)
                addEvenNumberOfNewArticles(newArticles, calculatedArticles)
                searchArticlesResult.value = Resource.Loaded(
                    ArticlesSearchResult(
                        newArticles,
                        previousArticles.size,
                        searchArticleParams!!.params.text
                    )
                )
            }
        }, {
            if (searchArticlesResult.value == startLoadingValue) {
                searchArticlesResult.value = Resource.Error(
                    ServiceLocator.getInstance().context.getString(R.string.error_contacting_server),
                    true
                )
            }
        }))
    }

    // Adds new articles only up to a multiple of PAGE_SIZE_COEFFICIENT; the remainder is kept in unfitArticles
    private fun addEvenNumberOfNewArticles(
        articles: MutableList<FlowBlock>, newArticles: List<FlowBlock>
    ) {
        // Cleared first, so only the current response's leftovers survive; an empty response drops
        // earlier leftovers.
        unfitArticles.clear()
        if (newArticles.isEmpty()) {
            return
        }
        val totalArticlesCount = articles.size
        val totalArticlesAndNewArticlesSize = totalArticlesCount + newArticles.size
        val multiplier = totalArticlesAndNewArticlesSize / PAGE_SIZE_COEFFICIENT
        val roundedPageSize = PAGE_SIZE_COEFFICIENT * multiplier
        // Trims only when the rounded size adds at least one item and cuts at least one. For 5
        // existing and 3 new, the rounded size is 6, so 1 is added and 2 are kept. For 3 existing
        // and 2 new, the rounded size is 0, so all 5 stay. For 4 existing and 2 new, the rounded
        // size equals the total, so all are added.
        if (roundedPageSize > totalArticlesCount && roundedPageSize != totalArticlesCount + newArticles.size) {
            newArticles.forEachIndexed { index, item ->
                if (index + totalArticlesCount < roundedPageSize) {
                    articles.add(item)
                } else {
                    unfitArticles.add(item)
                }
            }
            return
        }
        articles.addAll(newArticles)
    }

    /**
     * Relies on searchArticleParams, which searchArticles sets before any request can start.
     */
    private fun updateSearchTokens(jObject: JsonObject) {
        val tokens =
            mutableListOf(searchArticleParams!!.params.text)
        if (jObject.has("queryTokens")) {
            jObject.get("queryTokens")?.let { element ->
                if (element.isJsonArray) {
                    val queryTokens = element.asJsonArray.map { it.asString }
                    tokens.addAll(queryTokens)
                }
            }
        }
        searchTokens = tokens
    }


    /**
     * The continuationToken is read as an int and becomes the next page index. Items the factory
     * rejects with null or an exception are skipped, with exceptions logged, so one bad item does
     * not fail the page.
     */
    private fun convertSearchArticlesToFlowBlocksV2(jObject: JsonObject): List<FlowBlock> {
        val result = ArrayList<FlowBlock>()

        if (jObject.has("continuationToken")) {
            lastArticlesPage = jObject.get("continuationToken").asInt
        }

        updateSearchTokens(jObject)
        if (jObject.has("items")) {
            jObject.get("items").let { element ->
                if (element.isJsonArray && element.asJsonArray.size() > 0) {
                    val factory = FlowBlockFactory()
                    element.asJsonArray.forEach {
                        try {
                            factory.createFlowObject(it.asJsonObject, true)?.let { block ->
                                result.add(block)
                            }
                        } catch (t: Throwable) {
                            Timber.tag("SearchRepository").w(t)
                        }
                    }
                }
            }
        }

        return result
    }

    /**
     * Advances the page counter by one instead of reading a token. For each item with a RegionId,
     * copies that id into Id, sets Type to 1 and collects the id, then fetches the full articles
     * for those ids.
     */
    private fun convertSearchArticlesToFlowBlocksV1(jObject: JsonObject): List<FlowBlock> {
        var newArticles: ArrayList<FlowBlock> = ArrayList()

        lastArticlesPage++
        if (jObject.has("Items")) {
            jObject.get("Items").let { itemsElement ->
                if (itemsElement.isJsonArray && itemsElement.asJsonArray.size() > 0) {
                    val items: JsonArray = itemsElement.asJsonArray

                    val ids = HashSet<String>()
                    for (i in items) {
                        val item: JsonObject = i.asJsonObject
                        if (item.get("RegionId") != null && !item.get("RegionId").isJsonNull) {
                            val id = item.get("RegionId").asString
                            item.addProperty("Id", id)
                            item.addProperty("Type", 1)
                            ids.add(id)
                        }
                    }
                    val requestMap = getArticleSearchRequestParams()
                    requestMap["language"] = null

                    val res = createBaseGetItemsRequest(ids, requestMap)
                        .subscribeOn(Schedulers.computation())

                    // blockingGet holds the calling thread until the article request finishes or
                    // fails.
                    val result: JsonElement? = res.blockingGet()
                    if (result != null) {
                        val jResult = result.asJsonObject
                        if (jResult.has("Articles") && !jResult.get("Articles").isJsonNull) {
                            val arts = result.asJsonObject.get("Articles").asJsonArray
                            newArticles = ArrayList(arts.size())
                            val factory =
                                FlowBlockFactory()
                            for (i in arts) {
                                val article: JsonObject = i.asJsonObject
                                try {
                                    val block =
                                        factory.createFlowObject(article)
                                    if (block != null) {
                                        newArticles.add(block)
                                    }
                                } catch (t: Throwable) {
                                    Timber.tag("SearchRepository").w(t)
                                }
                            }
                            return newArticles
                        }
                    }
                }
            }
        }

        return newArticles
    }

    private fun getArticleSearchRequestParams(): HashMap<String, String?> {
        // Builds a new map on each call, so callers can modify it without affecting other
        // requests.
        return object : HashMap<String, String?>() {
            init {
                put("socialInfoArticles", "")
                put("comment", "LatestByAll")
            }
        }
    }

    private fun createBaseGetItemsRequest(
        ids: Set<String>,
        params: HashMap<String, String?>
    ): Single<JsonElement> {
        // Modifies the caller's map before sending it to the primary service under the "search"
        // name.
        params["language"] = null
        return ArticleService.getArticles(
            ServiceLocator.getInstance().getServiceManager().primaryService,
            ids,
            "search",
            params
        )
    }

    private fun cancelSearchArticlesIfNeeded() {
        searchArticlesSubscription.clear()
    }

    /**
     * With the flag set, the local repository is searched with a Downloaded-mode filter sorted by
     * title, and its result reaches downloadedPublicationsSearchResult through the mediator set up
     * in init. The online search runs in both cases with the current sorting.
     */
    fun searchPublications(query: String, showDownloadedPublicationFirst: Boolean) {
        this.publicationsSearchQuery = query
        if (showDownloadedPublicationFirst) {
            localPublicationsSearchRepository.searchFilter = NewspaperFilter(
                NewspaperFilter.Mode.Downloaded,
                ServiceLocator.getInstance().context.getString(R.string.navigation_my_library),
                NewspaperFilter.SortType.Title
            )
            localPublicationsSearchRepository.search(query)
        }
        publicationsSearchRepository.search(query, publicationsSearchRepository.searchSorting)
    }

    fun loadMorePublications() {
        publicationsSearchRepository.loadMore()
    }

    /**
     * Cancels history, trending and article requests, clears both publication repositories, and
     * resets the cached trending and history states so the next call fetches again. The processor
     * subscriptions stay active, so searchArticles still works afterwards.
     */
    fun clear() {
        subscription.clear()
        publicationsSearchRepository.clear()
        localPublicationsSearchRepository.clear()
        searchArticlesSubscription.clear()
        trendings = Resource.Uninitialized()
        searchHistory = Resource.Uninitialized()
        hasDelayedLoadRequest = false
    }

    fun publicationsSorting(): PublicationService.Sorting {
        return publicationsSearchRepository.searchSorting
    }

    /**
     * With a non-empty query the search reruns with the new sorting; with an empty query the
     * sorting is only stored for the next search.
     */
    fun changePublicationsSorting(sorting: PublicationService.Sorting) {
        if (sorting != publicationsSearchRepository.searchSorting) {
            val query = publicationsSearchRepository.searchQuery
            if (query.isNotEmpty()) {
                publicationsSearchRepository.search(
                    query = query,
                    sorting = sorting
                )
            } else {
                publicationsSearchRepository.searchSorting = sorting
            }
        }
    }

    /**
     * Re-offers the last params through the debounced processor, so the first page reloads with
     * the new sorting after 300 ms; with no earlier search the sorting is only stored.
     */
    fun changeArticlesSorting(sorting: ArticleSearchSorting) {
        if (sorting != articleSearchSorting) {
            articleSearchSorting = sorting
            searchArticleParams?.let {
                searchArticlesProcessor.offer(it)
            }
        }
    }

    fun clearSearchResult() {
        publicationsSearchRepository.clearResult()
        // Because the value no longer equals the loading value captured by loadArticles or
        // searchMoreArticles, a response still in flight is ignored.
        searchArticlesResult.value = Resource.Uninitialized()
        articleSearchQuerySuggestions.value = Resource.Uninitialized()
    }

    /**
     * Last query passed to searchPublications.
     */
    var publicationsSearchQuery: String = ""
}
