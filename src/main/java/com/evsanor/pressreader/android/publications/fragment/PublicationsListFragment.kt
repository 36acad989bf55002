/*
 * A fragment that shows a paged list of publications for the NewspaperFilter passed in its
 * arguments. onAttach injects the dependencies. onViewCreated then creates and starts observing
 * the view model before bindView looks up the toolbar, list and hotspot views, because bindView
 * reads viewModel's haveIssues and filter. Search results and co-branding updates from the view
 * model flow through showNewspapers and bindToolbar into PublicationsListView. Toolbar callbacks
 * send view mode, sort and search actions back. The last chosen ViewMode is stored in viewMode, so
 * later re-renders from observers keep it.
 */
package com.evsanor.pressreader.android.publications.fragment

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.hotzone.HotzoneController
import com.evsanor.pressreader.android.core.hotzone.ui.HotSpotFloatingButton
import com.evsanor.pressreader.android.di.PublicationsControllerComponent
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.extenstions.doOnLayoutCompat
import com.evsanor.pressreader.android.localstore.LocalStoreFilterAdapter
import com.evsanor.pressreader.android.localstore.ViewMode
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.adapter.PublicationAdapter
import com.evsanor.pressreader.android.publications.analytics.AnalyticsHelper
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar
import com.evsanor.pressreader.android.publications.view.PublicationsListView
import com.evsanor.pressreader.android.publications.vm.BasePublicationsFilterableViewModel
import com.evsanor.pressreader.android.publications.vm.FilterableViewModel
import com.evsanor.pressreader.android.publications.vm.PublicationsListViewModel
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.pressreader.android.view.WebContentType
import com.evsanor.pressreader.android.view.bind
import javax.inject.Inject

/**
 * List screen that adds the search toolbar, endless paging, co-branding header and hotspot banner
 * on top of BasePublicationsFragment.
 */
class PublicationsListFragment : BasePublicationsFragment() {

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory
    @Inject
    lateinit var appConfiguration: AppConfiguration

    override lateinit var viewModel: PublicationsListViewModel

    /**
     * Nullable and cleared in onDestroyView, so every use goes through a safe call and becomes a
     * no-op once the view is gone.
     */
    private var publicationsListView: PublicationsListView? = null
    private var hotSpotFloatingButton: HotSpotFloatingButton? = null

    @Inject
    lateinit var hotzoneController: HotzoneController

