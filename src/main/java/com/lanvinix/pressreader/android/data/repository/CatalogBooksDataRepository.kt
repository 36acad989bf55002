/*
 * Builds the books catalog for the domain layer by turning the Rx streams of BooksRepository into
 * coroutine Flows. Book lists and filter lists are kept per category in MutableStateFlows.
 * getBooks fetches one page, writes the returned continuation token back into the category's
 * apiParams, appends the mapped books to that category's flow and replaces its filters from the
 * response meta. booksCategories assembles the category list and installs a fresh books flow for
 * each listed category, so a category's books flow should be taken from getBooksPerCategories
 * after that list has been emitted. tryToLoadMore pulls one more page and reports whether another
 * may follow.
 */
package com.lanvinix.pressreader.android.data.repository

import com.lanvinix.pressreader.android.data.api.mapper.publication.BookEntityMapper
import com.lanvinix.pressreader.android.data.api.mapper.publication.CatalogTopLevelFilterEntityMapper
import com.lanvinix.pressreader.android.domain.model.CatalogRootItemCategoryEntity
import com.lanvinix.pressreader.android.domain.model.RootCategoryType
import com.lanvinix.pressreader.android.domain.model.filter.CatalogFilterType
import com.lanvinix.pressreader.android.domain.model.filter.CatalogTopLevelFilterEntity
import com.lanvinix.pressreader.android.domain.model.params.BooksCategoryApiParams
import com.lanvinix.pressreader.android.domain.model.publication.BookEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType
import com.lanvinix.pressreader.android.domain.repository.CatalogBooksRepository
import com.evsanor.pressreader.android.catalog.R
import com.evsanor.pressreader.android.core.ResourcesManager
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository
import com.evsanor.pressreader.android.utils.extensions.isNotNullNorEmpty
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asFlow
import timber.log.Timber

