/*
 * Renders one horizontal catalog section: an optional title row with a see-all link, then a lazily
 * built row of publication, book and category-button cards, ending in a status cell. Items come
 * from the caller's publicationState and paging status from pagingState. The composable only reads
 * them and reports intent through callbacks. A derived flag watches the row's layout and calls
 * onReadyToLoadMore with the current item count once the last paginatable item is reached. The
 * trailing cell picks a skeleton placeholder, a spinner or a retry control from the list size and
 * paging state.
 */
package com.lanvinix.pressreader.android.presentation.ui.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.evsanor.pressreader.android.catalog.R
import com.lanvinix.pressreader.android.domain.model.issue.IssueDownloadState
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType
import com.lanvinix.pressreader.android.presentation.ui.model.CatalogSettingsItem
import com.lanvinix.pressreader.android.presentation.ui.model.base.CatalogListItem
import com.lanvinix.pressreader.android.presentation.ui.model.base.PaginatableItem
import com.lanvinix.pressreader.android.presentation.ui.model.paging.PagingState
import com.lanvinix.pressreader.android.presentation.ui.model.publications.BookItem
import com.lanvinix.pressreader.android.presentation.ui.model.publications.CategoryButtonItem
import com.lanvinix.pressreader.android.presentation.ui.model.publications.PublicationCategorySectionItem
import com.lanvinix.pressreader.android.presentation.ui.model.publications.PublicationItem
import com.lanvinix.pressreader.android.presentation.ui.component.PublicationItem
import com.lanvinix.pressreader.android.presentation.ui.component.CategoryButtonItem
import com.lanvinix.pressreader.android.presentation.ui.theme.PressReaderTheme
import com.lanvinix.pressreader.android.presentation.ui.theme.PressReaderTypography

import java.util.Date

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Both lists arrive as State, so reads inside derivedStateOf and the LazyRow builder are tracked
 * and re-run when the caller updates them. Every load and retry callback receives the section type
 * and the current item count, which identify which section should continue and from which
 * position.
 */
