/*
 * Runs a search screen: one typed query fans out to article, publication, interest and book
 * searches, and the screen observes LiveData that merge those results into per-tab and overall
 * statuses. init must be called first. It asks whether book search is available and only then, in
 * postInit, wires the result LiveData, the progress and status mediators, and the history or
 * suggestion list. Article and publication results come from SearchRepository's LiveData, while
 * interest and book results are fetched here with RxJava and kept in this class with their paging
 * state. Each status mediator recomputes from the current values of all its sources whenever any
 * one of them changes, and clearing the query resets every search and reloads history.
 */
package com.evsanor.pressreader.android.publications.vm

import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.ResourcesManager
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.Suggestion
import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.createEmptyFilter
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.data
import com.evsanor.pressreader.android.core.isError
import com.evsanor.pressreader.android.core.isLoaded
import com.evsanor.pressreader.android.core.isLoading
import com.evsanor.pressreader.android.core.isUninitialized
import com.evsanor.pressreader.android.core.layout.Tag
import com.evsanor.pressreader.android.core.net.ArticleSearchSorting
import com.evsanor.pressreader.android.core.net.ClientConfigService
import com.evsanor.pressreader.android.core.net.FTSHistoryService
import com.evsanor.pressreader.android.core.onboarding.model.Interest
import com.evsanor.pressreader.android.core.onboarding.net.PublicationService
import com.evsanor.pressreader.android.core.repository.InterestRepository
import com.evsanor.pressreader.android.core.toLoading
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.publications.repository.SearchRepository
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.search.SearchArticleParams
import com.evsanor.pressreader.android.search.SearchHistory
import com.evsanor.pressreader.android.search.SearchParams
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

/**
 * Created by injection. appConfiguration is read only while the object is built, to fix the
 * interest-search and publications-tab flags, and is not kept.
 */
