/*
 * Runs a publication search screen through a view model that takes actions and sends back states
 * and one-off effects. Dependencies are injected in onAttach. initViews then builds the view model
 * from the fragment arguments and collects its state and effect flows while the view is resumed.
 * Each text change becomes a SearchCharacter action, and both search-bar icons send OnBackPressed,
 * which comes back as a NavigateBack effect. States switch between the results list and a loading
 * or status view. The search field loses focus on vertical scrolling and when the dialog router
 * reports an attach.
 */
package com.evsanor.pressreader.android.publications.ui.search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.di.PublicationsControllerComponent
import com.evsanor.pressreader.android.extenstions.toGone
import com.evsanor.pressreader.android.extenstions.toVisible
import com.evsanor.pressreader.android.fragment.BaseBindingFragment
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.analytics.AnalyticsHelper
import com.evsanor.pressreader.android.publications.databinding.FragmentPublicationsSearchBinding
import com.evsanor.pressreader.android.publications.ui.search.PublicationSearchContract.Action
import com.evsanor.pressreader.android.publications.ui.search.PublicationSearchContract.Effect
import com.evsanor.pressreader.android.publications.ui.search.PublicationSearchContract.State
import com.evsanor.pressreader.android.publications.vm.SearchResultVM
import com.evsanor.pressreader.android.utils.extensions.SimpleFragmentListener
import com.evsanor.pressreader.android.view.SearchView
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import timber.log.Timber
import javax.inject.Inject

class PublicationsSearchFragment(arguments: Bundle) :
    BaseBindingFragment<FragmentPublicationsSearchBinding>(arguments) {

    companion object {
        /**
         * Argument keys: KEY_SHOW_ONLY_TITLES is read as a boolean that defaults to false, and
         * KEY_FILTER as a parcelable NewspaperFilter that falls back to Mode.All when absent.
         */
        const val KEY_SHOW_ONLY_TITLES = "onlyTitles"
        const val KEY_FILTER = "filter"
    }

    private lateinit var viewModel: PublicationsSearchViewModel
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPublicationsSearchBinding
        get() = FragmentPublicationsSearchBinding::inflate

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection must happen here, before initViews reads the lateinit viewModelProvider, or
        // that read would throw.
        PublicationsControllerComponent.component.inject(this)
    }

    override fun FragmentPublicationsSearchBinding.initViews() {
        // Runs first because bindSearchView reads the query from the view model.
        initializeViewModel()

        val topOffset = resources.getDimensionPixelOffset(R.dimen.publications_start_section_spacing)
        searchPublicationsView.setTopOffset(topOffset)

        addOnScrollListener()
        bindSearchView()

        // Registered once per view and removed in onDestroyView, so the listener never touches a
        // binding that has been destroyed.
        dialogRouter?.addChangeListener(dialogRouterChangeListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dialogRouter?.removeChangeListener(dialogRouterChangeListener)
    }

    private fun addOnScrollListener() {
        binding.searchPublicationsView.itemsRecycler.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only vertical movement clears focus; a purely horizontal scroll has dy equal to
                // 0 and is ignored.
                if (dy != 0) {
                    binding.searchSearch.clearSearchFocusIfNeeded()
                }
            }
        })
    }

    private fun bindSearchView() {
        binding.searchSearch.apply {
            // Restores the query the view model already holds, so a recreated view shows the same
            // text.
            setText(viewModel.getSearchQuery())
            requestSearchFocus()

            setListener(object : SearchView.Listener {
                // Clear, focus-cleared and submit callbacks do nothing, because searching is
                // driven entirely by onTextChanged.
                override fun onClear() = Unit

                override fun onTextChanged(newText: String) {
                    viewModel.setAction(Action.SearchCharacter(newText))
                }

                override fun onFocusCleared() = Unit

                override fun onSubmit() = Unit
            })

            showBackIcon = true
            // Both icons route back through the view model, which decides when to emit
            // NavigateBack.
            overrideMagIconClick {
                viewModel.setAction(Action.OnBackPressed)
            }
            overrideSearchCloseClick {
                viewModel.setAction(Action.OnBackPressed)
            }
        }
    }

    private fun initializeViewModel() {
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider).get(
            PublicationsSearchViewModel::class.java
        )

        viewModel.init(
            args.getParcelable(KEY_FILTER) ?: NewspaperFilter(NewspaperFilter.Mode.All),
            args.getBoolean(KEY_SHOW_ONLY_TITLES, false)
        )

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view leaves RESUMED and restarts on resume. collectLatest
            // cancels a handler that is still running when a newer value arrives.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.viewState.collectLatest(::processViewState)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.effect.collectLatest(::processViewEffect)
            }
        }

        // This observer only logs, and it is registered with the fragment itself as lifecycle
        // owner.
        viewModel.searchResult.observe(this) {
            Timber.v("Search observing start")
        }
    }

    internal fun processViewState(state: State) {
        // Runs on every delivered state, including Idle and Loading, with the current filter and
        // query.
        AnalyticsHelper.trackAction(
            requireActivity(),
            viewModel.getFilter(),
            viewModel.getSearchQuery()
        )

        when (state) {
            is State.Idle -> {
                binding.searchLoadingStatusView.hideElements()
            }
            is State.Loading -> {
                binding.searchPublicationsView.toGone()
                binding.searchLoadingStatusView.showProgress()
            }
            is State.SearchResultProvided -> {
                // An empty newspapers list shows the error text instead of results.
                if (state.result.newspapers.isEmpty()) {
                    handleEmptySearchResult()
                } else {
                    handleSearchResult(state.result)
                    binding.searchLoadingStatusView.hideElements()
                }
            }
            is State.SearchError -> {
                binding.searchPublicationsView.toGone()
                binding.searchLoadingStatusView.showText(state.error, state.canTryAgain)
            }
        }
    }

    private fun handleSearchResult(result: SearchResultVM) {
        val results = result.newspapers
        binding.searchLoadingStatusView.hideElements()
        binding.searchPublicationsView.bind(results, viewModel.baseUrl, viewModel.getFilter().mode)
        binding.searchPublicationsView.toVisible()
    }

    private fun handleEmptySearchResult() {
        val possibleTitlesErrorMessageStringRes =
            R.string.onboarding_error_searching_publications
        // The query is substituted into the resource string's format placeholder. For example, a
        // query of "abc" appears inside the message.
        val titlesSearchResultErrorMessage = String.format(
            getString(possibleTitlesErrorMessageStringRes),
            viewModel.getSearchQuery()
        )
        // Binding an empty list clears any results left from an earlier query.
        binding.searchPublicationsView.bind(
            emptyList(),
            viewModel.baseUrl,
            viewModel.getFilter().mode
        )
        binding.searchLoadingStatusView.showText(titlesSearchResultErrorMessage)
    }

    internal fun processViewEffect(effect: Effect) {
        when (effect) {
            // activity is null once the fragment is detached, so the effect is then dropped.
            Effect.NavigateBack -> activity?.onBackPressed()
        }
    }

    /**
     * Created when the fragment is constructed, so it is ready before initViews registers it.
     */
    private val dialogRouterChangeListener = SimpleFragmentListener().apply {
        onAttached { _, _, _ ->
            binding.searchSearch.clearSearchFocusIfNeeded()
        }
    }
}
