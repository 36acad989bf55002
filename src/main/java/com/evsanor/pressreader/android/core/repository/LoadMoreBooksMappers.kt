/*
 * Builds the load-more callbacks for each paged book section. Given the section as it is currently
 * shown and a filter, each function returns a lambda that turns the next BookPagedResult into a
 * new section of the same kind. The new section's list is the old items followed by
 * page.booksOrEmpty. The page's continuation token replaces the old one, and the old item is left
 * untouched. The filter passed in, not one taken from the item, goes into the new section.
 */
package com.evsanor.pressreader.android.core.repository

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult
import com.evsanor.pressreader.android.core.catalog.books.data.model.BooksListItem

/*
 * Like LoadMoreBooksMerger for series: each appends the next page to its list and keeps the page's token for
 * the following load.
 */

internal fun featuredMoreMapper(item: BooksListItem.Featured, filter: NewspaperFilter): (BookPagedResult) -> BooksListItem =
    { page -> BooksListItem.Featured(item.items + page.booksOrEmpty, page.continuationToken, filter) }

internal fun newReleasesMoreMapper(item: BooksListItem.NewReleases, filter: NewspaperFilter): (BookPagedResult) -> BooksListItem =
    { page -> BooksListItem.NewReleases(item.items + page.booksOrEmpty, page.continuationToken, filter) }

internal fun justAddedMoreMapper(item: BooksListItem.JustAdded, filter: NewspaperFilter): (BookPagedResult) -> BooksListItem =
    { page -> BooksListItem.JustAdded(item.items + page.booksOrEmpty, page.continuationToken, filter) }

/**
 * Category-bound sections also carry the item's bookCategory over unchanged; for example, 20 shown
 * items plus a page of 10 books gives a section of 30.
 */
internal fun moreFromCategoryMapper(item: BooksListItem.MoreFromCategory, filter: NewspaperFilter): (BookPagedResult) -> BooksListItem =
    { page -> BooksListItem.MoreFromCategory(item.bookCategory, item.items + page.booksOrEmpty, page.continuationToken, filter) }

/**
 * Works the same way for author sections, carrying bookContributor over.
 */
internal fun moreFromAuthorMapper(item: BooksListItem.MoreFromAuthor, filter: NewspaperFilter): (BookPagedResult) -> BooksListItem =
    { page -> BooksListItem.MoreFromAuthor(item.bookContributor, item.items + page.booksOrEmpty, page.continuationToken, filter) }

internal fun categoryMoreMapper(item: BooksListItem.Category, filter: NewspaperFilter): (BookPagedResult) -> BooksListItem =
    { page -> BooksListItem.Category(item.bookCategory, item.items + page.booksOrEmpty, page.continuationToken, filter) }
