/*
 * Runs the search screen: a search field, a suggestions list fed by either search history or
 * trending items, and a tabbed pager of results. Once the view model reports whether book search
 * is enabled, the fragment builds the pager with the allowed tabs, wires the suggestions list and
 * the search field, then applies any initial query from the arguments. View-model LiveData decides
 * whether suggestions or results are shown, drives the progress state and carries one-shot
 * requests that are reset to null once handled. Tab state flows both ways: page changes post the
 * current tab to the view model, and "see all" clicks move the pager while the tab listener is
 * detached.
 */
package com.evsanor.pressreader.android.publications.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.catalog.Suggestion
import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository
import com.evsanor.pressreader.android.di.PublicationsControllerComponent
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.fragment.BaseBindingFragment
import com.evsanor.pressreader.android.mylibrary.OpenBookHelper
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter
import com.evsanor.pressreader.android.publications.adapter.SearchPagerSeeAllListener
import com.evsanor.pressreader.android.publications.databinding.FragmentSearchBinding
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView
import com.evsanor.pressreader.android.publications.vm.SearchViewModel
import com.evsanor.pressreader.android.utils.extensions.SimpleFragmentListener
import com.evsanor.pressreader.android.utils.extensions.isNotNullNorEmpty
import com.evsanor.pressreader.android.view.InterceptTouchListener
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.pressreader.android.view.SearchView
import com.evsanor.pressreader.android.view.bind
import com.evsanor.pressreader.android.view.utils.applyTopWindowInsets
import java.lang.ref.WeakReference
import javax.inject.Inject

class SearchFragment : BaseBindingFragment<FragmentSearchBinding>(), SearchPagerSeeAllListener {

    companion object {

        fun newInstance(args: Bundle?): SearchFragment =
            SearchFragment().apply { arguments = args }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSearchBinding =
        FragmentSearchBinding::inflate

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    @Inject
    lateinit var booksRepository: BooksRepository

    @Inject
    lateinit var openBookHelper: OpenBookHelper

    private lateinit var viewModel: SearchViewModel

    private val routerChangeListener = SimpleFragmentListener().apply {
        onAttached { _, _, _ ->
        }
    }

    /**
     * Injection has to happen here, before initViews reads the injected factory, repository and
     * helper; each attach also logs the search-results analytics event.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        PublicationsControllerComponent.component.inject(this)
        ServiceLocator.getInstance().analyticsTracker.PR_Search_Results()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.applyTopWindowInsets()
    }

    /**
     * initViewModel runs first because everything below reads viewModel. The pager, suggestions
     * and search field are bound only once the book-search flag is non-null, and the four bind
     * steps run again on every later non-null value.
     */
    override fun FragmentSearchBinding.initViews() {
        mainRouter?.addChangeListener(routerChangeListener)
        dialogRouter?.addChangeListener(routerChangeListener)
        initViewModel()

        viewModel.isBookSearchEnabled.observe(viewLifecycleOwner) { isSearchBooksEnabled ->
            if (isSearchBooksEnabled != null) {
                bindSearchResults(isSearchBooksEnabled)
                suggestionsView.bindSuggestionsView()
                searchView.bindSearchView()
                setInitialQuery()
            }
        }
        // Returning false leaves every touch to the results. A finger lift while results are shown
        // only takes focus away from the search field.
        searchResultsContainer.setInterceptTouchListener(object : InterceptTouchListener {
            override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
                if (viewModel.searchResultVisibility.value == true
                    && ev?.action == MotionEvent.ACTION_UP
                ) {
                    searchView.clearSearchFocusIfNeeded()
                }
                return false
            }

        })
    }

    /**
     * The query comes from the "initial_query" argument. It is applied only when the view model
     * has no query yet, so a query the view model already holds is not replaced.
     */
    private fun setInitialQuery() =
        args.getString("initial_query").orEmpty()
            .let { query ->
                if (query.isNotNullNorEmpty() && viewModel.searchQuery.isNullOrEmpty())
                    binding.searchView.setText(query)
            }

