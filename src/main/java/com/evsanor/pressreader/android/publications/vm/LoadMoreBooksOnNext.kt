/*
 * Merges a newly fetched page of books into the hub sections and publishes them as loaded. Each
 * Books section is rebuilt, and every other section passes through unchanged. The sections come
 * from the list captured at construction, so that list must still be current when the page
 * arrives.
 */
package com.evsanor.pressreader.android.publications.vm

import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult
import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView

class LoadMoreBooksOnNext(
    private val sections: List<HubItemView<*>>,
    private val viewModel: PublicationsHubViewModel,
) : (BookPagedResult) -> Unit {

    override fun invoke(result: BookPagedResult) {
        val newSections = sections.map { section ->
            when (section) {
                is HubItemView.Books -> {

                    // Append the new page; keep a trailing loader while more pages remain
                    val hasContinuationToken = result.continuationToken != null
                    // Only SingleBook items are kept, which drops any old Loader. For example, [A,
                    // B, Loader] plus page [C] with a token becomes [A, B, C, Loader]; without a
                    // token it becomes [A, B, C].
                    HubItemView.Books(
                        items = section.items.filterIsInstance<HubItem.SingleBook>() +
                            result.booksOrEmpty.map(HubItem::SingleBook) +
                            if (hasContinuationToken) listOf(HubItem.Loader) else emptyList(),
                        filter = createBooksFilter(),
                        continuationToken = result.continuationToken,
                        standout = section.standout,
                    )
                }

                else -> section
            }
        }

        viewModel.sectionsFlow.value = Resource.Loaded(newSections)
    }
}
