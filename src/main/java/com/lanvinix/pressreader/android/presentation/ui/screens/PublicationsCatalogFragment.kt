/*
 * Shows the publications catalog as a Compose screen inside a fragment and turns the view model's
 * one-shot effects into navigation or download calls. The fragment injects its dependencies in
 * onAttach, builds a ComposeView in onCreateView that collects the view model's UI and filter
 * state, and starts the catalog and effect collection in onViewCreated. User input flows from the
 * screen as Action values into viewModel.handleAction, and results come back either as new state
 * or as Effect values handled here. The screen layers a search bar and category list, an optional
 * hotspot button and a sliding filter panel in one Box.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.evsanor.pressreader.android.catalog.R
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.navigation.NavigationBarController
import com.lanvinix.pressreader.android.IssueDownloader
import com.lanvinix.pressreader.android.di.CatalogComponent
import com.lanvinix.pressreader.android.domain.model.issue.IssueDownloadState
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType
import com.lanvinix.pressreader.android.presentation.ui.component.CatalogProgressPlaceholder
import com.lanvinix.pressreader.android.presentation.ui.component.CoBrandingBanner
import com.lanvinix.pressreader.android.presentation.ui.component.HotSpotButton
import com.lanvinix.pressreader.android.presentation.ui.component.PublicationCategorySection
import com.lanvinix.pressreader.android.presentation.ui.component.filter.CatalogFiltersView
import com.lanvinix.pressreader.android.presentation.ui.component.filter.CatalogSearchView
import com.lanvinix.pressreader.android.presentation.ui.component.filter.CatalogTopLevelFilterSection
import com.lanvinix.pressreader.android.presentation.ui.model.base.CatalogListItem
import com.lanvinix.pressreader.android.presentation.ui.model.filter.CatalogFilterSectionItem
import com.lanvinix.pressreader.android.presentation.ui.model.paging.PagingState
import com.lanvinix.pressreader.android.presentation.ui.model.publications.CoBrandingBannerItem
import com.lanvinix.pressreader.android.presentation.ui.model.publications.PublicationCategorySectionItem
import com.lanvinix.pressreader.android.presentation.ui.theme.PressReaderTheme
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Fragment that creates and manages PublicationsCatalogViewModel
 * Wires DI, initializes Compose UI, and handles Effects
 */
class PublicationsCatalogFragment : BaseFragment() {

    /**
     * Factory behind the viewModels delegate; it is filled in by CatalogComponent during onAttach,
     * so the view model must not be touched before that.
     */
    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory
    /**
     * Assigned in onAttach rather than injected; it handles the download effect and is scoped to
     * the hosting activity as its lifecycle owner.
     */
    lateinit var download: IssueDownloader

