/*
 * Shows a books catalog screen built with Compose inside a fragment. The fragment injects a
 * view-model factory, collects the view model's `uiState` into `BooksScreen`, and keeps a saveable
 * filter selection that opens an animated filter overlay above the screen. `BooksScreen` renders
 * the categories lazily: for each section it asks the view model for an item flow and a paging
 * state, and it starts loading when a section first appears with no items. One-shot navigation
 * effects from the view model are collected while the view is resumed and passed to
 * page-controller calls. Injection in `onAttach` has to happen before `viewModel` is first read.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.books

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.evsanor.pressreader.android.catalog.R
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.lanvinix.pressreader.android.di.CatalogComponent
import com.lanvinix.pressreader.android.domain.model.issue.IssueDownloadState
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType
import com.lanvinix.pressreader.android.presentation.ui.component.CatalogProgressPlaceholder
import com.lanvinix.pressreader.android.presentation.ui.component.HotSpotButton
import com.lanvinix.pressreader.android.presentation.ui.component.PressReaderCatalogAppBar
import com.lanvinix.pressreader.android.presentation.ui.component.PublicationCategorySection
import com.lanvinix.pressreader.android.presentation.ui.component.filter.CatalogFiltersView
import com.lanvinix.pressreader.android.presentation.ui.component.filter.CatalogTopLevelFilterSection
import com.lanvinix.pressreader.android.presentation.ui.model.base.CatalogListItem
import com.lanvinix.pressreader.android.presentation.ui.model.filter.CatalogTopLevelFilterItem
import com.lanvinix.pressreader.android.presentation.ui.model.paging.PagingState
import com.lanvinix.pressreader.android.presentation.ui.model.publications.BookItem
import com.lanvinix.pressreader.android.presentation.ui.model.publications.PublicationCategorySectionItem
import com.lanvinix.pressreader.android.presentation.ui.theme.PressReaderTheme
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class BooksFragment: BaseFragment() {
    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory
    /**
     * The `viewModels` delegate is lazy and calls the factory on first access, so
     * `viewModelProvider` must already be injected at that point.
     */
    private val viewModel: BooksViewModel by viewModels { viewModelProvider }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // `onAttach` runs before `onCreateView`, so the factory is in place before the composition
        // first reads `viewModel`.
        CatalogComponent.component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Disposal follows the view tree's lifecycle, not the fragment's, so the composition is
        // torn down with the view and rebuilt when the view is recreated, such as on return from
        // the back stack.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

        setContent { PressReaderTheme {
            // A default `UiState()` is shown until the first emission, and collection pauses while
            // the view lifecycle is below STARTED.
            val uiState by viewModel.uiState.collectAsStateWithLifecycle(UiState())
           // The open top-level filter survives configuration changes. `null` means the overlay is
           // closed.
           var filter by rememberSaveable { mutableStateOf<CatalogTopLevelFilterItem?>(null) }

            // The screen gets view-model method references rather than the view model itself, so
            // it holds no state of its own.
            BooksScreen(
                uiState = uiState,
                getOrCreatePagingState = viewModel::getOrCreatePagingState,
                getCategory = viewModel::getCategory,
                initCategory = viewModel::initCategory,
                reloadCategory = viewModel::reloadCategory,
                handleAction = viewModel::handleAction,
                loadMore = viewModel::readyToLoadMore,
                onSearchClick = {
                    ServiceLocator.getInstance()
                        .getNavigationController()
                        .openTabbedSearch(routerFragment, false)
                },
                onBackClick = { finish() },
                onFilterClick = { item, _ -> filter = item }
            )

            // Declared after `BooksScreen` in the same content block, so the overlay draws on top
            // of the screen.
            AnimatedVisibility(
                visible = filter != null
            ) {
                // `filter` is a delegated property and cannot be smart-cast, so it is copied into
                // a local before the null check.
                val item = filter
                if (item != null)
                    // Each pick is sent as `Action.OnFilterClicked`, paired with the top-level
                    // item that opened the overlay. The overlay stays open until `onClose` clears
                    // `filter`.
                    CatalogFiltersView(
                        topLevelFilter = item,
                        offset = Offset.Zero,
                        onFilterClicked = {
                            viewModel.handleAction(Action.OnFilterClicked(item, it))
                        },
                        onClose = { filter = null }
                    )
            }
        } }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The effect flow and the view lifecycle owner are captured once, so collection is tied to
        // this view instance and not to the fragment.
        val effect = viewModel.effect
        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            // Collection starts each time the view reaches RESUMED and is cancelled when it
            // pauses, so navigation only happens while the screen is in front.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                effect.collectLatest {
                    // A category effect opens the category page with its entity under the
                    // "category_type" key. A book effect opens the details through `dialogRouter`
                    // using the book id.
                    when (it) {
                        is Effect.OnCategoryOpen ->
                            pageController.openPublicationsCategory(
                                routerFragment,
                                bundleOf("category_type" to it.categoryEntity)
                            )
                        is Effect.OnBookOpen ->
                            pageController.openBookDetailsFragment(dialogRouter, it.bookId)
                    }
                }
            }
        }
    }

}

