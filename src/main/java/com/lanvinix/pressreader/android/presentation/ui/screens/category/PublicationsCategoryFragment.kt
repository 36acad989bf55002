/*
 * Shows one publication category as a Compose grid inside a fragment and routes the user's actions
 * to the view model and its effects on to navigation and downloads. The category entity comes from
 * the fragment arguments and is handed to the view model once the view exists. The fragment
 * collects the view model's UI, paging and hotspot flows into Compose state, which drives the
 * grid, a filter overlay sliding up from the bottom and a hotspot button. Taps in the screen
 * become Action values for the view model. The view model answers with Effect values, which the
 * fragment handles only while its view is resumed.
 */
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
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.integerResource
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.evsanor.pressreader.android.catalog.R
import com.evsanor.pressreader.android.core.hotzone.model.Status
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.lanvinix.pressreader.android.IssueDownloader
import com.lanvinix.pressreader.android.di.CatalogComponent
import com.lanvinix.pressreader.android.domain.model.issue.IssueDownloadState
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryEntity
import com.lanvinix.pressreader.android.presentation.ui.component.CoBrandingBanner
import com.lanvinix.pressreader.android.presentation.ui.component.HotSpotButton
import com.lanvinix.pressreader.android.presentation.ui.component.PressReaderCatalogAppBar
import com.lanvinix.pressreader.android.presentation.ui.component.PublicationGridItem
import com.lanvinix.pressreader.android.presentation.ui.component.PublicationGridItemProgress
import com.lanvinix.pressreader.android.presentation.ui.component.PublicationItemError
import com.lanvinix.pressreader.android.presentation.ui.component.filter.CatalogFiltersView
import com.lanvinix.pressreader.android.presentation.ui.component.filter.CatalogTopLevelFilterSection
import com.lanvinix.pressreader.android.presentation.ui.model.base.CatalogListItem
import com.lanvinix.pressreader.android.presentation.ui.model.filter.CatalogTopLevelFilterItem
import com.lanvinix.pressreader.android.presentation.ui.model.paging.PagingState
import com.lanvinix.pressreader.android.presentation.ui.model.publications.BookItem
import com.lanvinix.pressreader.android.presentation.ui.model.publications.PublicationItem
import com.lanvinix.pressreader.android.presentation.ui.theme.PressReaderTheme
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

class PublicationsCategoryFragment : BaseFragment() {
    /**
     * Filled by CatalogComponent in onAttach; the viewModels delegate reads it only on first
     * access to viewModel, so that access must come after onAttach.
     */
    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory
    private val viewModel: PublicationsCategoryViewModel by viewModels { viewModelProvider }
    /**
     * Built in onAttach from the hosting activity with no-op callbacks, so it starts downloads but
     * neither opens an issue nor reports state changes back here.
     */
    private lateinit var issueDownloader: IssueDownloader