    /**
     * Returns early, leaving the pager empty, if there is no router fragment or main activity. The
     * Articles tab is always included, and the other tabs depend on view-model flags and the
     * book-search value.
     */
    private fun bindSearchResults(isSearchBooksEnabled: Boolean) {
        val fragment = routerFragment ?: return
        val viewPager = binding.viewPager
        val tabLayoutView = binding.searchResultsTabLayout
        val activity = activityAsMain ?: return
        val adapter = SearchPagerAdapter(
            activity = activity,
            currentRouterFragment = fragment,
            viewLifecycleOwner = viewLifecycleOwner,
            viewModel = viewModel,
            searchPagerSeeAllListener = this,
            hasAll = viewModel.showPublicationsTab,
            hasPublications = viewModel.showPublicationsTab,
            hasArticles = true,
            hasInterests = viewModel.isInterestSearchEnabled,
            hasBooks = isSearchBooksEnabled,
            openBookHelper = openBookHelper,
            booksRepository = booksRepository
        )
        with(viewPager) {
            // Setting the limit to the tab count keeps every page alive while the user switches
            // tabs.
            offscreenPageLimit = adapter.tabs.size
            this.adapter = adapter
            val selectedTab = viewModel.currentResultTab.value
            // The tab saved in the view model is restored here. Index 0 is the pager's default,
            // and -1 means the adapter lacks that tab, so only positive in-range indexes move the
            // pager. For example, with tabs All, Publications, Articles and a saved Articles tab,
            // the index is 2 and the pager opens on Articles.
            val selectedTabIndex = getTabIndex(selectedTab)
            if (selectedTabIndex != null &&
                selectedTabIndex > 0 &&
                selectedTabIndex < adapter.itemCount
            ) {
                setCurrentItem(selectedTabIndex)
            }
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

                // Starts at All, so the first page event for Articles triggers an article search;
                // repeat events for the tab already selected do not. The view model is reached
                // through a WeakReference.
                var selectedTab: SearchPagerAdapter.Tab = SearchPagerAdapter.Tab.All
                val vm = WeakReference(viewModel)

                override fun onPageSelected(position: Int) {
                    // The position is read against the adapter's tab order, copied into a list for
                    // index access.
                    val tab = adapter.tabs.toList()[position]
                    if (tab != selectedTab && tab == SearchPagerAdapter.Tab.Articles) {
                        vm.get()?.searchArticlesIfNeeded()
                    }
                    this.selectedTab = tab
                    // postValue delivers the tab to observers on a later main-thread pass, not at
                    // once.
                    vm.get()?.currentResultTab?.postValue(tab)
                }
            })
            // The mediator keeps the tab strip in step with the pager, and the titles come from
            // the adapter.
            TabLayoutMediator(tabLayoutView, this) { tab, position ->
                tab.text = adapter.getPageTitle(position)
            }.attach()
            tabLayoutView.addOnTabSelectedListener(onTabSelectedListener)
        }
    }

    /**
     * The hint changes when interest search is enabled. The view model's query is put back into
     * the field, and the magnifier icon, if present, is swapped for a back arrow that goes back.
     * Text changes and the close button go to the view model, and submitting runs an article
     * search. Focus is requested last.
     */
    private fun SearchView.bindSearchView() {
        if (viewModel.isInterestSearchEnabled) {
            setHint(R.string.publications_stories_interests)
        } else {
            setHint(R.string.publications_stories)
        }
        setText(viewModel.searchQuery)
        findViewById<ImageView>(R.id.search_mag_icon)?.let {
            it.setImageResource(R.drawable.ic_arrow_back_black_24dp)
        }
        setListener(object : SearchView.Listener {
            override fun onTextChanged(text: String) {
                viewModel.onSearchTextChanged(text)
            }

            override fun onSubmit() {
                viewModel.searchArticlesIfNeeded()
            }

            override fun onClear() = Unit
            override fun onFocusCleared() = Unit

        })
        showBackIcon = true
        forceShowBackIcon = true
        overrideMagIconClick { activity?.onBackPressed() }
        overrideSearchCloseClick { viewModel.onSearchCloseButtonClicked() }
        requestSearchFocus()
    }

    private fun SearchSuggestionsView.bindSuggestionsView() {
        setClickedListener(object : SearchSuggestionsView.Listener {
            override fun onItemClicked(name: String, isHistoryItem: Boolean) {
                with(binding) {
                    searchView.setText(name)
                    searchView.clearSearchFocusIfNeeded()
                    if (viewModel.isOnArticlesTab()) {
                        // Posting queues the article search until the current call returns, after
                        // setText and the focus change above have run. The search runs only when
                        // the Articles tab is current.
                        searchView.post {
                            viewModel.searchArticlesIfNeeded()
                        }
                    }
                    if (isHistoryItem) {
                        ServiceLocator.getInstance().analyticsTracker.PR_Search_History_Term_Click()
                    }
                }
            }

            override fun onClearClicked() {
                viewModel.onClearHistoryClicked()
            }
        })
    }

    /**
     * The view model is scoped to this fragment's own store and built by the injected factory. It
     * gets the "opened_from_downloaded" flag, which defaults to false, before any observer is
     * attached.
     */
    private fun initViewModel() {
        with(
            ViewModelProvider(
                viewModelStore,
                viewModelProvider
            )
        ) {
            viewModel = get(SearchViewModel::class.java)
            viewModel.init(isShowingDownloadedPublicationsFirst = args.getBoolean("opened_from_downloaded", false))
        }
        observeViewModel()
    }

    private fun observeViewModel() {
        // Only one source feeds the suggestions list, chosen by isTrendingReplacedByHistory.
        if (viewModel.isTrendingReplacedByHistory) {
            viewModel.historyAndSuggestionsResult
                .observe(viewLifecycleOwner) {
                    showSearchHistory()
                }
        } else {
            viewModel.trendingResult
                .observe(viewLifecycleOwner) {
                    showTrendings()
                }
        }
        // The pager and suggestions swap places, while the tab strip also stays visible when a tab
        // other than All is selected. For example, with no results and Articles as the current
        // tab, the tab strip is visible, the pager is gone and the suggestions are shown.
        viewModel.searchResultVisibility
            .observe(viewLifecycleOwner) { searchHasResults ->
                val hasTab = viewModel.currentResultTab.value != null &&
                    viewModel.currentResultTab.value != SearchPagerAdapter.Tab.All
                with(binding) {
                    searchResultsTabLayout.visibility = when {
                        searchHasResults || hasTab -> View.VISIBLE
                        else -> View.GONE
                    }
                    viewPager.visibility = when {
                        searchHasResults -> View.VISIBLE
                        else -> View.GONE
                    }
                    suggestionsView.visibility = when {
                        searchHasResults -> View.GONE
                        else -> View.VISIBLE
                    }
                }
            }
        // This is treated as a one-shot event. Setting it to null stops the event firing again
        // when observed later, and the null check ignores that reset emission.
        viewModel.onResultsScrolled
            .observe(viewLifecycleOwner) { isScrolled ->
                if (isScrolled != null) {
                    with(binding) {
                        searchView.clearSearchFocusIfNeeded()
                        viewModel.onResultsScrolled.value = null
                    }
                }
            }
        viewModel.isSearchInProgress
            .observe(viewLifecycleOwner) { inProgress ->
                binding.searchView.setInProgress(inProgress)
            }
        viewModel.showErrorRequest
            .observe(viewLifecycleOwner) { errorMessage ->
                if (!errorMessage.isNullOrEmpty()) {
                    viewModel.showErrorRequest.value = null
                }
            }
        // The request is cleared first, then the book details open in the dialog router with the
        // book's cid under "book_id".
        viewModel.openBookRequest.observe(viewLifecycleOwner) { book ->
            if (book != null) {
                viewModel.openBookRequest.value = null
                ServiceLocator.getInstance().navigationController
                    .openBookDetailsFragment(
                        dialogRouter,
                        Bundle().apply { putString("book_id", book.cid) })
            }
        }
    }

    /**
     * Does nothing once the view is gone or there is no value yet. The resource state drives the
     * loading status view, and any data fills the suggestions.
     */
    private fun showSearchHistory() {
        val view = view ?: return
        val historyAndSuggestions = viewModel.historyAndSuggestionsResult.value ?: return
        historyAndSuggestions.bind(view.findViewById(R.id.search_loading_status_view))
        historyAndSuggestions.data()?.let { binding.suggestionsView.bind(it) }
    }

    private fun showTrendings() {
        val view = view ?: return
        viewModel.trendingResult.value ?: return

        // A loaded empty list shows the "no trending" text in place of binding. Loading and other
        // states go through bind on the status view.
        if (isTrendingResultEmpty) {
            view.findViewById<LoadingStatusView>(R.id.search_loading_status_view)?.showText(
                getString(
                    R.string.search_no_trending
                )
            )
        } else {
            viewModel.trendingResult.value?.bind(view.findViewById(R.id.search_loading_status_view))
            viewModel.trendingResult.value?.data()?.let { binding.suggestionsView.bind(it) }
        }
    }

    private val isTrendingResultEmpty: Boolean
        get() {
            val result = viewModel.trendingResult.value
            // True only for a Loaded resource with an empty list. A resource in any other state
            // counts as not empty.
            return result is Resource.Loaded<List<Suggestion>> && result.data.isEmpty()
        }

    /**
     * The tab listener is removed around the smooth scroll, so the jump is not logged as a tab
     * click. The page callback still runs, so jumping to Articles can still start an article
     * search. A destination of All only moves the pager and logs nothing.
     */
    override fun seeAll(destination: SearchPagerAdapter.Tab) {
        getTabIndex(destination)?.let {
            if (it >= 0) {
                with(binding.searchResultsTabLayout) {
                    removeOnTabSelectedListener(onTabSelectedListener)
                    binding.viewPager.setCurrentItem(it, true)
                    addOnTabSelectedListener(onTabSelectedListener)
                }
            }
        }
        with(ServiceLocator.getInstance().analyticsTracker) {
            when (destination) {
                SearchPagerAdapter.Tab.Publications -> PR_Search_Publication_SeeAll_Click()
                SearchPagerAdapter.Tab.Articles -> PR_Search_Article_SeeAll_Click()
                SearchPagerAdapter.Tab.Interests -> PR_Search_Interest_SeeAll_Click()
                SearchPagerAdapter.Tab.Books -> PR_SearchBookSeeAllClick()
                else -> {

                }

            }
        }
    }

    /**
     * Returns null for a null tab or when the pager has no SearchPagerAdapter yet. Returns -1 when
     * the adapter does not contain the tab.
     */
    private fun getTabIndex(tab: SearchPagerAdapter.Tab?): Int? {
        if (tab == null) return null
        return (binding.viewPager.adapter as? SearchPagerAdapter)?.tabs?.indexOf(tab)
    }

    private val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(p0: TabLayout.Tab?) {}
        override fun onTabUnselected(p0: TabLayout.Tab?) {}
        // Focus is always cleared. Analytics skip position 0 and a null tab (read as -1), and only
        // the four named tabs log an event.
        override fun onTabSelected(tab: TabLayout.Tab?) {
            binding.searchView.clearSearchFocusIfNeeded()
            val adapter = binding.viewPager.adapter as? SearchPagerAdapter ?: return
            val position = tab?.position ?: -1
            if (position > 0 && position < adapter.tabs.size) {
                with(ServiceLocator.getInstance().analyticsTracker) {
                    when (adapter.tabs.toList()[position]) {
                        SearchPagerAdapter.Tab.Publications -> PR_Search_Publication_Tab_Click()
                        SearchPagerAdapter.Tab.Articles -> PR_Search_Article_Tab_Click()
                        SearchPagerAdapter.Tab.Interests -> PR_Search_Interest_Tab_Click()
                        SearchPagerAdapter.Tab.Books -> PR_SearchBookTabClick()
                        else -> Unit
                    }
                }
            }
        }
    }
}