/**
 * Draws the app bar, the category list or its placeholder, and the hotspot button. All data and
 * events go through the passed lambdas, so the composable holds no view-model reference.
 */
@Composable
private fun BooksScreen(
    modifier: Modifier = Modifier,
    uiState: UiState,
    getOrCreatePagingState: (PublicationCategoryType) -> MutableStateFlow<PagingState>,
    getCategory: (PublicationCategoryType) -> Flow<List<CatalogListItem>>,
    initCategory: (PublicationCategoryType) -> Unit,
    reloadCategory: (PublicationCategoryType) -> Unit,
    handleAction: (Action) -> Unit,
    loadMore: (PublicationCategoryType) -> Unit,
    onSearchClick: () -> Unit,
    onBackClick: () -> Unit,
    onFilterClick: (filter: CatalogTopLevelFilterItem, offset: Offset) -> Unit
) {

    // The pinned behaviour is wired into the Scaffold through its nested scroll connection, so the
    // app bar reacts to scrolling of the list below it.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
    Scaffold(
        modifier = modifier
            .fillMaxSize()
            .nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            PressReaderCatalogAppBar(
                scrollBehaviour = scrollBehavior,
                title = stringResource(R.string.books),
                onSearchClick = onSearchClick,
                onBackClick = onBackClick
            )
        }
    ) { padding ->
        Box(
            modifier = modifier
                .padding(padding)
                .background(MaterialTheme.colorScheme.secondary),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.secondary),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                when {
                    // Until at least one category exists, a placeholder is shown with
                    // `placeholderItemCount` entries. For example, a count of 6 draws six
                    // placeholder items.
                    uiState.categories.isEmpty() -> CatalogProgressPlaceholder(uiState.catalogSettings.placeholderItemCount)
                    else -> {
                        LazyColumn(
                            verticalArrangement = Arrangement.spacedBy(
                                dimensionResource(R.dimen.publications_section_spacing)
                            )
                        ) {

                            // The filter row is added as the first list item only when
                            // `availableFilters` is present.
                            if (uiState.availableFilters != null) {
                                item {
                                    CatalogTopLevelFilterSection(uiState.availableFilters, onFilterClick)
                                }
                            }

                            // Entries that are not `PublicationCategorySectionItem` return early
                            // and draw nothing in their slot.
                            items(items = uiState.categories) { section ->
                                if (section !is PublicationCategorySectionItem) { return@items }
                                // Each section collects its own item flow by category type,
                                // starting from an empty list until the flow emits.
                                val categoryItems = getCategory(section.type).collectAsStateWithLifecycle(
                                    emptyList()
                                )
                                // Paging state is fetched or created per category type, and its
                                // current value is collected for the section's loading and error
                                // display.
                                val pagingState = getOrCreatePagingState(section.type).collectAsStateWithLifecycle()
                                // The "See all" link is shown only when the loaded items
                                // outnumber the placeholder count; with a placeholder count of 6,
                                // a category holding 6 or fewer items gets showSeeAll false.
                                val showSeeAll = uiState.catalogSettings.placeholderItemCount < categoryItems.value.size
                                // Load-more and retry ignore their second argument and act only on
                                // the category type. Clicked publications are cast to `BookItem`.
                                // Download state is always a new flow holding
                                // `IssueDownloadState.None`.
                                PublicationCategorySection(
                                    section,
                                    uiState.catalogSettings,
                                    onReadyToLoadMore = { type, _ -> loadMore(type) },
                                    onRetryClick = { type, _ -> reloadCategory(type) },
                                    onPublicationClicked = { handleAction(Action.OnBookClicked(it as BookItem)) },
                                    onCategoryClicked = { handleAction(Action.OnCategoryClicked(it)) },
                                    getOrCreatePublicationDownloadState = { _, _ -> MutableStateFlow(IssueDownloadState.None) },
                                    publicationState = categoryItems,
                                    pagingState = pagingState,
                                    showSeeAll = showSeeAll
                                )
                                // Load the category the first time it is shown without any items
                                LaunchedEffect(Unit) {
                                    // The list reads the value when the effect starts.
                                    // `LazyColumn` disposes items that scroll off screen, so
                                    // scrolling back re-runs this check, and a category that
                                    // already has items is not loaded again.
                                    if (categoryItems.value.isEmpty()) {
                                        initCategory(section.type)
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Aligned to the bottom end of the `Box`, so the button floats over the list with
            // medium spacing. Its look comes from `uiState.hotSpotStatus`.
            HotSpotButton(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(PressReaderTheme.spacings.medium),
                status = uiState.hotSpotStatus
            )
        }
    }
}