class CatalogBooksDataRepository @Inject constructor(
    private val resourcesManager: ResourcesManager,
    private val booksRepository: BooksRepository,
    private val bookEntityMapper: BookEntityMapper,
    private val catalogTopLevelFilterEntityMapper: CatalogTopLevelFilterEntityMapper
) : CatalogBooksRepository {

    /**
     * Holds the books accumulated for each category. Entries are created lazily by
     * getBooksPerCategories or replaced by booksCategories. getBooks appends only when an entry
     * already exists, so books for a category with no entry are returned but not stored.
     */
    private val booksPerCategories = mutableMapOf<PublicationCategoryType.BooksCategory, MutableStateFlow<List<BookEntity>>>()
    /**
     * Holds the filters for each category. Entries are created only by getFiltersPerCategory, and
     * getBooks updates a category's filters only when its entry exists.
     */
    private val filtersPerCategories = mutableMapOf<PublicationCategoryType.BooksCategory, MutableStateFlow<List<CatalogTopLevelFilterEntity>>>()

    override fun getBooksPerCategories(category: PublicationCategoryType.BooksCategory): Flow<List<BookEntity>> {
        // getOrPut hands back the same flow on repeated calls, so collectors see the pages that
        // getBooks appends later, until booksCategories swaps the entry out.
        return booksPerCategories.getOrPut(category) { MutableStateFlow(emptyList()) }
    }

    override fun getFiltersPerCategory(category: PublicationCategoryType.BooksCategory): Flow<List<CatalogTopLevelFilterEntity>> {
        return filtersPerCategories.getOrPut(category) { MutableStateFlow(emptyList()) }
    }

    override fun isBooksAvailable(): Flow<Boolean> {
        return booksRepository.isBooksAvailable()
            .toObservable()
            .asFlow()
    }

    override fun getFilters(): Flow<List<CatalogTopLevelFilterEntity>> {
        // The filter groups come from the aggregates in the response; the books themselves are
        // ignored here.
        return booksRepository.getBooksByCategory(0)
            .map {
                val filters = mutableListOf<CatalogTopLevelFilterEntity>()
                // The Genres group is added only when the categories aggregate is present and
                // non-empty. A missing id becomes 0, a missing name becomes an empty string and a
                // missing count becomes 0.
                it.booksAggregates?.categories?.let { categories ->
                    if (categories.isNotEmpty()) {
                        filters.add(
                            CatalogTopLevelFilterEntity(
                                resourcesManager.getString(R.string.genres),
                                CatalogFilterType.Genres,
                                false,
                                categories.map { category ->
                                    CatalogRootItemCategoryEntity(
                                        id = category.id?.toLong() ?: 0,
                                        rootCategoryType = RootCategoryType.CATEGORIES,
                                        displayName = category.name ?: "",
                                        publicationsCount = category.count ?: 0
                                    )
                                }
                            )
                        )
                    }
                }
                // The Languages group always comes after Genres. Its ids are hashes of the
                // language name, so two entries with the same name get the same id.
                it.booksAggregates?.language?.let { languages ->
                    if (languages.isNotEmpty()) {
                        filters.add(
                            CatalogTopLevelFilterEntity(
                                resourcesManager.getString(R.string.languages),
                                CatalogFilterType.Languages,
                                false,
                                it.booksAggregates?.language?.map { language ->
                                    CatalogRootItemCategoryEntity(
                                        id = language.name.hashCode().toLong(),
                                        rootCategoryType = RootCategoryType.LANGUAGES,
                                        displayName = language.name,
                                        publicationsCount = language.newspaperCount
                                    )
                                }
                            )
                        )
                    }
                }
                // This is an empty list when neither aggregate is present or both are empty.
                filters
            }
            .toObservable()
            .asFlow()
    }

    // Loads the next page and reports whether a continuation token remains for further pages.
    override suspend fun tryToLoadMore(category: PublicationCategoryType.BooksCategory): Result<Boolean> {
        // getBooks stores the new token in apiParams before this map runs, so the check sees the
        // token of the page just loaded. For example, token "abc" gives success(true), while a
        // null or empty token gives success(false). first() takes a single page, and errors come
        // back as Result.failure rather than being thrown.
        return getBooks(category)
            .map { Result.success(category.apiParams.continuationToken.isNotNullNorEmpty()) }
            .catch { emit(Result.failure(it)) }
            .first()
    }

    /**
     * A failure is logged and replaced by an empty list. Because combine emits only after every
     * source has emitted, this keeps one failing category from blocking the whole list.
     */
    private fun getBooksByCategories(category: PublicationCategoryType.BooksCategory): Flow<List<BookEntity>> {
        return getBooks(category)
            .catch {
                Timber.e(it)
                emit(emptyList())
            }
    }

    // Only non-empty predefined categories are listed; every listed category gets a fresh books flow.
    private val booksCategories: Flow<List<PublicationCategoryEntity>> =
        combine(
            getBooksByCategories(PublicationCategoryType.BooksCategory.featured()),
            getBooksByCategories(PublicationCategoryType.BooksCategory.newReleases()),
            getBooksByCategories(PublicationCategoryType.BooksCategory.justAdded()),
            booksRepository.getBooksByCategory(20)
                .map { it.booksByCategory }
                .toObservable()
                .asFlow(),
        ) { featuredBooks, newReleasesBooks, justAddedBooks, booksByCategories ->
            val categories = mutableListOf<PublicationCategoryEntity>()
            // Featured, new releases and just added are listed, in that order, only when their
            // first page returned at least one book.
            if (featuredBooks.isNotEmpty()) {
                categories.add(
                    PublicationCategoryEntity(
                        title = resourcesManager.getString(R.string.featured),
                        type = PublicationCategoryType.BooksCategory.featured()
                    )
                )
            }
            if (newReleasesBooks.isNotEmpty()) {
                categories.add(
                    PublicationCategoryEntity(
                        title = resourcesManager.getString(R.string.new_releases),
                        type = PublicationCategoryType.BooksCategory.newReleases()
                    )
                )
            }
            if (justAddedBooks.isNotEmpty()) {
                categories.add(
                    PublicationCategoryEntity(
                        title = resourcesManager.getString(R.string.just_added),
                        type = PublicationCategoryType.BooksCategory.justAdded()
                    )
                )
            }
            // Server-provided categories follow the predefined ones whatever their book count.
            // Each maps to type ALL with its own category id.
            categories.addAll(
                booksByCategories.map {
                    PublicationCategoryEntity(
                        title = it.booksCategory.name ?: "",
                        type = PublicationCategoryType.BooksCategory.from(BooksCategoryApiParams.Type.ALL, it.booksCategory.id)
                    )
                }
            )
            // The cast holds because every type built above is a BooksCategory. Each emission
            // replaces any existing flow, so books accumulated earlier, and flows already handed
            // out by getBooksPerCategories, stop receiving appends.
            categories.forEach {
                booksPerCategories[it.type as PublicationCategoryType.BooksCategory] = MutableStateFlow(emptyList())
            }
            categories
        }

    /**
     * combine builds a cold flow, so each new collector runs the first-page fetches again. Those
     * fetches also advance the predefined categories' continuation tokens.
     */
    override fun getBooksCategories(): Flow<List<PublicationCategoryEntity>> {
        return booksCategories
    }

    private fun getBooks(category: PublicationCategoryType.BooksCategory): Flow<List<BookEntity>> {
        return booksRepository.getBooks(
            newspaperFilter = category.apiParams.run {
                // Every API type maps one-to-one to a filter type; the category id and language
                // pass through unchanged.
                createBooksFilter(
                    filter = NewspaperFilter.BooksFilter(
                        when(this.type) {
                            BooksCategoryApiParams.Type.FEATURED -> NewspaperFilter.BooksFilter.Type.FEATURED
                            BooksCategoryApiParams.Type.JUST_ADDED -> NewspaperFilter.BooksFilter.Type.JUST_ADDED
                            BooksCategoryApiParams.Type.NEWS_RELEASES -> NewspaperFilter.BooksFilter.Type.NEWS_RELEASES
                            BooksCategoryApiParams.Type.ALL -> NewspaperFilter.BooksFilter.Type.ALL
                        },
                        categoryId
                    ),
                    languageIso = language
                )
            },
            continuationToken = category.apiParams.continuationToken,
            limit = category.apiParams.limit
        ).toObservable().asFlow().map {
            // The token is overwritten on every response, with null on the last page. The category
            // object is mutated in place, so the next call with the same object resumes from this
            // point.
            category.apiParams.continuationToken = it.continuationToken
            it.booksOrEmpty.map(bookEntityMapper::map)
                .also { books ->
                    booksPerCategories[category]?.run { value = value + books }
                    it.meta?.let {
                        filtersPerCategories[category]?.run {
                            // When the response carries meta, the category's filters are replaced
                            // as a whole, not merged.
                            value = catalogTopLevelFilterEntityMapper.map(it)
                        }
                    }
                }
        }
    }
}
