package com.lanvinix.pressreader.android.presentation.ui.screens.category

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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.res.integerResource

import com.lanvinix.pressreader.android.presentation.ui.component.CoBrandingBanner
import com.lanvinix.pressreader.android.presentation.ui.component.HotSpotButton
import com.lanvinix.pressreader.android.presentation.ui.component.PublicationGridItem
import com.lanvinix.pressreader.android.presentation.ui.component.PublicationGridItemProgress
import com.lanvinix.pressreader.android.presentation.ui.component.PublicationItemError
import com.lanvinix.pressreader.android.presentation.ui.component.filter.CatalogTopLevelFilterSection
import com.lanvinix.pressreader.android.presentation.ui.model.base.CatalogListItem
import com.lanvinix.pressreader.android.presentation.ui.model.filter.CatalogTopLevelFilterItem
import com.lanvinix.pressreader.android.presentation.ui.model.paging.PagingState
import com.lanvinix.pressreader.android.presentation.ui.model.publications.BookItem
import com.lanvinix.pressreader.android.presentation.ui.model.publications.PublicationItem
import com.lanvinix.pressreader.android.presentation.ui.theme.PressReaderTheme
import com.evsanor.pressreader.android.catalog.R
import com.evsanor.pressreader.android.core.hotzone.model.Status
import com.lanvinix.pressreader.android.domain.model.issue.IssueDownloadState

import kotlinx.coroutines.flow.distinctUntilChanged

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
    // The column count comes from resources, so it can change with the device configuration. Every
    // full-width row below spans this same count.
    val columnCount: Int = integerResource(id = R.integer.publications_column_count)
    val gridState: LazyGridState = rememberLazyGridState()

    // True once the last item of the list is visible in the grid
    val doFetchNextPage by remember {
        // Compares the last visible grid index with the last index of uiState.items. An empty list
        // yields false, so no page load is requested before any items exist.
        derivedStateOf {
            gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.let {
                val lastIndex: Int = uiState.items.lastIndex
                if (lastIndex == -1) false
                else it.index >= uiState.items.lastIndex
            } ?: false
        }
    }

    // Keyed on the flag, so the effect restarts whenever it flips. snapshotFlow emits the current
    // value first, so readyToLoadMore fires once each time the flag turns true, not on every
    // scroll frame.
    LaunchedEffect(key1 = doFetchNextPage, block = {
        snapshotFlow { doFetchNextPage }
            .distinctUntilChanged()
            .collect {
                if (it) {
                    // Passes the index of the last loaded item, e.g. 19 for 20 items, so the
                    // caller knows where the next page starts.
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
            // This header row is always present, even when availableFilters is null. In that case
            // it renders nothing but still takes grid index 0.
            item(span = { GridItemSpan(currentLineSpan = columnCount) }) {
                uiState.availableFilters?.let { filters ->
                    val onFilterClick = remember(handleAction) {
                        { clickedFilter: CatalogTopLevelFilterItem, clickCoordinates: Offset ->
                            handleAction(Action.OnFilterClicked(clickedFilter, clickCoordinates))
                        }
                    }

                    CatalogTopLevelFilterSection(
                        items = filters,
                        onFilterClick = onFilterClick,
                        contentPadding = PaddingValues(PressReaderTheme.spacings.none)
                    )
                }
            }
            // The co-branding row exists only when a banner URL is set, so it shifts the grid
            // indices of the publications by one.
            uiState.coBranding?.let { coBranding ->
                item(span = { GridItemSpan(currentLineSpan = columnCount) }) {
                    CoBrandingBanner(
                        modifier = Modifier.fillMaxWidth(),
                        url = coBranding
                    )
                }
            }
            // Each itemId must be unique across the list, because a lazy grid rejects duplicate
            // keys. The keys also keep item state attached to the right publication when pages are
            // appended.
            items(
                count = uiState.items.size,
                key = { itemIndex: Int -> uiState.items[itemIndex].itemId },

                ) { itemIndex: Int ->
                val item: CatalogListItem = uiState.items[itemIndex]
                when (item) {
                    is BookItem -> {
                        // Books have no downloadable issue. The author fills the date line, the
                        // download state is fixed to None, and a download click does nothing.
                        PublicationGridItem(
                            publicationImageUrl = item.imageUrl,
                            publicationName = item.name,
                            publicationDate = item.author,
                            publicationDownloadState = IssueDownloadState.None,
                            onPublicationClick = {
                                handleAction(
                                    Action.OnPublicationClicked(
                                        publication = item,
                                        publicationType = uiState.categoryEntity?.type
                                    )
                                )
                            },
                            onPublicationDownloadClick = {})
                    }
                    is PublicationItem -> {
                        // The download action targets only the latest issue of the publication,
                        // identified by its cid and latestIssueDate.
                        PublicationGridItem(
                            publicationImageUrl = item.imageUrl,
                            publicationName = item.name,
                            publicationDate = item.latestIssueDateFormatted,
                            publicationDownloadState = item.downloadState,
                            onPublicationClick = {
                                handleAction(
                                    Action.OnPublicationClicked(
                                        publication = item,
                                        publicationType = uiState.categoryEntity?.type
                                    )
                                )
                            },
                            onPublicationDownloadClick = {
                                handleAction(
                                    Action.OnPublicationDownloadClicked(
                                        publicationId = item.cid,
                                        issueDate = item.latestIssueDate
                                    )
                                )
                            }
                        )
                    }
                    else -> return@items
                }
            }
            // This footer is a single cell, not a full row. It stays empty when the pager is
            // neither loading nor failed.
            item {
                if (pagingState.isLoading) {
                    PublicationGridItemProgress()
                } else if (pagingState.isError) {
                    PublicationItemError(
                        onRetryButtonClick = {
                            reloadCategory(uiState.items.size)
                        }
                    )
                }
            }
        }
        // The hotspot button is drawn over the grid at the bottom-end corner, and only while a
        // status is present.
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
