package com.lanvinix.pressreader.android.presentation.ui.screens.books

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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.lanvinix.pressreader.android.domain.model.issue.IssueDownloadState
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType
import com.lanvinix.pressreader.android.presentation.ui.component.CatalogProgressPlaceholder
import com.lanvinix.pressreader.android.presentation.ui.component.HotSpotButton
import com.lanvinix.pressreader.android.presentation.ui.component.PressReaderCatalogAppBar
import com.lanvinix.pressreader.android.presentation.ui.component.PublicationCategorySection
import com.lanvinix.pressreader.android.presentation.ui.component.filter.CatalogTopLevelFilterSection
import com.lanvinix.pressreader.android.presentation.ui.model.base.CatalogListItem
import com.lanvinix.pressreader.android.presentation.ui.model.filter.CatalogTopLevelFilterItem
import com.lanvinix.pressreader.android.presentation.ui.model.paging.PagingState
import com.lanvinix.pressreader.android.presentation.ui.model.publications.BookItem
import com.lanvinix.pressreader.android.presentation.ui.model.publications.PublicationCategorySectionItem
import com.lanvinix.pressreader.android.presentation.ui.theme.PressReaderTheme
import com.evsanor.pressreader.android.catalog.R

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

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

    // The pinned behaviour keeps the app bar in place while content scrolls; its connection must
    // be attached to the Scaffold below for the bar to react to list scrolling.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()
    Scaffold(
        modifier = modifier
            .fillMaxSize()
            .nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            PressReaderCatalogAppBar(
                scrollBehavior = scrollBehavior,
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
                    // An empty category list is treated as still loading and shows placeholders
                    // instead of the list, so the filter section also stays hidden until
                    // categories arrive.
                    uiState.categories.isEmpty() -> CatalogProgressPlaceholder(uiState.catalogSettings.placeholderItemCount)
                    else -> {
                        LazyColumn(
                            verticalArrangement = Arrangement.spacedBy(
                                dimensionResource(R.dimen.publications_section_spacing)
                            )
                        ) {

                            // The filter row is added as the first list item only when filters
                            // exist, so it scrolls away with the categories.
                            if (uiState.availableFilters != null) {
                                item {
                                    CatalogTopLevelFilterSection(uiState.availableFilters, onFilterClick)
                                }
                            }

                            items(items = uiState.categories) { section ->
                                if (section !is PublicationCategorySectionItem) { return@items }
                                // The initial empty list means the first frame and the
                                // LaunchedEffect below see no items until the flow emits, which is
                                // what triggers initCategory for a fresh category.
                                val categoryItems = getCategory(section.type).collectAsStateWithLifecycle(
                                    emptyList()
                                )
                                // The paging state is fetched or created per category type, so
                                // sections sharing a type share one paging flow.
                                val pagingState = getOrCreatePagingState(section.type).collectAsStateWithLifecycle()
                                // The retry affordance is shown only when the loaded items
                                // outnumber the placeholder count; with a placeholder count of 6,
                                // a category holding 6 or fewer items gets isShowTry false.
                                val isShowTry = uiState.catalogSettings.placeholderItemCount < categoryItems.value.size
                                PublicationCategorySection(
                                    section,
                                    uiState.catalogSettings,
                                    onLoadMore = { type, _ -> loadMore(type) },
                                    onReloadCategory = { type, _ -> reloadCategory(type) },
                                    onItemClick = { handleAction(Action.OnBookClicked(it as BookItem)) },
                                    onCategoryClick = { handleAction(Action.OnCategoryClicked(it)) },
                                    getIssueDownloadState = { _, _ -> MutableStateFlow(IssueDownloadState.None) },
                                    publicationsState = categoryItems,
                                    pagingState = pagingState,
                                    isShowTry = isShowTry
                                )
                                // Load the category the first time it is shown without any items
                                LaunchedEffect(Unit) {
                                    // The effect is keyed on Unit, so it runs once per time this
                                    // item enters composition, not on every recomposition; the
                                    // check reads the current value, so a category that already
                                    // has items (for example after scrolling back into view) is
                                    // not initialised again.
                                    if (categoryItems.value.isEmpty()) {
                                        initCategory(section.type)
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The hotspot button is drawn after the column inside the same Box, so it sits above
            // the list in the bottom end corner.
            HotSpotButton(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(PressReaderTheme.spacings.medium),
                hotSpotStatus = uiState.hotSpotStatus
            )
        }
    }
}
