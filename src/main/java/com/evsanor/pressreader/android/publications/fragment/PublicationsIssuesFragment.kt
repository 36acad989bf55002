/*
 * Shows the issues for one publication filter, either as a grid of matching newspapers or as a
 * sectioned RecyclerView, driven by PublicationsIssuesViewModel. onCreateView first injects
 * dependencies, then gets the view model and seeds it from the KEY_FILTER argument, then binds
 * views and listeners, and only then subscribes to LiveData. Each searchResult change rebinds the
 * toolbar and re-renders the content, while filter changes rebind only the toolbar. View
 * references are cleared in onDestroyView, and the adapter's "See all" callback opens a list for
 * one category.
 */
package com.evsanor.pressreader.android.publications.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.di.PublicationsControllerComponent
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.extenstions.doOnLayoutCompat
import com.evsanor.pressreader.android.localstore.LocalStoreFilterAdapter
import com.evsanor.pressreader.android.localstore.ViewMode
import com.evsanor.pressreader.android.navigation.NavigationController
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.adapter.PublicationsIssuesAdapter
import com.evsanor.pressreader.android.publications.analytics.AnalyticsHelper
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar
import com.evsanor.pressreader.android.publications.view.PublicationsListView
import com.evsanor.pressreader.android.publications.vm.FilterableViewModel
import com.evsanor.pressreader.android.publications.vm.PublicationsIssuesViewModel
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.pressreader.android.view.bind
import javax.inject.Inject