    /**
     * Resolved once, on first use, from the bundle stored under TITLE. It is null when the
     * fragment has no arguments, the key is absent or the stored parcelable is of another type.
     */
    private val categoryEntity by lazy {
        arguments?.let {
            // Android 13 and above offer the class-checked getParcelable; older versions use the
            // untyped call plus a safe cast, which yields null on a type mismatch rather than
            // throwing.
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
        CatalogComponent.component.inject(this)
        issueDownloader = IssueDownloader(
            requireActivity(),
            startNewspaper = {},
            handleDownloadStateChange = {}
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The composition is disposed with the view tree's lifecycle rather than the fragment's,
        // so it is rebuilt along with the view when the fragment returns from the back stack.
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                PressReaderTheme {
                    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
                    // Starts as null, so the hotspot button stays hidden until the status flow
                    // emits.
                    val hotSpotStatus by viewModel.hotSpotStatus.collectAsStateWithLifecycle(null)
                    val pagingState by viewModel.pagingState.collectAsStateWithLifecycle()
                    // A pinned behaviour keeps the app bar in place; its nested scroll connection
                    // is attached to the Scaffold so the bar still reacts to the grid's scrolling.
                    val appBarScrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()

                    Scaffold(
                        modifier = Modifier
                            .fillMaxSize()
                            .nestedScroll(appBarScrollBehavior.nestedScrollConnection),
                        topBar = {
                            PressReaderCatalogAppBar(
                                scrollBehaviour = appBarScrollBehavior,
                                title = uiState.categoryEntity?.title.orEmpty(),
                                onSearchClick = {
                                    ServiceLocator.getInstance().navigationController.openTabbedSearch(this@PublicationsCategoryFragment.routerFragment, false)
                                },
                                onBackClick = { finish() },
                            )
                        },
                        content = { contentPadding ->
                            PublicationsCategoryScreen(
                                modifier = Modifier.padding(contentPadding),
                                uiState = uiState,
                                pagingState = pagingState,
                                status = hotSpotStatus,
                                handleAction = viewModel::handleAction,
                                readyToLoadMore = viewModel::readyToLoadMore,
                                reloadCategory = viewModel::reloadCategory
                            )
                        }
                    )

                    // Declared after the Scaffold, so the filter panel draws on top of the whole
                    // screen. Offsets of the full height make it slide in from below and leave the
                    // same way, over 300 ms each.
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
                        // Nothing is drawn inside the animation unless a top-level filter is
                        // selected, even while the visible flag is true.
                        uiState.selectedFilter?.let {
                            CatalogFiltersView(
                                topLevelFilter = it,
                                offset = uiState.filterOffset,
                                onFilterClicked = { filterItem ->
                                    viewModel.handleAction(Action.OnFilterCategoryClicked(it, filterItem))
                                },
                                onClose = { viewModel.handleAction(Action.OnFiltersClosed) }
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
            // The view lifecycle owner is used so that collection stops when the view is
            // destroyed, even if the fragment instance stays alive on the back stack.
            val lifecycleOwner = viewLifecycleOwner
            // Effects are only handled while the view is resumed
            lifecycleOwner.lifecycleScope.launch {
                lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    // collectLatest cancels handling of an effect when a newer one arrives; every
                    // branch here only starts navigation or a download call.
                    effects.collectLatest { effect ->
                        when (effect) {
                            is Effect.OnCategoryOpen -> {
                                // A subcategory is pushed through the same router as this page,
                                // with its entity stored under TITLE, which is the key
                                // categoryEntity reads back.
                                pageController.openPublicationsCategory(
                                    routerFragment,
                                    bundleOf(TITLE to effect.categoryEntity))
                            }
                            is Effect.OnPublicationOpen -> {
                                // Details open through the dialog router, with the issue date
                                // passed as the time value of the date, or null when the effect
                                // has no date.
                                pageController.openPublicationsDetailsNew(
                                    routerFragment = dialogRouter,
                                    bundle = bundleOf(
                                        "issue_cid" to effect.cid,
                                        "issue_date" to effect.date?.time,
                                    )
                                )
                            }

                            is Effect.OnBookOpen -> pageController.openBookDetailsFragment(
                                routerFragment = dialogRouter,
                                bookId = effect.bookId
                            )
                            is Effect.OnPublicationDownloadClick -> {
                                // All three flags are false, so a tap here downloads without
                                // opening the issue, without supplements and without forcing a new
                                // download.
                                issueDownloader.handleDownloadClick(
                                    cid = effect.cid,
                                    date = effect.date,
                                    service = effect.service,
                                    action = effect.action,
                                    openOnReady = false,
                                    includeSupplements = false,
                                    forceDownload = false
                                )
                            }
                        }
                    }
                }
            }
        }
        // Runs on every view creation, including a return from the back stack, so the view model
        // gets the category again each time; the entity may be null.
        viewModel.handleAction(Action.SetCurrentCategory(categoryEntity))
    }

    companion object {
        /**
         * Key for the category entity in the arguments bundle; it is private, so only code in this
         * class can build a matching bundle.
         */
        private const val TITLE = "category_type"
        /**
         * The bundle is stored as it is; the screen shows a category only if it holds a
         * PublicationCategoryEntity under TITLE.
         */
        fun newInstance(arguments: Bundle?) = PublicationsCategoryFragment().apply {
            setArguments(arguments)
        }

        const val TAG = "PublicationsCategoryFragment"
    }

}

/**
 * Stateless grid for the category: it reads everything from its parameters and reports clicks as
 * actions, next-page requests through readyToLoadMore and retries through reloadCategory.
 */
@Composable
fun PublicationsCategoryScreen(
    modifier: Modifier = Modifier,
    uiState: CategoryUiState,
    pagingState: PagingState,
    status: Status?,
    handleAction: (Action) -> Unit,
    readyToLoadMore: (Int) -> Unit,
    reloadCategory: (Int) -> Unit
) {
    // The same count sets the grid columns and the span of the full-width header and banner rows.
    val columnCount: Int = integerResource(id = R.integer.publications_column_count)
    val gridState: LazyGridState = rememberLazyGridState()

    // True once the last item of the list is visible in the grid
    val doFetchNextPage by remember(uiState.items) {
        // Keyed on the item list, so a new list rebuilds the derived state around it. Grid indices
        // count the filter header row, the banner when present and the trailing loading cell; with
        // 10 items and no banner, items sit at grid indices 1 to 10, and the flag turns true once
        // grid index 9 is the last visible cell.
        derivedStateOf {
            gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.let {
                val lastIndex: Int = uiState.items.lastIndex
                // An empty list never asks for a page, even when the loading cell is visible.
                if (lastIndex == -1) false
                else it.index >= uiState.items.lastIndex
            } ?: false
        }
    }

    // The effect restarts each time the flag changes, and distinctUntilChanged stops repeated true
    // values, so one switch from false to true makes one request, carrying the list's last index
    // at that moment.
    LaunchedEffect(key1 = doFetchNextPage, block = {
        snapshotFlow { doFetchNextPage }
            .distinctUntilChanged()
            .collect {
                if (it) {
                    readyToLoadMore(uiState.items.lastIndex)
                }
            }
    })

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(color = MaterialTheme.colorScheme.secondary),
        contentAlignment = Alignment.TopStart
    ) {

        LazyVerticalGrid(
            modifier = Modifier.fillMaxSize(),
            state = gridState,
            columns = GridCells.Fixed(count = columnCount),
            contentPadding = PaddingValues(horizontal = PressReaderTheme.spacings.medium),
            verticalArrangement = Arrangement.spacedBy(PressReaderTheme.spacings.medium),
            horizontalArrangement = Arrangement.spacedBy(PressReaderTheme.spacings.medium),
        ) {
            // This header row always takes a grid index, even when there are no filters and it
            // draws nothing.
            item(span = { GridItemSpan(currentLineSpan = columnCount) }) {
                // The handler is remembered per handleAction, so the filter section gets the same
                // lambda on each recomposition unless the callback itself changes.
                uiState.availableFilters?.let { filters ->
                    val onFilterClick = remember(handleAction) {
                        { clickedFilter: CatalogTopLevelFilterItem, clickCoordinates: Offset ->
                            handleAction(Action.OnFilterClicked(clickedFilter, clickCoordinates))
                        }
                    }

                    CatalogTopLevelFilterSection(
                        filterItem = filters,
                        onFilterClicked = onFilterClick,
                        contentPadding = PaddingValues(PressReaderTheme.spacings.none)
                    )
                }
            }
            // The banner row exists only when co-branding data is present, which moves every later
            // grid index by one.
            uiState.coBranding?.let { coBranding ->
                item(span = { GridItemSpan(currentLineSpan = columnCount) }) {
                    CoBrandingBanner(
                        modifier = Modifier.fillMaxWidth(),
                        coBrandingBanner = coBranding
                    )
                }
            }
            // Item IDs serve as grid keys, so they must be unique across the list, because Compose
            // lazy grids reject duplicate keys.
            items(
                count = uiState.items.size,
                key = { itemIndex: Int -> uiState.items[itemIndex].itemId },

                ) { itemIndex: Int ->
                val item: CatalogListItem = uiState.items[itemIndex]
                when (item) {
                    is BookItem -> {
                        // Books have no download support here: the state is fixed to None and the
                        // download tap does nothing.
                        PublicationGridItem(
                            imageUrl = item.imageUrl,
                            title = item.name,
                            subtitle = item.author,
                            downloadState = IssueDownloadState.None,
                            onPublicationClicked = {
                                handleAction(
                                    Action.OnPublicationClicked(
                                        publicationItem = item,
                                        category = uiState.categoryEntity?.type
                                    )
                                )
                            },
                            onPublicationDownloadClicked = {})
                    }
                    is PublicationItem -> {
                        // The download action carries the publication's CID and the date of its
                        // latest issue; the fragment turns the matching effect into a download
                        // call.
                        PublicationGridItem(
                            imageUrl = item.imageUrl,
                            title = item.name,
                            subtitle = item.latestIssueDateFormatted,
                            downloadState = item.downloadState,
                            onPublicationClicked = {
                                handleAction(
                                    Action.OnPublicationClicked(
                                        publicationItem = item,
                                        category = uiState.categoryEntity?.type
                                    )
                                )
                            },
                            onPublicationDownloadClicked = {
                                handleAction(
                                    Action.OnPublicationDownloadClicked(
                                        cid = item.cid,
                                        date = item.latestIssueDate
                                    )
                                )
                            }
                        )
                    }
                    else -> return@items
                }
            }
            // A single-cell footer shows progress while loading, or a retry control after an
            // error, and is empty otherwise; loading is checked first, so it wins when both flags
            // are set.
            item {
                if (pagingState.isLoading) {
                    PublicationGridItemProgress()
                } else if (pagingState.isError) {
                    // Retry reloads from the last index of the current list, the same index the
                    // paging request used.
                    PublicationItemError(
                        onRetryClick = {
                            reloadCategory(uiState.items.lastIndex)
                        }
                    )
                }
            }
        }
        // Drawn after the grid inside the Box, so the button floats over the bottom-end corner of
        // the list.
        status?.let { hotSpotStatus ->
            HotSpotButton(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(PressReaderTheme.spacings.medium),
                status = hotSpotStatus
            )
        }
    }
}
