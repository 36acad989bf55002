package com.lanvinix.pressreader.android.presentation.ui.screens.category

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.lanvinix.pressreader.android.IssueDownloader
import com.lanvinix.pressreader.android.di.CatalogComponent
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryEntity
import com.lanvinix.pressreader.android.presentation.ui.component.PressReaderCatalogAppBar
import com.lanvinix.pressreader.android.presentation.ui.component.filter.CatalogFiltersView
import com.lanvinix.pressreader.android.presentation.ui.theme.PressReaderTheme
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.fragment.BaseFragment
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class PublicationsCategoryFragment : BaseFragment() {
    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory
    private val viewModel: PublicationsCategoryViewModel by viewModels { viewModelProvider }
    private lateinit var issueDownloader: IssueDownloader

    /**
     * Read once on first access; later changes to the arguments bundle are not seen.
     */
    private val categoryEntity by lazy {
        arguments?.let {
            // On API 33 and above the typed getParcelable is used; older levels fall back to the
            // untyped call and a safe cast, giving null on a type mismatch.
            if (android.os.Build.VERSION.SDK_INT >= 33) {
                it.getParcelable<PublicationCategoryEntity>(TITLE, PublicationCategoryEntity::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<Parcelable>(TITLE) as? PublicationCategoryEntity
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection must happen before viewModel is first touched, because the lazy viewModels
        // delegate needs viewModelProvider.
        CatalogComponent.component.inject(this)
        // Needs an attached activity, so this is built here rather than at construction; both
        // finish callbacks are no-ops.
        issueDownloader = IssueDownloader(
            requireActivity(),
            onFinishBackgroundDownloadFunc = {},
            onFinishDownloadFunc = {}
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties the composition to the view lifecycle so it is disposed when the fragment view
            // is destroyed, not when the fragment is.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                PressReaderTheme {
                    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
                    // Starts as null until the first status is emitted.
                    val hotSpotStatus by viewModel.hotSpotStatus.collectAsStateWithLifecycle(null)
                    val pagingState by viewModel.pagingState.collectAsStateWithLifecycle()
                    // Pinned behavior keeps the app bar in place while content scrolls; the nested
                    // scroll connection below feeds it scroll events.
                    val appBarScrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()

                    Scaffold(
                        modifier = Modifier
                            .fillMaxSize()
                            .nestedScroll(appBarScrollBehavior.nestedScrollConnection),
                        topBar = {
                            PressReaderCatalogAppBar(
                                scrollBehavior = appBarScrollBehavior,
                                title = uiState.categoryEntity?.title.orEmpty(),
                                onSearchClick = {
                                    ServiceLocator.getInstance().navigationController.openTabbedSearch(this@PublicationsCategoryFragment.routerFragment, false)
                                },
                                onBackButtonClick = { finish() },
                            )
                        },
                        content = { contentPadding ->
                            PublicationsCategoryScreen(
                                modifier = Modifier.padding(contentPadding),
                                uiState = uiState,
                                pagingState = pagingState,
                                iHotSpotStatus = hotSpotStatus,
                                onAction = viewModel::handleAction,
                                onReadyToLoadMore = viewModel::readyToLoadMore,
                                reloadCategory = viewModel::reloadCategory
                            )
                        }
                    )

                    // Drawn after the Scaffold so the filter panel overlays the whole screen,
                    // sliding in from and out to the bottom over 300 ms.
                    AnimatedVisibility(
                        visible = uiState.isFiltersViewVisible,
                        enter = slideInVertically(
                            animationSpec = androidx.compose.animation.core.tween(300),
                            initialOffsetY = { it }
                        ),
                        exit = slideOutVertically(
                            animationSpec = androidx.compose.animation.core.tween(300),
                            targetOffsetY = { it }
                        )
                    ) {
                        // Nothing is shown inside the panel while no filter is selected, even if
                        // it is visible.
                        uiState.selectedFilter?.let {
                            CatalogFiltersView(
                                filterType = it,
                                selectedFilterOffset = uiState.filterOffset,
                                onFilterApply = { filterItem ->
                                    viewModel.handleAction(Action.OnFilterCategoryClicked(it, filterItem))
                                },
                                onFilterClose = { viewModel.handleAction(Action.OnFiltersClosed) }
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with (viewModel) {
            val effects = effect
            val lifecycleOwner = viewLifecycleOwner
            // Effects are only handled while the view is resumed
            lifecycleOwner.lifecycleScope.launch {
                // Collection stops below RESUMED and restarts on resume, so navigation and
                // downloads never start while the fragment is paused; collectLatest drops handling
                // of an older effect when a newer one arrives.
                lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    effects.collectLatest { effect ->
                        when (effect) {
                            is Effect.OnCategoryOpen -> {
                                // Opens a nested category with the same argument key this fragment
                                // reads, so the new instance finds its entity under TITLE.
                                pageController.openPublicationsCategory(
                                    routerFragment,
                                    bundleOf(TITLE to effect.categoryEntity))
                            }
                            is Effect.OnPublicationOpen -> {
                                // The date is sent as epoch milliseconds, or null when the effect
                                // has no date.
                                pageController.openPublicationsDetailsNew(
                                    context = dialogRouter,
                                    parameters = bundleOf(
                                        "issue_cid" to effect.cid,
                                        "issue_date" to effect.date?.time,
                                    )
                                )
                            }

                            is Effect.OnBookOpen -> pageController.openBookDetailsFragment(
                                context = dialogRouter,
                                bookID = effect.bookId
                            )
                            is Effect.OnPublicationDownloadClick -> {
                                // Downloads started here are never limited to Wi-Fi, never marked
                                // as fully downloaded and never notify on finish.
                                issueDownloader.handleDownloadClick(
                                    issueCid = effect.cid,
                                    issueDate = effect.date,
                                    service = effect.service,
                                    action = effect.action,
                                    isDateFullyDownloaded = false,
                                    isWifiOnly = false,
                                    notifyOnFinish = false
                                )
                            }
                        }
                    }
                }
            }
        }
        // Runs on every view creation, so a view recreated after a back-navigation sends the
        // category again; a null entity is passed through as is when arguments are missing or hold
        // another type.
        viewModel.handleAction(Action.SetCurrentCategory(categoryEntity))
    }

    companion object {
        /**
         * Argument key shared by newInstance callers and the nested category navigation; its value
         * is the parcelable entity, not a title string.
         */
        private const val TITLE = "category_type"
        /**
         * The bundle is used as given; a null bundle leaves categoryEntity null.
         */
        fun newInstance(arguments: Bundle?) = PublicationsCategoryFragment().apply {
            setArguments(arguments)
        }

        const val TAG = "PublicationsCategoryFragment"
    }

}