    /**
     * Lazy delegate: the factory is read on first access, which first happens in onCreateView,
     * after injection has run.
     */
    private val viewModel: PublicationsCatalogViewModel by viewModels { viewModelProvider }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before anything reads viewModel, otherwise the lateinit factory is still unset
        // and access throws.
        CatalogComponent.component.inject(this)
        download = IssueDownloader(lifecycleOwner = requireActivity(), startNewspaper = {}, handleDownloadStateChange = {})
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the LOCAL_STORE bottom-bar button is marked active again
        // whenever this screen comes back to the foreground.
        navController.setNavigationButtonActive(this, NavigationBarController.NavigationBarButtonName.LOCAL_STORE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties the composition to the fragment's view lifecycle, so it is disposed when that
            // view is destroyed rather than when the view leaves the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                PressReaderTheme {
                    // The default UI state given here is what the screen renders until the view
                    // model's flow delivers its first value; collection pauses while the lifecycle
                    // is below STARTED.
                    val uiState by viewModel.uiState.collectAsStateWithLifecycle(
                        State.PublicationsCatalogUiState()
                    )
                    val filtersState by viewModel.filtersState.collectAsStateWithLifecycle(
                        State.CatalogFilterState()
                    )

                    PublicationsCatalogScreen(
                        uiState = uiState,
                        filtersState = filtersState,
                        onAction = { intent -> viewModel.handleAction(intent) },
                        getCategory = { categoryId -> viewModel.getCategory(categoryId) },
                        getOrCreatePagingState = { categoryId -> viewModel.getOrCreatePagingState(categoryId) },
                        getOrCreatePublicationDownloadState = { cid, date -> viewModel.getIssueDownloadState(cid, date) }
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Called on every onViewCreated, so a view rebuilt from the back stack asks the view model
        // to initialise the catalog again.
        viewModel.initCatalog()

        // Collect effects (one-shot events)
        viewLifecycleOwner.lifecycleScope.launch {
            // Effects are collected only while the view is RESUMED; collection is cancelled on
            // pause and started again on the next resume.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.effect.collectLatest { effect ->
                    when (effect) {
                        is Effect.OnCategoryOpen -> {
                            // The category travels in the bundle under the key "category_type" for
                            // the opened screen to read back.
                            pageController.openPublicationsCategory(
                                routerFragment,
                                bundleOf("category_type" to effect.categoryEntity)
                            )
                        }
                        is Effect.OnPublicationOpen -> {
                            // The issue date is sent as epoch milliseconds from Date.time, or null
                            // when the effect carries no date.
                            pageController.openPublicationsDetailsNew(
                                dialogRouter,
                                bundleOf(
                                    "issue_cid" to effect.cid,
                                    "issue_date" to effect.date?.time
                                )
                            )
                        }
                        is Effect.OnBooksCatalogOpen -> {
                            pageController.openBooks(routerFragment)
                        }
                        is Effect.OpenTabbedSearch -> {
                            pageController.openTabbedSearch(routerFragment, false)
                        }
                        is Effect.OnBookOpen -> {
                            pageController.openBookDetailsFragment(dialogRouter, effect.bookId)
                        }
                        is Effect.OnPublicationDownloadClick -> {
                            // Starts the download without opening the issue when ready, without
                            // supplements and without forcing a repeat download.
                            download.handleDownloadClick(
                                cid = effect.cid,
                                date = effect.date,
                                service = effect.service,
                                action = effect.action,
                                openOnReady = false,
                                includeSupplements = false,
                                forceDownload = false
                            )
                        }
                        else -> {
                            // Other effects are ignored here
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Optional arguments are attached before the fragment is added, as fragments need for
         * recreation.
         */
        fun newInstance(arguments: Bundle? = null) = PublicationsCatalogFragment().apply {
            this.arguments = arguments
        }
    }
}

/**
 * Renders the catalog from plain state and callbacks, so it holds no view model reference and
 * reports every user input through onAction. The caller's modifier goes to the inner Column, while
 * the outer Box always fills the screen.
 */
@Composable
fun PublicationsCatalogScreen(
    modifier: Modifier = Modifier,
    uiState: State.PublicationsCatalogUiState,
    filtersState: State.CatalogFilterState,
    onAction: (Action) -> Unit,
    getCategory: (PublicationCategoryType) -> Flow<List<CatalogListItem>>,
    getOrCreatePagingState: (PublicationCategoryType) -> MutableStateFlow<PagingState>,
    getOrCreatePublicationDownloadState: (String, Date?) -> StateFlow<IssueDownloadState>,
) {
    Box(modifier = Modifier
        .fillMaxSize()
        .background(MaterialTheme.colorScheme.secondary)) {
        Column(
            modifier = modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.secondary),
        ) {
            // Fixed 42dp gap above the search bar.
            Spacer(modifier = Modifier.height(42.dp))
            CatalogSearchView(
                modifier = Modifier.padding(PressReaderTheme.spacings.medium),
                onSearchClicked = remember(onAction) { {
                    onAction(Action.OnSearchClicked)
                  }
                },
            )
            // An empty category list stands for "still loading": the placeholder draws as many
            // skeleton items as the catalog settings specify.
            if (uiState.categories.isEmpty()) {
                CatalogProgressPlaceholder(placeholderItemCount = uiState.catalogSettings.placeholderItemCount)
            } else {
                LazyColumn(modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(
                    dimensionResource(id = R.dimen.publications_section_spacing)
                    )
                ) {
                    // No item key is given, so rows are identified by their position in the list.
                    items(
                        items = uiState.categories,
                    ) { category ->
                        if (category is PublicationCategorySectionItem) {
                            // Each category section collects its own item flow, starting from an
                            // empty list until the first emission.
                            val categoryItems = getCategory(category
                                .type
                            ).collectAsStateWithLifecycle(initialValue = emptyList())
                            val pagingState = getOrCreatePagingState(
                                category.type
                            ).collectAsStateWithLifecycle()
                            // "See all" is offered only when more items arrived than the
                            // placeholder count, and never for the button-style category; with a
                            // placeholder count of 5, six items enable it and five do not.
                            val canLoadMore = category.type !is PublicationCategoryType.CategoryButtons &&
                                    uiState.catalogSettings.placeholderItemCount < categoryItems.value.size
                           PublicationCategorySection(
                               category = category,
                               catalogSettings = uiState.catalogSettings,
                               onReadyToLoadMore = remember(onAction) {
                                   { categoryType, index ->
                                       onAction(Action.OnLoadMore(category = categoryType, index = index))
                                   }
                               },
                               onRetryClick = remember(onAction) {
                                   { categoryType, index ->
                                       onAction(Action.OnReload(category = categoryType, index = index))
                                   }
                               },
                               onPublicationClicked = { itemType ->
                                   onAction(Action.OnPublicationClicked(catalogListItem = itemType, categoryType = category.type))
                               },
                               onPublicationDownloadClicked = remember(onAction) {
                                   { publication ->
                                       if (publication.latestIssueDate != null) {
                                           // A publication without a latest issue date has nothing
                                           // to download, so the click is dropped.
                                           onAction(Action.OnPublicationDownloadClicked(cid = publication.cid, date = publication.latestIssueDate))
                                       }
                                   }
                               },
                               onCategoryClicked = remember(onAction) {
                                   { category ->
                                       onAction(Action.OnCategoryClicked(category))
                                   }
                               },
                               getOrCreatePublicationDownloadState = remember(getOrCreatePublicationDownloadState) {
                                   { cid, date ->
                                       getOrCreatePublicationDownloadState(cid, date)
                                   }
                               },
                               publicationState = categoryItems,
                               pagingState = pagingState,
                               isFeatured = category.isFeatured,
                               showSeeAll = canLoadMore
                            )
                            // Requests the initial load while the category has no items yet.
                            LaunchedEffect(key1 = categoryItems) {
                                // Keyed on the collected state holder rather than its value, so
                                // the check runs when this row enters composition, for instance
                                // when scrolled back into view, and not each time the item list
                                // changes.
                                if (categoryItems.value.isEmpty()) {
                                    onAction(Action.OnInitCategory(categoryType = category.type))
                                }
                            }
                        } else if (category is CatalogFilterSectionItem) {
                            // The filter click carries an offset, which the view model can store
                            // and which later positions the filter panel.
                            CatalogTopLevelFilterSection(
                                filterItem = category,
                                onFilterClicked = remember(onAction) {
                                    { item, offset ->
                                        onAction(Action.OnFilterClicked(topLevelFilter = item, offset = offset))
                                    }
                                },
                            )
                        } else if (category is CoBrandingBannerItem) {
                            // Banner spans the row width with the theme's medium horizontal
                            // padding.
                            CoBrandingBanner(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = PressReaderTheme.spacings.medium),
                                coBrandingBanner = category
                            )
                        }
                    }
                }
            }
        }
        // Drawn after the Column inside the Box, so the button sits above the list at the
        // bottom-right corner with 16dp padding, and only while a status exists.
        uiState.hotSpotStatus?.let {
            HotSpotButton(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(16.dp),
                status = it,
            )
        }
        // Slide offsets equal the panel's full height, so it enters from just below the screen and
        // leaves the same way, each over 300 ms.
        AnimatedVisibility(
            visible = filtersState.isVisible,
            enter = slideInVertically(
                animationSpec = tween(300),
                initialOffsetY = { height -> height }
            ),
            exit = slideOutVertically(
                animationSpec = tween(300),
                targetOffsetY = { height -> height }
                ),
        ) {
            // With no top-level filter the panel can be marked visible yet show nothing.
            filtersState.topLevelFilter?.let {
                // Choosing a filter value turns it into a category entity and reports it as a
                // category click, the same Action a category tap sends.
                CatalogFiltersView(
                    topLevelFilter = it,
                    offset = filtersState.offset,
                    onFilterClicked = remember(onAction) {
                        { item ->
                            onAction(Action.OnCategoryClicked(item.toPublicationCategoryEntity()))
                        }
                    },
                    onClose = remember(onAction) {
                        {
                            // The panel hides only once the view model handles this Action and
                            // filtersState.isVisible becomes false.
                            onAction(Action.OnFiltersClosed)
                        }
                    }

                )
            }
        }
    }
}
