/*
 * Models the sections of a books list, each holding its books, a paging continuation token and the
 * filter it was loaded with. Several subclasses add the object that names the section, such as a
 * category, contributor or series. CoBranding carries a configuration item instead of books and
 * never has more to load.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createEmptyFilter
import com.evsanor.pressreader.android.core.cobranding.presentation.model.CoBrandingConfigurationItem

/**
 * Sealed, so a when expression over it must handle all eight subclasses or add an else branch.
 */
sealed class BooksListItem(
    val items: List<Book>,
    val continuationToken: String?,  // when null - no more items to load for this item
    val filter: NewspaperFilter,
) {
    /**
     * Recomputed on each read from the token alone, regardless of how many items are held.
     */
    val hasMoreToLoad: Boolean get() = continuationToken != null

    class Featured(featured: List<Book>, continuationToken: String?, filter: NewspaperFilter) : BooksListItem(featured, continuationToken, filter)

    class NewReleases(newReleases: List<Book>, continuationToken: String?, filter: NewspaperFilter) : BooksListItem(newReleases, continuationToken, filter)

    class JustAdded(justAdded: List<Book>, continuationToken: String?, filter: NewspaperFilter) : BooksListItem(justAdded, continuationToken, filter)

    class Category(
        val bookCategory: BookCategory,
        categoryBooks: List<Book>,
        continuationToken: String?,
        filter: NewspaperFilter,
    ) : BooksListItem(categoryBooks, continuationToken, filter)

    class MoreFromAuthor(
        val bookContributor: BookContributor,
        books: List<Book>,
        continuationToken: String?,
        filter: NewspaperFilter,
    ) : BooksListItem(books, continuationToken, filter)

    class MoreFromSeries(
        val bookSeries: BookSeries,
        books: List<Book>,
        continuationToken: String?,
        filter: NewspaperFilter,
    ) : BooksListItem(books, continuationToken, filter)

    class MoreFromCategory(
        val bookCategory: BookCategory,
        books: List<Book>,
        continuationToken: String?,
        filter: NewspaperFilter,
    ) : BooksListItem(books, continuationToken, filter)

    /**
     * Always has an empty book list, a null token and an empty filter, so hasMoreToLoad is false.
     */
    class CoBranding(val coBrandingConfigurationItem: CoBrandingConfigurationItem) : BooksListItem(listOf(), null, createEmptyFilter())
}