    companion object {

        /**
         * Argument keys read by initializeViewModel and showPopupOnMissingContent.
         */
        const val KEY_FILTER = "filter"
        const val KEY_HAVE_ISSUES = "haveIssues"
        const val KEY_SHOW_ONLY_TITLES = "onlyTitles"
        const val KEY_SHOW_POPUP_ON_MISSING_CONTENT = "showPopupOnMissingContent"

        /**
         * The Bundle is used as-is as the fragment arguments, so callers must fill it with the
         * KEY_ constants.
         */
        fun newInstance(args: Bundle): PublicationsListFragment {
            return PublicationsListFragment().apply { arguments = args }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Must come before onViewCreated, which reads the lateinit injected fields.
        PublicationsControllerComponent.component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedViewState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_publications_list, container, false)
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        initializeViewModel()

        // For builds where appBuild.isKyoskoymas is true, the toolbar is bound once before
        // bindView runs.
        if (ServiceLocator.getInstance().appConfiguration.appBuild.isKyoskoymas)
            bindToolbar(null)
        bindView(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops hotspot updates that would otherwise touch views of the destroyed layout.
        hotzoneController.onUnregisterObserver()

        publicationsListView = null
    }

    override fun getCategoriesImageUrl() = viewModel.categoriesImageUrl

    private fun bindView(view: View) {
        with(view.findViewById<PublicationsListToolbar>(R.id.publications_list_toolbar)) {
            mainToolbar = this
            filterView = view.findViewById(R.id.filter_view)
            publicationsListView =
                view.findViewById(R.id.publications_list_view)
            // Comparing with true treats a null haveIssues as false.
            publicationsListView?.haveIssues = viewModel.haveIssues == true
            publicationsListView?.setListener(object : PublicationsListView.Listener {
                override fun onRecyclerViewAtTheEnd(view: PublicationsListView) {
                    // Reaching the end of the list asks the view model for the next page, which
                    // later arrives through searchResult.
                    viewModel.onPublicationsEndReached()
                }
            })
            // Search is shown only if the details search flag is on and either categories may show
            // search or the filter has no category applied.
            setSearchIconVisible((view.resources.getBoolean(R.bool.publications_toolbar_show_search_in_categories) || !isCategoryFilterApplied(viewModel.filter)) && view.resources.getBoolean(
                    R.bool.publications_details_search_enabled))
            // The top offset is applied after layout so the list starts below the toolbar's
            // section spacing.
            doOnLayoutCompat {
                val topOffset =
                    it.resources.getDimensionPixelOffset(R.dimen.publications_start_section_spacing)
                publicationsListView?.setTopOffset(topOffset)
            }
            setOnBackClickListener { routerFragment?.popBackStack() }
            view.findViewById<LoadingStatusView>(R.id.publications_list_loading_status_view)?.button?.setOnClickListener {
                viewModel.onTryAgainPressed()
            }
            // The base listener is captured here once, and onSearchClicked forwards to this
            // captured value.
            val listener = listener
            setDetailsListener(object : PublicationsListToolbar.Listener {
                override fun onViewModeChanged(mode: ViewMode) {
                    // In books mode, view mode changes from the toolbar are ignored, so both the
                    // stored mode and the list mode stay unchanged.
                    if (!viewModel.isBooksMode()) {

                        showNewspapers(mode)
                        publicationsListView?.setMode(mode)
                    }
                }

                override fun onSortChanged(filter: NewspaperFilter) {
                   if (!viewModel.isBooksMode()) {
                       viewModel.onSortChanged(filter)
                   }
                }

                override fun onSearchClicked(filter: NewspaperFilter) {
                    val parent = parentFragment
                    // Without a parent implementing Listener, search opens directly. The last
                    // argument is false when a cid or a non-empty cidList narrows the filter, for
                    // example a filter with cid set, and true otherwise.
                    if (parent == null || parent !is BasePublicationsFragment.Listener) {
                        val isSpecificPublication = filter.cid != null || filter.cidList.isNotEmpty()
                        pageController.openSearch(
                            routerFragment, false,
                            filter, !isSpecificPublication
                        )
                    } else listener?.onSearchClicked(filter)
                }

            })
        }

        hotSpotFloatingButton = view.findViewById(R.id.hotSpot)
        subscription.add(hotzoneController.registerObserver {
            // Only a pair whose second value is true in smart edition mode updates the banner and
            // button.
            if (it.second && appConfiguration.appMode.isSmartEdition){

                view.findViewById<View>(R.id.hotspot_banner).visibility = when (it.first.status) {
                    // Status 1 hides the banner. Any other status shows it.
                    1 -> View.GONE
                    else -> View.VISIBLE
                }

                hotSpotFloatingButton?.initResource(it.first)
            }
        })
        // Seeds the button with the controller's last known status so it is not blank until the
        // first callback.
        hotSpotFloatingButton?.initResource(hotzoneController.lastStatus)
    }

    override fun bindToolbar(topLevelFilters: List<LocalStoreFilterAdapter.Item>?, forceTopLevelFilters: Boolean) {
        // Once a search result with data exists, the toolbar is built from its filter and facets.
        // Top-level filters are passed only when forceTopLevelFilters is true. The content type is
        // HOME when the parent's arguments contain "IS_HOME" and EXPLORE otherwise.
        val searchResult = viewModel.searchResult.value
        if (searchResult != null && searchResult !is Resource.Uninitialized) {
            searchResult.data()?.let { searchResultVM ->
                mainToolbar?.bind(
                    viewModel as FilterableViewModel,
                    searchResultVM.filter,
                    searchResultVM.countries,
                    searchResultVM.categories,
                    searchResultVM.languages,
                    searchResultVM.regions,
                    if (forceTopLevelFilters) topLevelFilters else null,
                    if (parentFragment?.arguments?.containsKey("IS_HOME") == true)
                        WebContentType.HOME
                    else
                        WebContentType.EXPLORE,
                    searchResultVM.customCategories,
                    searchResultVM.bookCategories ?: emptyList(),
                    searchResultVM.hideFilters
                )
            }
        } else {
            // Before any result arrives, the base class binds the toolbar.
            super.bindToolbar(topLevelFilters, forceTopLevelFilters)
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()

        // Re-renders with the stored mode, which defaults to Grid or is the last one chosen from
        // the toolbar.
        showNewspapers(mode = viewMode)

        viewModel.filterLiveData.observe(viewLifecycleOwner) {
            bindToolbar(null)
        }

        viewModel.searchResult.observe(viewLifecycleOwner) { searchResult ->
            bindToolbar(null)
            showNewspapers(mode = viewMode)
        }

        // Loader rows are removed and a CoBranding header is prepended only if the first row is
        // not one already. For example, [A, Loader] becomes [CoBranding(item), A], while
        // [CoBranding, A] is left untouched.
        viewModel.coBrandingConfigurationLiveDate.observe(viewLifecycleOwner) { item ->
            // items of type 16 are dropped from the current list
            val newItems = publicationsListView?.itemsRecycler?.adapter.let {
                (it as? PublicationAdapter)?.currentList?.filter {
                    (it as HubItemView).type != HubItemView.Loader.Type
                }
            } ?: arrayListOf()
            val first = newItems.firstOrNull() as? HubItemView
            if (first !is HubItemView.CoBranding) {
                val items = listOf(HubItemView.CoBranding(item)) + newItems
                publicationsListView?.bind(items, viewModel.baseUrl, viewModel.filter.mode)
            }
        }
    }

    /**
     * Intentionally left empty for this screen.
     */
    override fun clearSearchFocusIfNeeded() {
       // not need
    }

    private fun initializeViewModel() {
        // Scoped to the fragment's own viewModelStore.
        viewModel =
            ViewModelProvider(viewModelStore, viewModelProvider).get(PublicationsListViewModel::class.java)

        // init runs only when a filter argument is present, and the two booleans default to false
        // when missing.
        args.getParcelable<NewspaperFilter>(KEY_FILTER)?.let { filter ->
            viewModel.init(
                filter,
                args.getBoolean(KEY_HAVE_ISSUES),
                args.getBoolean(KEY_SHOW_ONLY_TITLES)
            )
        }

        observeViewModel()
    }

    /**
     * Defaults to false, so the missing-content dialog appears only when a caller asks for it.
     */
    private fun showPopupOnMissingContent(): Boolean =
        args.getBoolean(KEY_SHOW_POPUP_ON_MISSING_CONTENT, false)

    /**
     * Remembered even while the view is missing, so a later render uses the latest mode.
     */
    private var viewMode: ViewMode = ViewMode.Grid

    private fun showNewspapers(mode: ViewMode) {
        viewMode = mode
        // With no view yet, only the mode is stored, and rendering waits for an observer callback.
        if (view == null) return
        val searchResult = viewModel.searchResult.value
        if (searchResult == null || searchResult is Resource.Uninitialized) return

        if (searchResult is Resource.Loaded) {
            // items of type 16 are dropped from the current list
            val newItems = publicationsListView?.itemsRecycler?.adapter.let {
                (it as? PublicationAdapter)?.currentList?.filter {
                    (it as HubItemView).type != HubItemView.Loader.Type
                }
            } ?: arrayListOf()

            // Rows are ordered as an optional CoBranding header from the result, then the current
            // rows without loaders, then the newly loaded newspapers. For example, an empty list
            // with a co-branding config and newspapers [A, B] gives [CoBranding, A, B].
            val items = (searchResult.data()?.coBrandingConfiguration?.let { listOf(HubItemView.CoBranding(it)) }
                        ?: emptyList()) +
                    newItems +
                    ((searchResult.data()?.newspapers) ?: emptyList())

            publicationsListView?.bind(items, viewModel.baseUrl, viewModel.filter.mode)
            AnalyticsHelper.trackAction(requireActivity(), viewModel.filter)

            // The dialog cannot be cancelled. OK dismisses it and navigates to the local store
            // through the router fragment.
            if (items.isEmpty() && showPopupOnMissingContent()) {

                AlertDialog.Builder(requireActivity())
                    .setCancelable(false)
                    .setMessage(getString(R.string.deeplink_content_not_found))
                    .setPositiveButton(requireActivity().getString(R.string.btn_ok)) { dialogInterface, _ ->
                        dialogInterface.dismiss()
                        ServiceLocator.getInstance().navigationController.openLocalStore(routerFragment)
                    }
                    .show()
            }
        }
        // The status view is bound only when the result has data with offset 0, meaning the first
        // page. Later pages never change it.
        if (searchResult.data()?.offset == 0) {
            searchResult.bind(
                view?.findViewById(R.id.publications_list_loading_status_view)
            )
        }
    }

}