class PublicationsIssuesFragment: BasePublicationsFragment(),
    PublicationsIssuesAdapter.SeeAllListener {

    /**
     * Assigned in initializeViewModel during onCreateView, and lateinit, so any access before that
     * throws.
     */
    private lateinit var publicationsIssuesViewModel: PublicationsIssuesViewModel

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    /**
     * Both view references are nullable because onDestroyView clears them, so every use goes
     * through a safe call.
     */
    private var publicationsListView: PublicationsListView? = null
    private var publicationsIssuesList: RecyclerView? = null

    companion object {
        /**
         * Bundle key under which callers of newInstance put the NewspaperFilter that
         * initializeViewModel reads.
         */
        const val KEY_FILTER = "filter"
        fun newInstance(args: Bundle): PublicationsIssuesFragment {
            return PublicationsIssuesFragment().apply {
                arguments = args
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedViewState: Bundle?
    ): View? {
        PublicationsControllerComponent.getComponent().inject(this)
        val view = inflater.inflate(R.layout.fragment_publications_issues, container, false)
        // The order matters: bindView reads haveIssues from the view model, and observeViewModel
        // renders into the views bindView found.
        initializeViewModel()
        bindView(view)
        observeViewModel()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        publicationsListView = null
        publicationsIssuesList = null
    }

    private fun bindView(view: View) {
        val mainToolbar = view.findViewById<PublicationsListToolbar>(R.id.publications_list_toolbar)
        this.mainToolbar = mainToolbar

        val filterView: PublicationsFilterView? = view.findViewById(R.id.filter_view)
        this.filterView = filterView

        publicationsIssuesList = view.findViewById(R.id.publications_issues_list)
        publicationsListView = view.findViewById(R.id.publications_list_view)

        // The grid mode is fixed, and onViewModeChanged below ignores changes, so it stays this
        // way.
        publicationsListView?.setMode(ViewMode.Grid)
        publicationsListView?.haveIssues = publicationsIssuesViewModel.haveIssues

        mainToolbar.setSearchIconVisible(false)
        // The same offset goes to both the grid and the sectioned list, so whichever one is shown
        // starts the same distance below the top.
        mainToolbar.doOnLayoutCompat {
            val topOffset = it.resources.getDimensionPixelOffset(R.dimen.publications_start_section_spacing)
            publicationsListView?.setTopOffset(topOffset)

            publicationsIssuesList?.apply {
                setPadding(paddingLeft, topOffset, paddingRight, paddingBottom)
            }
        }

        mainToolbar.setOnBackClickListener {
            routerFragment?.popBackStack()
        }

        view.findViewById<LoadingStatusView?>(R.id.publications_list_loading_status_view)
            ?.button?.setOnClickListener {
                publicationsIssuesViewModel.onTryAgainPressed()
            }

        mainToolbar.setDetailsListener(object : PublicationsListToolbar.Listener {
            override fun onSearchClicked(filter: NewspaperFilter) {
                // A filter counts as a category when cid is set or cidList has entries. For
                // example, cid null with cidList ["a"] is a category, so the last argument is
                // false.
                val isInCategory = filter.cid != null || filter.cidList.isNotEmpty()
                pageController.openSearch(routerFragment, false, filter, !isInCategory)
            }

            override fun onSortChanged(filter: NewspaperFilter) {
                // Not supported
            }

            override fun onViewModeChanged(mode: ViewMode) {
                // Not supported
            }

        })
    }

    override fun bindToolbar(
        topLevelFilters: List<LocalStoreFilterAdapter.Item>?,
        forceTopLevelFilters: Boolean
    ) {
        val searchResultRes = publicationsIssuesViewModel.searchResult.value
        // This branch binds the toolbar from the result's own filter and option lists once the
        // result has left Uninitialized. Top-level filters pass only when forced. If the data is
        // null here, neither this bind nor super runs.
        if (searchResultRes != null && searchResultRes !is Resource.Uninitialized) {
            searchResultRes.data()?.let { sourceVM ->
                mainToolbar?.bind(
                    viewModel = viewModel as FilterableViewModel,
                    filter = sourceVM.filter,
                    countries = sourceVM.countries,
                    categories = sourceVM.categories,
                    languages = sourceVM.languages,
                    regions = sourceVM.regions,
                    topLevel = if (forceTopLevelFilters) topLevelFilters else null,
                    customCategories = sourceVM.customCategories
                )
            }
        } else {
            super.bindToolbar(topLevelFilters, forceTopLevelFilters)
        }

        (mainToolbar as? PublicationsListToolbar)?.let {
            // viewModel is the same instance as publicationsIssuesViewModel. So whenever the
            // result has no data, the toolbar is bound again with the view model's filter and no
            // countries, even right after super's bind.
            if (viewModel.searchResult.value?.data() == null) {
                it.bind(
                    model = publicationsIssuesViewModel as FilterableViewModel,
                    filter = publicationsIssuesViewModel.filter,
                    countries = emptyList(),
                )
            }
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()

        // Renders whatever state is current right away. showNewspapers returns early when there is
        // no value yet.
        showNewspapers()

        // A filter change alone only refreshes the toolbar, not the list content.
        publicationsIssuesViewModel.filterLiveData.observe(viewLifecycleOwner) {
            bindToolbar(topLevelFilters = null)
        }

        publicationsIssuesViewModel.searchResult.observe(viewLifecycleOwner) {
            bindToolbar(topLevelFilters = null)
            showNewspapers()
        }
    }

    private fun initializeViewModel() {
        publicationsIssuesViewModel = ViewModelProvider(viewModelStore, viewModelProvider)[PublicationsIssuesViewModel::class.java]

        // If the arguments hold no filter, init is never called and the view model keeps its own
        // starting state.
        args.getParcelable<NewspaperFilter>(KEY_FILTER)?.let {
            publicationsIssuesViewModel.init(it)
        }
    }

    private fun showNewspapers() {
        // Bails out when the view is already gone or no search result has been set.
        val view = view ?: return
        val searchResultResource = publicationsIssuesViewModel.searchResult.value ?: return

        if (searchResultResource !is Resource.Uninitialized) {
            if (searchResultResource is Resource.Loaded) {
                // A non-empty keyword, for example "news", shows a flat grid of the returned
                // newspapers. A null or empty keyword shows the sectioned issues list instead.
                val keyword = searchResultResource.data()?.filter?.filterKeyword ?: ""
                if (keyword.isNotEmpty()) {
                    publicationsListView?.bind(
                        searchResultResource.data()?.newspapers ?: emptyList(),
                        publicationsIssuesViewModel.baseUrl,
                        publicationsIssuesViewModel.filter.mode
                    )
                } else {
                    publicationsIssuesList?.let { bindPublicationsIssuesList(it) }
                }

                // Tracked once for each Loaded result, whichever of the two layouts was used.
                AnalyticsHelper.trackAction(requireActivity(), publicationsIssuesViewModel.filter)
            }
            // The status view is bound for every state except Uninitialized, so loading and error
            // states show here too.
            bind(
                searchResultResource,
                view.findViewById(R.id.publications_list_loading_status_view)
            )
        }
    }

    private fun bindPublicationsIssuesList(publicationsIssuesList: RecyclerView) {
        // Runs on each Loaded result without a keyword, so it replaces any earlier layout manager
        // and adapter with new ones.
        publicationsIssuesList.layoutManager = LinearLayoutManager(activity)

        publicationsIssuesList.adapter =
            PublicationsIssuesAdapter(
                publicationsIssuesViewModel,
                viewLifecycleOwner,
                this
            )
    }

    /**
     * Gives the base class the same instance this fragment uses.
     */
    override val viewModel: PublicationsIssuesViewModel
        get() = publicationsIssuesViewModel

    override fun getCategoriesImageUrl(): String? {
        return publicationsIssuesViewModel.categoriesImageUrl
    }

    override fun onSeeAllClicked(cid: String, title: String) {
        // Works on a clone so the view model's own filter stays unchanged. cidList is emptied so
        // that the single cid of the tapped section alone selects the category.
        val filter = publicationsIssuesViewModel.filter.run {
            clone().apply {
                this.title = title
                this.cidList = emptyList()
                this.cid = cid
            }
        }
        ServiceLocator.getInstance().navigationController.openPublicationsList(
            routerFragment,
            filter,
            true,
            false
        )
    }

    /**
     * Left empty, because this screen has no search field whose focus needs clearing.
     */
    override fun clearSearchFocusIfNeeded() {}

}