class SearchViewModel @Inject constructor(
    private val searchRepository: SearchRepository,
    private val booksRepository: BooksRepository,
    appConfiguration: AppConfiguration,
    private val resourcesManager: ResourcesManager,
) : ViewModel() {

    private var interestRepository: InterestRepository? = null
    /**
     * Set only by the books availability check in init and false until it answers, so until then
     * books are left out of searches and out of the all-results status checks.
     */
    private var isBookSearchAvailable: Boolean = false
    /**
     * Stays null until postInit runs and so doubles as the initialised marker: init returns early
     * once it is set, and onSearchTextChanged skips the publication search while it is null.
     */
    private var isShowingDownloadedPublicationsFirst: Boolean? = null
    /**
     * Set as soon as the availability check starts, so a second init call made before the answer
     * arrives does not start another check.
     */
    private var isInitRequested = false

    /**
     * Null until the books availability check answers, then true or false, so an observer can tell
     * "not yet known" from "unavailable".
     */
    val isBookSearchEnabled = MutableLiveData<Boolean>(null)
    val currentResultTab = MutableLiveData<SearchPagerAdapter.Tab?>()
    /**
     * Records which result tab was current when the last non-empty query was submitted.
     */
    val searchRequestedOnResultTab = MutableLiveData<SearchPagerAdapter.Tab?>()
    /**
     * True when search results should replace the pre-search content; its value always comes from
     * chooseSearchResultVisibility.
     */
    var searchResultVisibility = MediatorLiveData<Boolean>()

    var trendingResult = MutableLiveData<Resource<List<Suggestion>>>()
    private var historyResult = MutableLiveData<Resource<List<SearchHistory>>>()
    /**
     * Number of history entries requested from the repository on each load.
     */
    private val historyLimit = 10

    /**
     * History entries and article query suggestions combined by mergeSuggestions; it is only fed
     * when isTrendingReplacedByHistory is true.
     */
    val historyAndSuggestionsResult = MediatorLiveData<Resource<List<Suggestion>>>()
    /**
     * A constant true, so postInit wires history plus suggestions instead of calling
     * loadTrendings, and clearing the query reloads history.
     */
    val isTrendingReplacedByHistory = true

    val articlesSorting: ArticleSearchSorting
        get() = searchRepository.articleSearchSorting

    val publicationsSorting: PublicationService.Sorting
        get() = searchRepository.publicationsSorting()

    val onResultsScrolled = MutableLiveData<Boolean>()
    val interestsSearchResult = MutableLiveData<Resource<List<Interest>>>()
    val booksSearchResult = MutableLiveData<Resource<List<Book>>>()
    /**
     * Token for the next books page. It is null before the first page and after a page arrives
     * without a token, which is also the case in which canLoadNextPage is reported as false.
     */
    internal var booksContinuationToken: String? = null
    /**
     * Query whose first books page last succeeded. searchMoreBooks reuses it so that later pages
     * match the results already shown. An empty query resets it to "".
     */
    private var booksSearchQuery: String = ""
    /**
     * Requests to the view, set with postValue, for opening a feed section, showing an error text
     * or opening a book.
     */
    val showSectionRequest = MutableLiveData<HomeFeedSection?>()
    val showErrorRequest = MutableLiveData<String?>()
    val openBookRequest = MutableLiveData<Book?>()

    /**
     * Empty placeholders until postInit swaps in the repository LiveData. Any observer attached
     * before postInit keeps watching the placeholder.
     */
    var articlesSearchResult: LiveData<Resource<ArticlesSearchResult>> = MutableLiveData()
    var publicationsSearchResult: LiveData<Resource<PublicationsSearchResult>> = MutableLiveData()

    /**
     * Scratch list rebuilt on every publications merge. It holds the downloaded newspapers of the
     * last merge so the network list can be filtered against them.
     */
    private val downloadedNewspapers = mutableListOf<Newspaper>()

    val isSearchInProgress = MediatorLiveData<Boolean>()
    /**
     * True while the query is non-empty; it feeds searchResultVisibility.
     */
    private val isSearchStarted = MutableLiveData<Boolean>()
    /**
     * Always posted together with isSearchStarted and with the same value, but kept as a separate
     * public LiveData.
     */
    val isSearchStartedConsumable = MutableLiveData<Boolean>()

    val publicationsSearchStatus = MediatorLiveData<Resource<Boolean>>()
    val articlesSearchStatus = MediatorLiveData<Resource<Boolean>>()
    val allResultsSearchStatus = MediatorLiveData<Resource<Boolean>>()

    /**
     * Each value is mapped through listLoadingStatus, so a loaded but empty list becomes a "no
     * results" error that names searchQuery.
     */
    val interestsSearchStatus: LiveData<Resource<Boolean>> = interestsSearchResult.map {
        listLoadingStatus(it!!)
    }

    val booksSearchStatus: LiveData<Resource<Boolean>> = booksSearchResult.map {
        listLoadingStatus(it!!)
    }

    /**
     * Number of books requested per page, for the first page and for each later one.
     */
    val booksSearchPageSize = 20
    val publicationsSearchPageSize = searchRepository.publicationsSearchPageSize
    /**
     * Number of articles requested per page, passed with every article search.
     */
    private val articleSearchPageSize = 72

    /**
     * Thumbnail base URL filled by loadParams. It stays empty until that finishes, or for good
     * when there is no preferred service.
     */
    var baseUrl: String = ""
    /**
     * Query held back by onSearchTextChanged. The real article search runs only when
     * searchArticlesIfNeeded is called, and an empty value means nothing is pending.
     */
    private var deferredArticleSearchQuery = ""

    /**
     * Holds the loadParams work; it is cleared in onCleared.
     */
    private val subscription = CompositeDisposable()
    /**
     * Interests and books each have their own composite, so that clear() cancels their pending
     * requests without touching the other searches.
     */
    private val interestsSubscription = CompositeDisposable()
    private val booksSubscription = CompositeDisposable()

    val isInterestSearchEnabled = appConfiguration.features.isInterestSearchEnabled
    val showPublicationsTab = appConfiguration.oemParams.singleTitleMode.not()

    /**
     * View states saved by key. They are cleared on every new non-empty query and on every reset,
     * so a stale scroll position is not restored onto new results.
     */
    val savedViewStates: MutableMap<String, Parcelable?> = mutableMapOf()

    /**
     * Must be called before searching. Both the success and the error path call postInit; only the
     * book flag differs. Example: init(true) with a failing check sets isBookSearchAvailable to
     * false, postInit(true) wires the merged publications LiveData, and then isBookSearchEnabled
     * becomes false.
     */
    fun init(isShowingDownloadedPublicationsFirst: Boolean) {
        // Guards against running init twice, e.g. on re-creation of the view; the flag is set as
        // soon as the books check starts, so calls made before it answers are ignored too.
        if (this.isShowingDownloadedPublicationsFirst == null && !isInitRequested) {
            isInitRequested = true
            // Results are observed on the main thread because both callbacks set LiveData.value,
            // which has to happen on that thread.
            booksRepository.isBooksAvailable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    isBookSearchAvailable = true
                    postInit(isShowingDownloadedPublicationsFirst)
                    // This is set after postInit so that observers reacting to it find the result
                    // LiveData already wired.
                    isBookSearchEnabled.value = true
                }, {
                    Timber.e(it)
                    isBookSearchAvailable = false
                    postInit(isShowingDownloadedPublicationsFirst)
                    isBookSearchEnabled.value = false
                })
        }
    }

    /**
     * Wires all derived LiveData once. The order matters, because the mediators capture whichever
     * result instances exist at the moment addSource is called.
     */
    private fun postInit(isShowingDownloadedPublicationsFirst: Boolean) {
        this.isShowingDownloadedPublicationsFirst = isShowingDownloadedPublicationsFirst
        // Both start as Uninitialized, so later toLoading calls have a non-null value to move
        // from.
        trendingResult.value = Resource.Uninitialized()
        historyResult.value = Resource.Uninitialized()

        // These must be assigned before initProgressLiveData and
        // initSearchResultVisibilityLiveData, otherwise the mediators would attach to the empty
        // placeholders.
        articlesSearchResult = searchRepository.searchArticlesResult
        // With downloaded-first on, publications are exposed as a mediator that re-runs
        // mergePublicationResults when either the network or the downloaded result changes.
        // Otherwise the network result is exposed as it is.
        publicationsSearchResult = if (isShowingDownloadedPublicationsFirst) {
            MediatorLiveData<Resource<PublicationsSearchResult>>().apply {
                addSource(searchRepository.publicationSearchResult) {
                    value = mergePublicationResults()
                }
                addSource(searchRepository.downloadedPublicationsSearchResult) {
                    value = mergePublicationResults()
                }
            }
        } else {
            searchRepository.publicationSearchResult
        }

        initProgressLiveData()
        initSearchResultVisibilityLiveData()

        if (isInterestSearchEnabled) {
            // Interest searches only run when a preferred service exists. Without one,
            // interestRepository stays null and searchInterests does nothing, so
            // interestsSearchResult is never set.
            ServiceLocator.getInstance().serviceManager.preferredService?.let {
                interestRepository = InterestRepository(it)
            }
        }

        if (isTrendingReplacedByHistory) {
            // Both sources call mergeSuggestions, which reads the current values of both, so the
            // order in which they arrive does not matter.
            historyAndSuggestionsResult.addSource(historyResult) {
                historyAndSuggestionsResult.value = mergeSuggestions()
            }
            historyAndSuggestionsResult.addSource(searchRepository.articleSearchQuerySuggestions) {
                historyAndSuggestionsResult.value = mergeSuggestions()
            }

            loadHistory()
        } else {
            loadTrendings()
        }

        // loadParams blocks while fetching the thumbnail URL, so it runs on the computation
        // scheduler. The empty subscriber only starts the work, and baseUrl is written inside the
        // action.
        subscription += loadParams()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { }
    }

    /**
     * Recomputes visibility whenever the search-started flag, the current tab or the article
     * result changes.
     */
    private fun initSearchResultVisibilityLiveData() {
        listOf(
            isSearchStarted, currentResultTab, articlesSearchResult
        ).forEach {
            searchResultVisibility.apply {
                addSource(it) {
                    value = chooseSearchResultVisibility()
                }
            }
        }
    }

    /**
     * On the articles tab, visibility depends only on whether the article result has left
     * Uninitialized and ignores isSearchStarted. On other tabs it follows isSearchStarted,
     * defaulting to false. Example: tab Publications and isSearchStarted never set gives false.
     */
    internal fun chooseSearchResultVisibility(): Boolean {
        var isVisible = isSearchStarted.value ?: false
        if (isOnArticlesTab()) {
            isVisible = !articlesSearchResult.value.isUninitialized()
        }
        return isVisible
    }

    fun isOnArticlesTab() = currentResultTab.value == SearchPagerAdapter.Tab.Articles

    private fun initProgressLiveData() {
        listOf(
            articlesSearchResult,
            publicationsSearchResult,
            interestsSearchResult
        ).forEach {
            // Reports progress when articles, publications or (only with interest search enabled)
            // interests are Loading. Books never count here.
            isSearchInProgress.addSource(it) {
                isSearchInProgress.value = articlesSearchResult.value is Resource.Loading ||
                        publicationsSearchResult.value is Resource.Loading ||
                        isInterestSearchEnabled && interestsSearchResult.value is Resource.Loading
            }
        }

        listOf(
            articlesSearchResult,
            publicationsSearchResult,
        ).forEach {
            // Publications tab status. The outer test asks whether articles or publications has
            // started and is either finished or holding partial data; if neither has, the status
            // stays Loading. Example: articles Loaded and publications still Loading with no data
            // passes the outer test and, with publications neither Error nor Loaded, gives
            // Loaded(true).
            publicationsSearchStatus.addSource(it) {
                val articles = articlesSearchResult.value
                val publications = publicationsSearchResult.value

                publicationsSearchStatus.value =
                    if ((articles != null && !articles.isUninitialized() && (!articles.isLoading() || articles.data() != null)) ||
                        (publications != null && !publications.isUninitialized() && (!publications.isLoading() || publications.data() != null))
                    ) {
                        if (publications != null && publications.isError()) {
                            // A blank server message is replaced by the generic contacting-server
                            // text.
                            val message = (publications as Resource.Error<*>).message.let {
                                it.ifBlank { resourcesManager.getString(R.string.error_contacting_server) }
                            }
                            Resource.Error(message, false)
                        } else if (publications != null && publications.isLoaded()) {
                            val data = publications.data()
                            // A loaded result with no data or no newspapers becomes a "no results"
                            // error with searchQuery formatted into the text.
                            if(data == null || data.newspapers?.data().isNullOrEmpty()) {
                                Resource.Error(
                                    String.format(
                                        resourcesManager.getString(R.string.error_searching),
                                        searchQuery
                                    ), false
                                )
                            } else {
                                Resource.Loaded(true)
                            }
                        } else {
                            Resource.Loaded(true)
                        }
                    } else {
                        Resource.Loading()
                    }
            }
        }

        listOf(
            articlesSearchResult,
            publicationsSearchResult,
        ).forEach {
            // Articles tab status. It uses the same outer test as the publications status, but
            // errors and emptiness are judged from the article result only.
            articlesSearchStatus.addSource(it) {
                val articles = articlesSearchResult.value
                val publications = publicationsSearchResult.value

                articlesSearchStatus.value =
                    if ((articles != null && !articles.isUninitialized() && (!articles.isLoading() || articles.data() != null)) ||
                        (publications != null && !publications.isUninitialized() && (!publications.isLoading() || publications.data() != null))
                    ) {
                        if (articles != null && articles.isError()) {
                            Resource.Error((articles as Resource.Error<*>).message, false)
                        } else if (articles != null && articles.isLoaded()) {
                            val data = articles.data()
                            // Only an explicitly empty items list gives the "no results" error.
                            // Null data or null items fall through to Loaded(true).
                            if(data?.items?.isEmpty() == true) {
                                Resource.Error(
                                    String.format(
                                        resourcesManager.getString(R.string.error_searching),
                                        searchQuery
                                    ), false
                                )
                            } else {
                                Resource.Loaded(true)
                            }
                        } else {
                            Resource.Loaded(true)
                        }
                    } else {
                        Resource.Loading()
                    }
            }
        }

        listOf(
            articlesSearchResult,
            publicationsSearchResult,
            interestsSearchResult,
            booksSearchResult
        ).forEach {
            // The checks run in a fixed order and the first match wins. For example, a case that
            // is both all-errors and all-errors-before-trigger reports the articles error message
            // with canTryAgain false.
            allResultsSearchStatus.addSource(it) {
                val articles = articlesSearchResult.value
                val publications = publicationsSearchResult.value
                val interests = interestsSearchResult.value
                val books = booksSearchResult.value

                if (isAllLoading(articles, books, interests, publications)) {
                    allResultsSearchStatus.value = Resource.Loading()
                } else if (isAllErrors(articles, books, interests, publications)) {
                    // The cast holds because isAllErrors only returns true when articles is an
                    // Error.
                    allResultsSearchStatus.value = Resource.Error((articles as Resource.Error<*>).message, false)
                } else if (isAllErrorsBeforeSearchTrigger(articles, books, interests, publications)) {
                    // Only the two before-trigger cases report canTryAgain as true.
                    allResultsSearchStatus.value =
                        Resource.Error(resourcesManager.getString(R.string.error_contacting_server), true)
                } else if (isAllEmptyBeforeSearchTrigger(articles, books, interests, publications)) {
                    allResultsSearchStatus.value =
                        Resource.Error(
                            String.format(
                                resourcesManager.getString(R.string.error_searching),
                                searchQuery
                            ), true
                        )
                } else if (isAllEmptyNoErrors(articles, books, interests, publications)) {
                    allResultsSearchStatus.value =
                        Resource.Error(
                            String.format(
                                resourcesManager.getString(R.string.error_searching),
                                searchQuery
                            ), false
                        )
                } else if (isAllEmptyOneError(articles, books, interests, publications)) {
                    allResultsSearchStatus.value =
                        Resource.Error(resourcesManager.getString(R.string.error_network_error), false)
                } else {
                    allResultsSearchStatus.value = Resource.Loaded(true)
                }
            }
        }
    }

    /**
     * True only when articles carries an items list that is empty, no enabled interests or books
     * source holds a non-empty or missing list, publications has no non-empty newspaper list, and
     * at least one of articles, enabled interests or publications is an Error. A books error is
     * not considered.
     */
    private fun isAllEmptyOneError(
        articles: Resource<ArticlesSearchResult?>?,
        books: Resource<List<Book>>?,
        interests: Resource<List<Interest>>?,
        publications: Resource<PublicationsSearchResult?>?
    ): Boolean {
        articles.data()?.items?.let { articlesArray ->
            if (articlesArray.isEmpty()) {
                // The != true test also returns false when interests has no data at all, so an
                // interests source that has not loaded blocks this case.
                if (isInterestSearchEnabled && ((interests.data()?.isEmpty()) != true)) {
                    return false
                }

                if (isBookSearchAvailable && ((books.data()?.isEmpty()) != true)) {
                    return false
                }

                publications.data()?.newspapers?.data()?.let {
                    if (it.isNotEmpty()) {
                        return false
                    }
                }

                return (articles != null && articles.isError())
                        || (isInterestSearchEnabled && interests != null && interests.isError())
                        || (publications != null && publications.isError())
            }
        }
        return false
    }

    /**
     * True only when articles is Loaded with an empty items list and every enabled source is
     * Loaded and empty. Example: interests disabled, books unavailable, articles Loaded [] and
     * publications Loaded with an empty newspaper list gives true; the same with publications
     * still Loading gives false.
     */
    private fun isAllEmptyNoErrors(
        articles: Resource<ArticlesSearchResult?>?,
        books: Resource<List<Book>>?,
        interests: Resource<List<Interest>>?,
        publications: Resource<PublicationsSearchResult?>?
    ): Boolean {
        if (articles != null && articles.isLoaded()) {
            articles.data()?.items?.let {
                if (it.isEmpty()) {
                    if (isInterestSearchEnabled) {
                        if (interests != null && interests.isLoaded()) {
                            if (interests.data()?.isEmpty() != true) {
                                return false
                            }
                        } else {
                            return false
                        }
                    }

                    if (isBookSearchAvailable) {
                        if (books != null && books.isLoaded()) {
                            if (books.data()?.isEmpty() != true) {
                                return false
                            }
                        } else {
                            return false
                        }
                    }

                    if (publications != null && publications.isLoaded()) {
                        // A null newspaper list skips the let block and so counts as empty here.
                        publications.data()?.newspapers?.data()?.let { data ->
                            if (!data.isNullOrEmpty()) {
                                return false
                            }
                        }
                    } else {
                        return false
                    }

                    return true
                }
            }
        }
        return false
    }

    /**
     * Covers the state before the article search has run for the current query: articles is null,
     * Uninitialized, or Loaded for a query other than searchQuery. Every enabled interests or
     * books source must be Loaded and empty, and publications must be Loaded with no newspapers.
     * Example: searchQuery "abc", articles Loaded for "", interests disabled, books unavailable
     * and publications Loaded with an empty list gives true.
     */
    private fun isAllEmptyBeforeSearchTrigger(
        articles: Resource<ArticlesSearchResult?>?,
        books: Resource<List<Book>>?,
        interests: Resource<List<Interest>>?,
        publications: Resource<PublicationsSearchResult?>?
    ): Boolean {

        // A Loading or Error article result, or one already loaded for searchQuery, rules this
        // case out.
        if (articles != null && !articles.isUninitialized()) {
            if (articles.isLoaded()) {
                if (articles.data()?.query == searchQuery) {
                    return false
                }
            } else {
                return false
            }
        }

        if (isInterestSearchEnabled) {
            if (interests != null && interests.isLoaded()) {
                if (interests.data()?.isEmpty() != true) {
                    return false
                }
            } else {
                return false
            }
        }

        if (isBookSearchAvailable) {
            if (books != null && books.isLoaded()) {
                if (books.data()?.isEmpty() != true) {
                    return false
                }
            } else {
                return false
            }
        }

        // A null newspaper list reaches the run branch and also returns true. A non-empty list
        // makes the let block return Unit, which skips run and falls through to false.
        if (publications != null && publications.isLoaded()) {
            publications.data()?.newspapers?.data()?.let {
                if (it.isEmpty()) {
                    return true
                }
            } ?: run {
                return true
            }
        }

        return false
    }

    /**
     * Uses the same article precondition as isAllEmptyBeforeSearchTrigger, then needs publications
     * and every enabled interests or books source to be in the Error state. Disabled sources pass
     * the test.
     */
    private fun isAllErrorsBeforeSearchTrigger(
        articles: Resource<ArticlesSearchResult?>?,
        books: Resource<List<Book>>?,
        interests: Resource<List<Interest>>?,
        publications: Resource<PublicationsSearchResult?>?
    ): Boolean {
        if (articles != null && !articles.isUninitialized()) {
            if (articles.isLoaded()) {
                if (articles.data()?.query == searchQuery) {
                    return false
                }
            } else {
                return false
            }
        }

        return (!isInterestSearchEnabled || (interests != null && interests.isError()))
                && (!isBookSearchAvailable || (books != null && books.isError()))
                && (publications != null && publications.isError())
    }

    /**
     * Needs articles and every enabled interests or books source to be an Error. Publications does
     * not have to be an Error: it only must not hold a non-empty newspaper list.
     */
    private fun isAllErrors(
        articles: Resource<ArticlesSearchResult?>?,
        books: Resource<List<Book>>?,
        interests: Resource<List<Interest>>?,
        publications: Resource<PublicationsSearchResult?>?
    ): Boolean {
        if (articles != null && articles.isError()
            && (!isInterestSearchEnabled || (interests != null && interests.isError()))
            && (!isBookSearchAvailable || (books != null && books.isError()))
        ) {
            publications.data()?.newspapers?.data()?.let {
                if (it.isNotEmpty()) {
                    return false
                }
            }

            return true
        }
        return false
    }

    /**
     * True while no enabled source has produced anything yet. A Loading resource that still
     * carries data from an earlier page counts as having data, so paging does not bring back the
     * full-screen loading state.
     */
    private fun isAllLoading(
        articles: Resource<ArticlesSearchResult?>?,
        books: Resource<List<Book>>?,
        interests: Resource<List<Interest>>?,
        publications: Resource<PublicationsSearchResult?>?
    ): Boolean {
        return hasNoData(articles) &&
                hasNoData(publications) &&
                (!isInterestSearchEnabled || hasNoData(interests)) &&
                (!isBookSearchAvailable || hasNoData(books))
    }

    /**
     * Maps a list result to a tab status. Uninitialized becomes Loading. Loading that already
     * carries data becomes Loaded(true), so the current list stays shown while the next page
     * loads. An empty Loaded list becomes a "no results" error.
     */
    private fun <T> listLoadingStatus(it: Resource<List<T>>): Resource<Boolean> =
        when (it) {
            is Resource.Uninitialized -> Resource.Loading()
            is Resource.Loading -> {
                if (it.data == null) {
                    Resource.Loading()
                } else {
                    Resource.Loaded(true)
                }
            }
            is Resource.Error -> Resource.Error(it.message, false)
            is Resource.Loaded -> {
                if (it.data.isEmpty()) {
                    Resource.Error(
                        String.format(
                            resourcesManager.getString(R.string.error_searching),
                            searchQuery
                        ), false
                    )
                } else {

                    Resource.Loaded(true)
                }
            }
            else -> Resource.Loaded(true)
        }

    /**
     * A source has no data when it is null, Uninitialized, or Loading without any data.
     */
    private fun hasNoData(it: Resource<*>?): Boolean {
        return it == null || it.isUninitialized() || (it.isLoading() && it.data() == null)
    }

    /**
     * Waits until both the downloaded and the network search have finished, whether Loaded or
     * Error. When both fail, the downloaded error is returned. Otherwise the downloaded newspapers
     * come first, followed by the network ones not already among them, and the filter, facets and
     * canLoadNextPage are taken from the network result.
     */
    internal fun mergePublicationResults(): Resource<PublicationsSearchResult> {
        val downloaded = searchRepository.downloadedPublicationsSearchResult.value
        val network = searchRepository.publicationSearchResult.value

        return if ((downloaded != null && downloaded.isError()) && (network != null && network.isError())) {
            downloaded
        } else if (downloaded != null && (downloaded.isLoaded() || downloaded.isError())
            && network != null && (network.isLoaded() || network.isError())
        ) {
            // The list is rebuilt on every merge, so newspapers from an earlier merge never carry
            // over.
            downloadedNewspapers.clear()
            downloaded.data()?.newspapers?.data()?.let {
                downloadedNewspapers.addAll(it)
            }

            val publications = network.data()?.newspapers?.data() ?: emptyList()
            // Matching uses Newspaper equality. Example: downloaded [A, B] and network [B, C, D]
            // give [A, B, C, D].
            val results = publications.filterNot { downloadedNewspapers.contains(it) }.toMutableList().apply {
                addAll(0, downloadedNewspapers)
            }

            val resource: Resource<PublicationsSearchResult> = Resource.Loaded(
                PublicationsSearchResult(
                    network.data()?.filter ?: createEmptyFilter(),
                    Resource.Loaded(results),
                    network.data()?.countries ?: emptyList(),
                    network.data()?.categories ?: emptyList(),
                    network.data()?.languages ?: emptyList(),
                    network.data()?.regions,
                    network.data()?.customCategories
                ), network.canLoadNextPage
            )

            resource
        } else {
            // && binds tighter than ||. The result is Loading when either side has started but the
            // two have not both finished, and Uninitialized when neither has started.
            if (downloaded != null && !downloaded.isUninitialized() || network != null && !network.isUninitialized()) Resource.Loading() else Resource.Uninitialized()
        }
    }

    /**
     * Produces nothing until history has loaded; suggestions alone never reach the list. The limit
     * (8 on a tablet, 4 otherwise) trims history only when suggestions exist, and always trims
     * suggestions. Example: on a phone with 10 history entries and 6 suggestions the list has a
     * history title, 4 entries, a suggestion title and 4 suggestions; with no suggestions it has a
     * title and all 10 entries.
     */
    private fun mergeSuggestions(): Resource<List<Suggestion>> {
        val history = historyResult.value
        val suggestions = searchRepository.articleSearchQuerySuggestions.value

        if (history is Resource.Loaded) {
            val hasSuggestions = suggestions is Resource.Loaded && suggestions.data.isNotEmpty()
            val limit = if (GlobalConfiguration.isTablet()) 8 else 4
            val result = mutableListOf<Suggestion>()

            if (history.data.isNotEmpty()) {
                result += Suggestion.HistoryTitle
                if (hasSuggestions) {
                    result += history.data.take(limit).map { Suggestion.HistoryItem(it.value) }
                } else {
                    result += history.data.map { Suggestion.HistoryItem(it.value) }
                }
            }

            if (hasSuggestions) {
                // The cast is guaranteed because hasSuggestions already required a Loaded value.
                with(suggestions as Resource.Loaded<List<FTSHistoryService.Recommendation>>) {
                    if (data.isNotEmpty()) {
                        result += Suggestion.StorySuggestionTitle
                        result += data.take(limit).map { Suggestion.StorySuggestionItem(it.value) }
                    }
                }
            }

            return Resource.Loaded(result)
        } else if (history is Resource.Error) {
            // A history error is shown even when suggestions have loaded.
            return Resource.Error(history.message, history.canTryAgain)
        } else {
            return Resource.Loading()
        }
    }

    fun getSearchTokens() = searchRepository.searchTokens

    /**
     * The repository's publications query. It is formatted into every "no results" message and
     * compared with the query of the loaded article result.
     */
    val searchQuery: String
        get() = searchRepository.publicationsSearchQuery

    /**
     * Runs the article search for the text held back by onSearchTextChanged, then clears it, so a
     * second call does nothing until the next query arrives.
     */
    fun searchArticlesIfNeeded() {
        if (deferredArticleSearchQuery.isNotEmpty()) {
            searchArticles(SearchParams(deferredArticleSearchQuery, "Articles"))
            deferredArticleSearchQuery = ""
        }
    }

    /**
     * Suggestions are requested for every text, including the empty one. A non-empty text starts
     * the publication, interest and book searches at once, resets articles with an empty query and
     * defers the real article query. An empty text clears everything and reloads history.
     */
    fun onSearchTextChanged(text: String) {
        loadStorySuggestions(text)

        if (text.isNotEmpty()) {
            // postValue delivers on the main thread later, so observers see these flags after the
            // searches below have already set their Loading values.
            isSearchStarted.postValue(true)
            isSearchStartedConsumable.postValue(true)
            // The publication search is skipped until postInit has run.
            isShowingDownloadedPublicationsFirst?.let {
                searchPublication(text, showDownloadedPublicationFirst = it)
            }

            if (isInterestSearchEnabled) {
                searchInterests(text)
            }

            if (isBookSearchAvailable) {
                searchBooks(text)
            }

            // The article search is reset with an empty query; the typed text runs later through
            // searchArticlesIfNeeded.
            searchArticles(SearchParams("", "Articles"))
            deferredArticleSearchQuery = text
            searchRequestedOnResultTab.postValue(currentResultTab.value)
            savedViewStates.clear()
        } else {
            isSearchStarted.postValue(false)
            isSearchStartedConsumable.postValue(false)
            clearSearchResults()
            if (isTrendingReplacedByHistory) loadHistory()
        }
    }

    fun onSearchCloseButtonClicked() {
        clearSearchResults()
    }

    /**
     * Sends an empty query to every search the screen uses, drops any deferred article query and
     * asks the repository to clear its own results.
     */
    private fun clearSearchResults() {
        searchPublication("", showDownloadedPublicationFirst = false)
        if (isInterestSearchEnabled) {
            searchInterests("")
        }
        if (isBookSearchAvailable) {
            searchBooks("")
        }
        deferredArticleSearchQuery = ""
        searchArticles(SearchParams("", "Articles"))
        searchRepository.clearSearchResult()
        savedViewStates.clear()
    }

    /**
     * blockingGet waits for the thumbnail URL, so this must not run on the main thread; postInit
     * subscribes to it on the computation scheduler.
     */
    private fun loadParams(): Completable {
        return Completable.fromAction {
            ServiceLocator.getInstance().serviceManager.preferredService
                ?.let {
                    baseUrl = ClientConfigService.getThumbnailUrl(it).blockingGet()
                }
        }
    }

    /**
     * The result returned at once and every later callback both go through
     * updateTrendingsLiveData.
     */
    private fun loadTrendings() {
        trendingResult.value = Resource.Loading()

        updateTrendingsLiveData(searchRepository.loadTrendingSearchesIfNeeded { updateTrendingsLiveData(it) })
    }

    /**
     * Any data wins whatever state it came with. Loading without data moves the current value to
     * Loading, and an error becomes an empty message that allows a retry.
     */
    private fun updateTrendingsLiveData(res: Resource<List<Suggestion>>) {
        res.data()?.let {
            trendingResult.value = Resource.Loaded(it)
        } ?: run {
            if (res is Resource.Loading) {
                trendingResult.value = trendingResult.value.toLoading()
            } else if (res is Resource.Error) {
                trendingResult.value = Resource.Error("", canTryAgain = true)
            }
        }
    }

    private fun loadStorySuggestions(query: String) = searchRepository.loadArticleSearchQuerySuggestions(query)

    /**
     * The current value is moved to Loading before the request, and the repository callback feeds
     * updateHistoryLiveData.
     */
    private fun loadHistory() {
        historyResult.value = historyResult.value.toLoading()

        searchRepository.loadSearchHistory(limit = historyLimit) { updateHistoryLiveData(it) }
    }

    /**
     * The callback reports success as a boolean: on success history is reloaded, and on failure a
     * network error text is posted for the view.
     */
    fun onClearHistoryClicked() {
        searchRepository.clearSearchHistory {
            if (it) {
                loadHistory()
            } else {
                showErrorRequest.postValue(ServiceLocator.getInstance().context.getString(R.string.error_network_error))
            }
        }
    }

    /**
     * Same rules as updateTrendingsLiveData: any data wins, Loading without data moves the current
     * value to Loading, and an error gets an empty message with retry allowed.
     */
    private fun updateHistoryLiveData(res: Resource<List<SearchHistory>>) {
        res.data()?.let {
            historyResult.value = Resource.Loaded(it)
        } ?: run {
            if (res is Resource.Loading) {
                historyResult.value = historyResult.value.toLoading()
            } else if (res is Resource.Error) {
                historyResult.value = Resource.Error("", canTryAgain = true)
            }
        }
    }

    /**
     * Every article search is sent with page size 72 and the "search" value.
     */
    private fun searchArticles(params: SearchParams) {
        searchRepository.searchArticles(
            SearchArticleParams(
                params,
                articleSearchPageSize,
                "search"
            )
        )
    }

    fun searchMoreArticles() {
        searchRepository.searchMoreArticles()
    }

    fun onArticlesSortingChanged(sorting: ArticleSearchSorting) {
        searchRepository.changeArticlesSorting(sorting)
    }

    private fun searchPublication(query: String, showDownloadedPublicationFirst: Boolean) {
        searchRepository.searchPublications(query, showDownloadedPublicationFirst)
    }

    fun onPublicationsSortingChanged(sorting: PublicationService.Sorting) {
        searchRepository.changePublicationsSorting(sorting)
    }

    fun loadMoreInterests() {
        searchMoreInterests()
    }

    fun onInterestClicked(interest: Interest) {
        showSectionRequest.postValue(HomeFeedSection(Tag(interest.id, interest.name, 0.0)))
    }

    fun loadMoreBooks() {
        searchMoreBooks()
    }

    fun onBookClicked(book: Book, isFromAllResults: Boolean) {
        openBookRequest.postValue(book)
        ServiceLocator.getInstance().analyticsTracker.PR_SearchBookClick(isFromAllResults)
    }

    fun loadMorePublications() {
        searchRepository.loadMorePublications()
    }

    /**
     * clear() cancels the previous request, so only the latest query can write a result.
     * delaySubscription delays the request by the repository's debounce time, and retry comes
     * after it, so each of up to 3 retries waits again. A page of at least searchPageSize items
     * enables loading more; a shorter page ends paging.
     */
    private fun searchInterests(query: String) {
        interestRepository?.let { interestRepository ->
            interestsSubscription.clear()
            interestsSearchResult.value = Resource.Loading()
            interestsSubscription += interestRepository.searchInterests(query)
                .delaySubscription(searchRepository.debounceTimeMS, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(3L)
                .subscribe({
                    // The result is built from the current Loading value through toLoaded.
                    interestsSearchResult.value = interestsSearchResult.value?.toLoaded(
                        it,
                        it.size >= interestRepository.searchPageSize
                    )
                }, {
                    Timber.e(it)
                    interestsSearchResult.value =
                        Resource.Error(resourcesManager.getString(R.string.error_contacting_server), canTryAgain = true)
                })
        }
    }

    /**
     * Ignored while a search or a page is already Loading, so page requests never overlap. The
     * list loaded so far is captured before switching to Loading, and the new page is appended to
     * it. The request joins interestsSubscription, so a new query cancels it.
     */
    private fun searchMoreInterests() {
        if (interestsSearchResult.value is Resource.Loading) return

        interestRepository?.let { interestRepository ->
            val list = interestsSearchResult.value?.data()
            interestsSearchResult.value = interestsSearchResult.value?.toLoading(canLoadNextPage = true)
            interestsSubscription += interestRepository.searchMoreInterests()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(3L)
                .subscribe({
                    // Append the next page to the interests loaded so far
                    interestsSearchResult.value = interestsSearchResult.value?.toLoaded(
                        list.orEmpty() + it,
                        it.size >= interestRepository.searchPageSize
                    )
                }, {
                    Timber.e(it)
                    interestsSearchResult.value = interestsSearchResult.value?.let {
                        val message = resourcesManager.getString(R.string.error_contacting_server)
                        // On failure the items already loaded are kept and the error allows a
                        // retry.
                        it.toError(message, canTryAgain = true, interestsSearchResult.value?.data(), false)
                    }
                })
        }
    }

    /**
     * Each call cancels pending book requests and forgets the paging token. An empty query resets
     * the result to Uninitialized without making a request. Otherwise it debounces and retries
     * like searchInterests, and canLoadNextPage is true exactly when the server returned a
     * continuation token.
     */
    private fun searchBooks(query: String) {
        booksSubscription.clear()
        booksContinuationToken = null

        if (query.isEmpty()) {
            booksSearchQuery = ""
            booksSearchResult.value = Resource.Uninitialized()
        } else {
            booksSearchResult.value = Resource.Loading()
            booksSubscription += booksRepository.searchBooks(query, booksSearchPageSize)
                .delaySubscription(searchRepository.debounceTimeMS, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(3L)
                .subscribe({
                    booksSearchQuery = query.toCharArray().concatToString()
                    booksSearchResult.value = booksSearchResult.value?.toLoaded(
                        it.booksOrEmpty,
                        it.continuationToken != null
                    )
                    // The token is stored only after a successful page, so searchMoreBooks
                    // continues from the last page that was received.
                    booksContinuationToken = it.continuationToken
                }, {
                    Timber.e(it)
                    booksSearchResult.value =
                        Resource.Error(resourcesManager.getString(R.string.error_contacting_server), canTryAgain = true)
                })
        }
    }

    /**
     * Ignored while Loading. It requests the page after booksContinuationToken for
     * booksSearchQuery and appends it to the list captured before switching to Loading; on failure
     * the loaded books are kept and the error allows a retry.
     */
    private fun searchMoreBooks() {
        if (booksSearchResult.value is Resource.Loading) return

        val list = booksSearchResult.value?.data()
        booksSearchResult.value = booksSearchResult.value?.toLoading(canLoadNextPage = true)
        booksSubscription += booksRepository.searchBooks(booksSearchQuery, booksSearchPageSize, booksContinuationToken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .retry(3L)
            .subscribe({
                // Append the next page to the books loaded so far
                booksSearchResult.value = booksSearchResult.value?.toLoaded(
                    list.orEmpty() + it.booksOrEmpty,
                    it.continuationToken != null
                )
                booksContinuationToken = it.continuationToken
            }, {
                Timber.e(it)
                booksSearchResult.value = booksSearchResult.value?.let {
                    val message = resourcesManager.getString(R.string.error_contacting_server)
                    it.toError(message, canTryAgain = true, booksSearchResult.value?.data(), false)
                }
            })
    }

    /**
     * Tells the repository to clear and cancels every pending RxJava request, so no callback
     * writes LiveData after the ViewModel is gone.
     */
    override fun onCleared() {
        super.onCleared()
        searchRepository.clear()
        subscription.clear()
        interestsSubscription.clear()
        booksSubscription.clear()
    }
}