@Composable
fun PublicationCategorySection(
    category: PublicationCategorySectionItem,
    catalogSettings: CatalogSettingsItem,
    modifier: Modifier = Modifier,
    onReadyToLoadMore: (PublicationCategoryType, Int) -> Unit,
    onRetryClick: (PublicationCategoryType, Int) -> Unit,
    onPublicationClicked: (CatalogListItem) -> Unit = {},
    onPublicationDownloadClicked: (PublicationItem) -> Unit = {},
    onCategoryClicked: (PublicationCategoryEntity) -> Unit,
    getOrCreatePublicationDownloadState: (String, Date?) -> StateFlow<IssueDownloadState>,
    publicationState: State<List<CatalogListItem>>,
    pagingState: State<PagingState>,
    isFeatured: Boolean = false,
    showSeeAll: Boolean
) {
    // The caller's modifier comes first and the section's full width and top spacing are chained
    // after it, so caller padding sits outside the section's own padding.
    Column(
        modifier = modifier.then(
            other = Modifier
                .fillMaxWidth()
                .padding(top = PressReaderTheme.spacings.medium),
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val title = category.title
        // A section without a title skips the whole header row, so the see-all link is not shown
        // even when showSeeAll is true.
        if (title != null) {
            Box(
                modifier = Modifier
                    .padding(horizontal = PressReaderTheme.spacings.medium)
                    .padding(bottom = PressReaderTheme.spacings.small)
                    .fillMaxWidth()
            ) {
                Text(
                    text = title,
                    modifier = Modifier.align(Alignment.CenterStart),
                    color = MaterialTheme.colorScheme.onSecondary,
                    style = PressReaderTypography.publicationsCarouselTitle
                )

                // The link converts the section item itself into a category entity. Category
                // buttons inside the row map their own item with toGeneralCategory instead.
                if (showSeeAll) {
                    Text(
                        text = stringResource(R.string.see_all),
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .clickable(
                                onClick = { onCategoryClicked(category.toCategoryEntity()) }
                            ),
                        color = MaterialTheme.colorScheme.onSecondary,
                        style = MaterialTheme.typography.titleSmall
                    )
                }
            }
        }

        // The scroll state survives recomposition, and its layoutInfo feeds the pagination flag
        // below.
        val listState = rememberLazyListState()

        // True once the last visible item has reached the last paginatable item
        val doFetchNextPage by remember {
            // derivedStateOf re-evaluates when the visible layout or the item list changes, but
            // readers are notified only when the Boolean result actually flips.
            derivedStateOf {
                // Before the first layout pass there are no visible items, so the flag stays
                // false.
                val lastVisibleItem = listState.layoutInfo.visibleItemsInfo.lastOrNull()
                    ?: return@derivedStateOf false
                // The index is taken within the filtered list. For example, ten paginatable items
                // give 9, so the flag turns true once the row lays out index 9 or later, including
                // the trailing status cell at index items.size.
                val lastPaginatableIndex = publicationState.value
                    .filterIsInstance<PaginatableItem>()
                    .lastIndex
                // An empty list, or one with no PaginatableItem, yields -1 and keeps the flag
                // false, so this section never asks for more in that case.
                lastPaginatableIndex != -1 && lastVisibleItem.index >= lastPaginatableIndex
            }
        }

        // Keying on the flag restarts the effect on every change. Each new run first collects the
        // current value, so every false-to-true transition produces exactly one load request.
        LaunchedEffect(doFetchNextPage) {
            snapshotFlow {
                doFetchNextPage // Use the delegated property for observation
            }
                .distinctUntilChanged()
                .collect { shouldFetch ->
                    if (shouldFetch) {
                        // The offset is the whole list size, for example 20 once twenty items are
                        // present, regardless of how many of them are paginatable.
                        onReadyToLoadMore(category.type, publicationState.value.size)
                    }
                }
        }

        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            state = listState,
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The list is read once, so count, key and content all index the same snapshot.
            val items = publicationState.value
            // LazyRow rejects duplicate keys, so itemId must be unique within one section. A null
            // contentType puts every card in a single reuse pool.
            items(
                count = items.size,
                key = { index -> items[index].itemId },
                contentType = { null }
            ) { index ->
                val item = items[index]
                // Any other CatalogListItem subtype matches no branch and renders nothing, yet
                // still takes a keyed slot and an index.
                when (item) {
                    is PublicationItem -> {
                        // The title falls back to displayName when name is null. The
                        // download-state lambda forwards cid and date unchanged.
                        PublicationItem(
                            onPublicationClicked = { onPublicationClicked(item) },
                            onPublicationDownloadClicked = { onPublicationDownloadClicked(item) },
                            getOrCreatePublicationDownloadState = { cid, date ->
                                getOrCreatePublicationDownloadState(
                                    cid,
                                    date
                                )
                            },
                            imageUrl = item.imageUrl,
                            title = item.name ?: item.displayName,
                            subtitle = item.latestIssueDateFormatted,
                            cid = item.cid,
                            date = item.latestIssueDate,
                            isFeatured = isFeatured
                        )
                    }

                    is CategoryButtonItem -> {
                        // Button clicks go through the same onCategoryClicked as the see-all link.
                        CategoryButtonItem(
                            item = item,
                            onCategoryClicked = { onCategoryClicked(it.toGeneralCategory()) }
                        )
                    }

                    is BookItem -> {
                        // Books reuse the publication card with a no-op download click and without
                        // cid, date or isFeatured. The author is shown as the subtitle.
                        PublicationItem(
                            onPublicationClicked = { onPublicationClicked(item) },
                            onPublicationDownloadClicked = { },
                            getOrCreatePublicationDownloadState = { cid, date ->
                                getOrCreatePublicationDownloadState(
                                    cid,
                                    date
                                )
                            },
                            imageUrl = item.imageUrl,
                            title = item.name,
                            subtitle = item.author
                        )
                    }
                }
            }
            // This cell is always emitted, so the row holds items.size + 1 entries. When no branch
            // matches, for example after loading succeeds with items present, it renders nothing.
            item {
                // The checks run in priority order. An empty list shows the skeleton placeholder
                // even while loading, but not after an error, so the retry control can appear
                // before any item exists.
                if (publicationState.value.isEmpty() && !pagingState.value.isError) {
                    // The catalog settings decide how many skeleton cards fill the empty row.
                    CategoryProgressPlaceholder(
                        itemCount = catalogSettings.placeholderItemCount,
                        isFeatured = isFeatured
                    )
                } else if (pagingState.value.isLoading) {
                    PublicationItemProgress(isFeatured = isFeatured)
                } else if (pagingState.value.isError) {
                    // Retry sends the same type and size a load-more would, so loading resumes
                    // where the list stopped.
                    PublicationItemError(
                        onRetryClick = { onRetryClick(category.type, publicationState.value.size) }
                    )
                }
            }
        }
    }
}
