/*
 * Hosts the publications screen as a router whose single root is either the online catalog or the
 * local hub, depending on the view model's isOnlineServiceCatalogEnabled. Injection in onAttach
 * supplies the factory that onCreateView uses to get the view model, whose actionRequest and
 * loading are observed against the view lifecycle. Once the view exists, bindView sets the root
 * and the view model is told the view is ready. Filter and search clicks from child screens arrive
 * through the Listener callbacks and go to pageController. A main-router listener clears search
 * screens from the back stack when this fragment is detached.
 */
package com.evsanor.pressreader.android.publications.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.lanvinix.pressreader.android.presentation.ui.screens.PublicationsCatalogFragment
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.di.PublicationsControllerComponent
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.navigation.NavigationBarController
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.vm.PublicationsActionRequest
import com.evsanor.pressreader.android.publications.vm.PublicationsViewModel
import com.evsanor.pressreader.android.utils.extensions.SimpleFragmentListener
import com.evsanor.pressreader.android.view.LoadingStatusView
import javax.inject.Inject
import timber.log.Timber

open class PublicationsFragment : RouterFragment(), BasePublicationsFragment.Listener {

    /**
     * Evaluated on first use, so it reflects the arguments and configuration present at that
     * point, not later changes.
     */
    private val isHome: Boolean by lazy {
        // True when the arguments mark it as home or the configuration hides the local store, so
        // hiding the store makes this screen home even without the argument.
        args.getBoolean(ARG_IS_HOME) || !ServiceLocator.getInstance().appConfiguration.showLocalStore()
    }

    protected open fun isHomeScreen() = isHome

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    private lateinit var viewModel: PublicationsViewModel

    // When this fragment is detached, pops back stack entries until every search screen is gone
    private val routerChangeListener: SimpleFragmentListener = SimpleFragmentListener().apply {
        onDetached { _, fragment ->
            if (fragment == this@PublicationsFragment) {
                // Pops from the top, counting down only on SearchFragment entries. Example: with
                // [A, Search, B, Search] the count is 2. The top Search brings it to 1, B is
                // popped with no change, and the next Search brings it to 0, leaving [A]. A
                // failing pop is logged and ends the loop.
                var searchCount = backstack.count { it is SearchFragment }
                while (searchCount > 0) {
                    if (backstack.last() is SearchFragment)
                        searchCount--
                    try {
                        popBackStack()
                    } catch (e: Exception) {
                        Timber.e(e)
                        break
                    }
                }
                mainRouter?.removeChangeListener(routerChangeListener)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Relies on viewModelProvider having been injected in onAttach, which runs before
        // onCreateView. The model is scoped to this fragment's own viewModelStore.
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider).get(PublicationsViewModel::class.java)
        observeModel()
        return inflater.inflate(R.layout.local_store_hub, container, false) as ViewGroup
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        PublicationsControllerComponent.getComponent().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered once here and removed when this fragment is detached from the main router.
        mainRouter?.addChangeListener(routerChangeListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindView()
        viewModel.onViewReady()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun observeModel() {
        viewModel.actionRequest.observe(viewLifecycleOwner) {
            // A request is handled only when its take() returns non-null.
            if (it.take() != null) handleRequest(it)
        }

        // The loading view is looked up on every change, and the safe calls skip the update while
        // there is no view.
        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            view?.findViewById<LoadingStatusView>(R.id.hub_loading_status_view)?.isVisible = isLoading
        }
    }

    private fun bindView() {
        // The root is set only while the router holds nothing, so a recreated view keeps its
        // existing child stack.
        if (!isNotEmpty) {
            // When arguments exist, that same Bundle is written to and handed to the child, so
            // ARG_IS_HOME also ends up in this fragment's arguments.
            val localArgs = arguments ?: Bundle()
            setRoot(
                if (viewModel.isOnlineServiceCatalogEnabled) {
                    PublicationsCatalogFragment.newInstance(localArgs.apply {
                        putBoolean(ARG_IS_HOME, isHomeScreen())
                    })
                } else {
                    PublicationsHubFragment.newInstance(localArgs.apply {
                        putBoolean(ARG_IS_HOME, isHomeScreen())
                        putString("product_id", getString("product_id"))
                    })
                }
            )
        }
    }

    override fun onResume() {
        super.onResume()
        if (isHomeScreen()) {
            navController.setNavigationButtonActive(this, NavigationBarController.NavigationBarButtonName.HOME)
        } else {
            navController.setNavigationButtonActive(this, NavigationBarController.NavigationBarButtonName.LOCAL_STORE)
        }
    }

    override fun onFilterClicked(filter: NewspaperFilter, view: View?) {
        // A filter with a cid opens that publication's order screen directly, with no date.
        if (filter.cid != null) {
            pageController.openNewOrder(dialogRouter, filter.cid, extraDate = null)
        } else {
            // In this branch cid is null, so isSearch is true only when cidList or
            // featuredByHotSpotCidList has entries. The list opens with the search flag set and
            // the other flag cleared, or the reverse.
            val isSearch = filter.cid != null || filter.cidList.isNotEmpty() || filter.featuredByHotSpotCidList.isNotEmpty()
            // A book filter without a booksFilter opens the books list instead of the publications
            // list.
            if (filter.type == Newspaper.NewspaperType.Book && filter.booksFilter == null) {
                pageController.openBooksList(this@PublicationsFragment, filter)
            } else {
                pageController.openPublicationsList(
                    this@PublicationsFragment,
                    filter,
                    isSearch,
                    !isSearch
                )
            }
        }
    }

    override fun onSearchClicked(filter: NewspaperFilter, view: View?) {
        // Unlike onFilterClicked, this check does not look at featuredByHotSpotCidList.
        val isSearch = filter.cid != null || filter.cidList.isNotEmpty()
        pageController.openSearch(this@PublicationsFragment, false, filter, !isSearch)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result only to the first PublicationsHubFragment child, if there is one.
        // Other children are not notified.
        childFragmentManager.fragments.firstOrNull { it is PublicationsHubFragment }?.apply {
            onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun handleRequest(request: PublicationsActionRequest) {
        when (request) {
            is PublicationsActionRequest.ReloadRoot -> popToRoot()
        }
    }

    companion object {
        const val ARG_IS_HOME = "IS_HOME"

        fun newInstance(args: Bundle?) =
            PublicationsFragment().apply {
                arguments = args
            }
    }
}
