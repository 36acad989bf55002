/*
 * Fetches book catalog data from the book catalog service and turns the JSON replies into book
 * models. The featured list goes through the injected BooksServices with an access token, and the
 * value of its block is what safeApiCallFlow wraps into a Flow of Result. Every other call builds
 * a JsonRequestHelper from baseUrl and serviceManager.primaryService and sends a GET or POST. Each
 * of those calls returns an Rx Single whose JsonElement is mapped by a private parse helper using
 * Serializer.gson. Search paging takes two steps: a first search, then the continuation overload,
 * which posts a token and a limit to the continue endpoint.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.dataSource

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.Language
import com.evsanor.pressreader.android.core.catalog.books.data.api.BooksServices
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookCategory
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult
import com.evsanor.pressreader.android.core.catalog.books.data.model.BooksAggregates
import com.evsanor.pressreader.android.core.catalog.books.data.model.BooksByCategory
import com.evsanor.pressreader.android.core.catalog.books.data.model.BooksByCategoryWithAggregates
import com.evsanor.pressreader.android.core.catalog.books.data.model.BooksId
import com.evsanor.pressreader.android.core.catalog.books.data.model.search.BookSearchContinuationRequestBody
import com.evsanor.pressreader.android.core.catalog.books.data.model.search.BookSearchContributorRequest
import com.evsanor.pressreader.android.core.catalog.books.data.model.search.BookSearchAggregatesRequest
import com.evsanor.pressreader.android.core.catalog.books.data.model.search.BookSearchFlagDto
import com.evsanor.pressreader.android.core.catalog.books.data.model.search.BookSearchRequestDto
import com.evsanor.pressreader.android.core.catalog.books.data.model.search.BookSearchResponse
import com.evsanor.pressreader.android.core.net.JsonRequestHelper
import com.evsanor.pressreader.android.core.net.OnlineServicesAccessTokenProvider
import com.evsanor.pressreader.android.core.resources.ResourceUrl
import com.evsanor.pressreader.android.core.utils.safeApiCallFlow
import com.evsanor.pressreader.android.core.utils.Serializer
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject

class BooksRemoteDataSource @Inject constructor(
    private val serviceManager: ServiceManager,
    private val booksServices: BooksServices,
    private val onlineServicesAccessTokenProvider: OnlineServicesAccessTokenProvider
) {

    /**
     * Every request body posted through JsonRequestHelper is written with this Gson, which keeps
     * null fields as explicit JSON nulls instead of dropping them.
     */
    private val bookSearchRequestBodyGson = GsonBuilder().serializeNulls().create()

    /**
     * Runs one search for at most 20 books flagged featured; the access token is fetched inside
     * the block, so it is read again on each collection.
     */
    fun getFeaturedBooks(): Flow<Result<BookPagedResult>> = safeApiCallFlow {
        val featuredBooks = booksServices.getBooks(
            url = getUrl(PATH_BOOKS_SEARCH),
            body = BookSearchRequestDto(
                size = 20,
                flag = listOf(BookSearchFlagDto.featured)
            ),
            accessToken = onlineServicesAccessTokenProvider.getAccessToken()
        )

        featuredBooks
    }

    /**
     * Posts the id holder as the body to v1/books and reads the reply as a JSON array of books.
     */
    fun getBooks(booksId: BooksId): Single<List<Book>> {
        return JsonRequestHelper(baseUrl, serviceManager.primaryService, "v1/books")
            .setRequestBody(bookSearchRequestBodyGson, booksId)
            .post()
            .map { parseBooks(it) }
    }

    /**
     * The id is placed into the path as it is, without encoding.
     */
    fun getBookDetails(id: String): Single<Book> {
        return JsonRequestHelper(baseUrl, serviceManager.primaryService, "v1/books/$id")
            .get()
            .map { parseBook(it) }
    }

    /**
     * Grouped search: each returned group becomes one category row, and the aggregate counts are
     * passed along for filters.
     */
    fun getBooksByCategory(bookSearchRequestBody: BookSearchRequestDto): Single<BooksByCategoryWithAggregates> {
        return JsonRequestHelper(baseUrl, serviceManager.primaryService, "v1/books/search/grouped")
            .setRequestBody(bookSearchRequestBodyGson, bookSearchRequestBody)
            .post()
            .map { jsonElement ->
                val result = parseBookSearchResponse(jsonElement)
                val groups = result?.groups
                // A reply that is not a JSON object, or one with no groups, gives an empty
                // category list without reading the aggregates.
                if (result == null || groups == null) {
                    BooksByCategoryWithAggregates(booksByCategory = emptyList())
                } else {
                    val categories =
                        result.groups?.filter {
                            // Drops groups with a null id or no items, so a group with id 5 and an
                            // empty item list never shows up.
                            it.id != null && !it.items.isNullOrEmpty()
                        }?.map { sortedCategories ->
                            BooksByCategory(
                                booksCategory = BookCategory(
                                    id = result.meta?.aggregates?.category?.find { it.id == sortedCategories.id }?.data?.id,
                                    name = result.meta?.aggregates?.category?.find { it.id == sortedCategories.id }?.data?.name
                                ),
                                books = sortedCategories.items ?: emptyList(),
                                continuationToken = sortedCategories.continuationToken
                            )
                        }
                    // Built from every aggregate category and language, whether or not a group
                    // matched it, each carrying its count; the last BookCategory argument is
                    // always null here.
                    val bookAggregates = result.meta?.aggregates?.let { aggregate ->
                        BooksAggregates(
                            categories = aggregate.category?.map { category ->
                                BookCategory(
                                    category.id,
                                    category.data.name,
                                    category.data.slug,
                                    category.count,
                                    null
                                )
                            },
                            language = aggregate.language?.map { language ->
                                Language(
                                    language.data.name,
                                    language.data.code,
                                    language.count
                                )
                            }
                        )
                    }
                    BooksByCategoryWithAggregates(booksByCategory = categories ?: emptyList(), booksAggregates = bookAggregates)
                }
            }
    }

    fun getBooks(
        limit: Int,
        query: String? = null,
        category: List<Int>? = null,
        series: List<Int>? = null,
        publisher: List<Int>? = null,
        language: List<String>? = null,
        contributor: List<Pair<Int, String>>? = null,
        flag: List<BookSearchFlagDto> = emptyList()
    ): Single<BookPagedResult> {
        // With no primary service, an empty paged result is returned and no request is made.
        return if (serviceManager.primaryService == null) {
            Single.just(BookPagedResult())
        } else {
            // Contributor pairs map as (id, role); the aggregate parent id is the first category,
            // so category [12, 40] gives 12, and a null or empty list gives null.
            val bookSearchRequestDto = BookSearchRequestDto(
                query = query,
                contributor = contributor?.map { BookSearchContributorRequest(id = it.first, role = it.second) },
                language = language,
                category = category,
                series = series,
                size = limit,
                flag = flag,
                aggregates = BookSearchAggregatesRequest.create(categoryParentId = category?.firstOrNull()),
                publisher = publisher
            )
            JsonRequestHelper(baseUrl, serviceManager.primaryService, "v1/books/search")
                .setRequestBody(bookSearchRequestBodyGson, bookSearchRequestDto)
                .post()
                .map { parseBooksPagedResult(it) }
        }
    }

    /**
     * Continues an earlier search from its continuation token, asking for up to limit more books.
     */
    fun getBooks(
        limit: Int,
        continuationToken: String
    ): Single<BookPagedResult> {
        return if (serviceManager.primaryService == null) {
            Single.just(BookPagedResult())
        } else {
            JsonRequestHelper(baseUrl, serviceManager.primaryService, "v1/books/search/continue")
                .setRequestBody(
                    bookSearchRequestBodyGson,
                    BookSearchContinuationRequestBody(continuationToken, limit)
                )
                .post()
                .map { parseBooksPagedResult(it) }
        }
    }

    /**
     * A non-object reply, such as an array or a JSON null, becomes an empty paged result instead
     * of a parse attempt.
     */
    private fun parseBooksPagedResult(jsonElement: JsonElement): BookPagedResult =
        if (jsonElement.isJsonObject) {
            Serializer.gson.fromJson<BookPagedResult>(jsonElement, BookPagedResult::class.java)
        } else BookPagedResult()

    /**
     * The TypeToken keeps the generic element type, so Gson builds Book objects rather than
     * untyped maps.
     */
    private fun parseBooks(jsonElement: JsonElement): List<Book> {
        val type = object : TypeToken<ArrayList<Book>>() {
        }.type
        return Serializer.gson.fromJson<List<Book>>(jsonElement, type)
    }

    /**
     * A non-object reply gives null.
     */
    private fun parseBook(jsonElement: JsonElement): Book? =
        if (jsonElement.isJsonObject) {
            Serializer.gson.fromJson<Book>(jsonElement, Book::class.java)
        } else null

    private fun parseBookSearchResponse(jsonElement: JsonElement): BookSearchResponse? =
        if (jsonElement.isJsonObject) Serializer.gson.fromJson<BookSearchResponse>(
            jsonElement,
            BookSearchResponse::class.java
        ) else null

    /**
     * Read again on every access, so a change to the resource URL takes effect on the next
     * request; a missing URL becomes an empty string.
     */
    private val baseUrl: String
        get() = ResourceUrl.BOOK_CATALOG_SERVICE.url.orEmpty()

    /**
     * The path is appended directly with no separator added, so any slash between base and path
     * must come from the base URL.
     */
    private fun getUrl(path: String): String = "${ResourceUrl.BOOK_CATALOG_SERVICE.url.orEmpty()}$path"

    private companion object {
        /**
         * The same path appears as a literal in the first-search getBooks overload.
         */
        const val PATH_BOOKS_SEARCH = "v1/books/search"
    }
}
