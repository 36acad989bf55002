/*
 * Caches pages of a book catalog in SQLite and rebuilds them as BookPagedResult objects. A page is
 * keyed by the newspaper filter path, the request continuation token and the limit. insertBooks
 * writes a books_catalog row for a key not yet stored, stores each book once in book_entity with
 * its content, publisher, series, category and contributor rows, and links page and book through
 * books_catalog_cross_references. getBooks finds the page row by the same key, joins through the
 * cross references and reassembles each Book. Content and publisher rows are shared by row id,
 * while series, categories and contributors hang off the book's external id.
 */
package com.evsanor.pressreader.android.core.catalog.trx

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import com.evsanor.pressreader.android.core.DatabaseHelper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookCategory
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookContent
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookContributor
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookCover
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPublisher
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookSeries
import com.evsanor.pressreader.android.core.catalog.books.data.model.PagedResultMetadata
import com.evsanor.pressreader.android.core.utils.Serializer

import java.util.Date

import timber.log.Timber

/**
 * Every read and write goes through databaseHelper.database; insertBooks puts its writes in one
 * transaction, while getBooks and deleteAll run without an explicit one.
 */
class BooksCatalogDbAdapter(private val databaseHelper: DatabaseHelper) : BaseDbAdapter() {

    /**
     * The CREATE statements are built from the column objects below, so renaming a column constant
     * changes both the schema text and every query here, while a database created earlier keeps
     * its old column names.
     */
    companion object {
        const val BOOK_ENTITY_TABLE_NAME = "book_entity"
        private const val BOOKS_CATALOG_TABLE_NAME = "books_catalog"
        private const val BOOK_ENTITY_REFERENCE_TABLE_NAME = "book_entity_reference"
        private const val BOOK_ENTITY_CONTENT_TABLE_NAME = "book_entity_content"
        private const val BOOK_ENTITY_SERIES_TABLE_NAME = "book_series"
        private const val BOOK_ENTITY_PUBLISHER_TABLE_NAME = "book_publisher"
        private const val BOOK_ENTITY_CATEGORY_TABLE_NAME = "book_entity_category"
        private const val BOOK_ENTITY_CONTRIBUTOR_TABLE_NAME = "book_entity_contributor"
        /**
         * Link table between cached pages and stored books, so one book_entity row can belong to
         * many pages without being copied.
         */
        private const val BOOKS_CATALOG_CROSS_REFERENCES_TABLE_NAME = "books_catalog_cross_references"

        /**
         * One row per cached page: FILTER, CONTINUATION_TOKEN and LIMIT form the lookup key,
         * NEXT_CONTINUATION_TOKEN is the token the page returned for the following page, and
         * META_DATA holds the page metadata as Gson JSON.
         */
        private object BooksCatalogColumns {
            const val ID = "id"
            const val FILTER = "filter_path"
            const val CONTINUATION_TOKEN = "continuation_token_param"
            const val LIMIT = "limit_param"
            const val META_DATA = "meta_data"
            const val NEXT_CONTINUATION_TOKEN = "next_token_param"
        }

        /**
         * CATALOG_ID holds a books_catalog row id and BOOK_ENTITY_ID holds a book_entity row id,
         * not the external book id.
         */
        private object BooksCatalogCrossReferencesColumns {
            const val ID = "id"
            const val CATALOG_ID = "catalog_id"
            const val BOOK_ENTITY_ID = "book_entity_id"
        }

        private object BookEntityReferenceColumns {
            const val ID = "id"
            const val REFERENCE_ID = "reference_id"
            const val REFERENCE_NAME = "reference_name"
        }

        /**
         * CONTENT_ID is the content's own string id and serves as the reuse key in insertContent;
         * ID is the row id that book_entity stores for full and sample content.
         */
        private object BookEntityContentColumns {
            const val ID = "id"
            const val CONTENT_ID = "content_id"
            const val CONTENT_TYPE = "content_type"
            const val CONTENT_SIZE = "content_size"
        }

        /**
         * ID is the SQLite row id, BOOK_ID the external Book.id. FULL_CONTENT_ID,
         * SAMPLE_CONTENT_ID and PUBLISHER_ID hold row ids of the content and publisher tables,
         * PUBLICATION_DATE holds epoch milliseconds, and IS_FREE and IS_SPONSORED hold 1 or 0.
         */
        object BookEntityColumns {
            const val ID = "id"
            const val BOOK_ID = "book_id"
            const val TITLE = "title"
            const val LANG = "lang"
            const val SUBTITLE = "subtitle"
            const val DESCRIPTION = "description"
            const val PAGE_COUNT = "page_count"
            const val PUBLICATION_DATE = "publication_date"
            const val FULL_CONTENT_ID = "full_content_id"
            const val SAMPLE_CONTENT_ID = "sample_content_id"
            const val COVER_IMAGE_ID = "cover_image_id"
            const val COVER_CONTENT_TYPE = "cover_content_type"
            const val PUBLISHER_ID = "publisher_id"
            const val IS_FREE = "is_free"
            const val IS_SPONSORED = "is_sponsored"
        }

        /**
         * BOOK_ID here is the external Book.id, so series rows are found by book id rather than by
         * book_entity row.
         */
        private object BookSeriesColumns {
            const val ID = "id"
            const val BOOK_ID = "book_id"
            const val SERIES_ID = "series_id"
            const val SERIES_TITLE = "series_title"
            const val SERIES_SUBTITLE = "series_subtitle"
            const val SERIES_NUMBER = "series_number"
        }

        /**
         * PUBLISHER_ID is the external publisher id that insertBookPublisher matches on; ID is the
         * row id stored in book_entity.
         */
        private object BookEntityPublisherColumns {
            const val ID = "id"
            const val PUBLISHER_ID = "publisher_id"
            const val PUBLISHER_NAME = "publisher_name"
            const val PUBLISHER_DESCRIPTION = "publisher_description"
        }

        /**
         * BOOK_ID is the external Book.id, matching how insertCategories writes and getCategories
         * reads these rows.
         */
        private object BookEntityCategoryColumns {
            const val ID = "id"
            const val BOOK_ID = "book_id"
            const val CATEGORY_ID = "category_id"
            const val CATEGORY_NAME = "category_name"
            const val CATEGORY_SLUG = "category_slug"
        }

        /**
         * The contributor's id, name and type are kept in columns named reference_id,
         * reference_name and reference_type; BOOK_ID is the external Book.id.
         */
        private object BookEntityContributorColumns {
            const val ID = "id"
            const val BOOK_ID = "book_id"
            const val ROLE_ID = "reference_id"
            const val ROLE_NAME = "reference_name"
            const val ROLE_TYPE = "reference_type"
        }

        /**
         * The table has no unique constraint on the page and book pair; insertCrossReference
         * counts existing rows to keep each pair single.
         */
        const val BOOKS_CATALOG_CROSS_REFERENCES_CREATE_TABLE = "CREATE TABLE $BOOKS_CATALOG_CROSS_REFERENCES_TABLE_NAME" +
                " (${BooksCatalogCrossReferencesColumns.ID} INTEGER PRIMARY KEY," +
                " ${BooksCatalogCrossReferencesColumns.CATALOG_ID} INTEGER NOT NULL," +
                " ${BooksCatalogCrossReferencesColumns.BOOK_ENTITY_ID} INTEGER NOT NULL" +
                ");"

        /**
         * The continuation token column is nullable because a first page is requested without one,
         * and the lookup then matches it with IS NULL.
         */
        const val BOOKS_CATALOG_CREATE_TABLE = "CREATE TABLE $BOOKS_CATALOG_TABLE_NAME" +
                " (${BooksCatalogColumns.ID} INTEGER PRIMARY KEY," +
                " ${BooksCatalogColumns.FILTER} TEXT NOT NULL," +
                " ${BooksCatalogColumns.CONTINUATION_TOKEN} TEXT," +
                " ${BooksCatalogColumns.LIMIT} INTEGER NOT NULL," +
                " ${BooksCatalogColumns.NEXT_CONTINUATION_TOKEN} TEXT," +
                " ${BooksCatalogColumns.META_DATA} TEXT" +
                ");"

        /**
         * The content id columns are declared TEXT but receive Long row ids from insertContent,
         * and getBooks reads them back with getInt.
         */
        const val BOOK_ENTITY_CREATE_TABLE = "CREATE TABLE $BOOK_ENTITY_TABLE_NAME" +
                " (${BookEntityColumns.ID} INTEGER PRIMARY KEY," +
                " ${BookEntityColumns.BOOK_ID} INTEGER NOT NULL," +
                " ${BookEntityColumns.TITLE} TEXT," +
                " ${BookEntityColumns.LANG} TEXT," +
                " ${BookEntityColumns.SUBTITLE} TEXT," +
                " ${BookEntityColumns.DESCRIPTION} TEXT," +
                " ${BookEntityColumns.PAGE_COUNT} INTEGER," +
                " ${BookEntityColumns.PUBLICATION_DATE} INTEGER," +
                " ${BookEntityColumns.FULL_CONTENT_ID} TEXT," +
                " ${BookEntityColumns.SAMPLE_CONTENT_ID} TEXT," +
                " ${BookEntityColumns.COVER_IMAGE_ID} TEXT," +
                " ${BookEntityColumns.COVER_CONTENT_TYPE} TEXT," +
                " ${BookEntityColumns.IS_FREE} INTEGER," +
                " ${BookEntityColumns.IS_SPONSORED} INTEGER," +
                " ${BookEntityColumns.PUBLISHER_ID} INTEGER" +
                ");"

        /**
         * A book_publisher row is written once per external publisher id and may be referenced by
         * many book rows.
         */
        const val BOOK_ENTITY_PUBLISHER_CREATE_TABLE = "CREATE TABLE $BOOK_ENTITY_PUBLISHER_TABLE_NAME" +
                " (${BookEntityPublisherColumns.ID} INTEGER PRIMARY KEY," +
                " ${BookEntityPublisherColumns.PUBLISHER_ID} INTEGER," +
                " ${BookEntityPublisherColumns.PUBLISHER_NAME} TEXT," +
                " ${BookEntityPublisherColumns.PUBLISHER_DESCRIPTION} TEXT" +
                ");"

        const val BOOK_ENTITY_PUBLISHER_CREATE_INDEXES = "CREATE INDEX book_publisher_idx_by_id ON $BOOK_ENTITY_TABLE_NAME(${BookEntityColumns.ID})"

        /**
         * category_id is NOT NULL, so a BookCategory with a null id fails to insert.
         */
        const val BOOK_ENTITY_CATEGORY_CREATE_TABLE = "CREATE TABLE $BOOK_ENTITY_CATEGORY_TABLE_NAME" +
                " (${BookEntityCategoryColumns.ID} INTEGER PRIMARY KEY," +
                " ${BookEntityCategoryColumns.BOOK_ID} INTEGER NOT NULL," +
                " ${BookEntityCategoryColumns.CATEGORY_ID} INTEGER NOT NULL," +
                " ${BookEntityCategoryColumns.CATEGORY_NAME} TEXT," +
                BookEntityCategoryColumns.CATEGORY_SLUG + " TEXT" +
                ");"
        /**
         * Index on book_id, the column insertCategories counts by and getCategories filters by.
         */
        const val BOOK_ENTITY_CATEGORY_CREATE_INDEXES = "CREATE INDEX ${BOOK_ENTITY_CATEGORY_TABLE_NAME}_idx_by_book_id ON $BOOK_ENTITY_CATEGORY_TABLE_NAME(${BookEntityCategoryColumns.BOOK_ID});"

        /**
         * series_number is TEXT, so BookSeries.number is stored and read back as a string.
         */
        const val BOOK_ENTITY_SERIES_CREATE_TABLE = "CREATE TABLE $BOOK_ENTITY_SERIES_TABLE_NAME" +
                " (${BookSeriesColumns.ID} INTEGER PRIMARY KEY," +
                " ${BookSeriesColumns.BOOK_ID} INTEGER NOT NULL," +
                " ${BookSeriesColumns.SERIES_ID} INTEGER NOT NULL," +
                " ${BookSeriesColumns.SERIES_TITLE} TEXT," +
                " ${BookSeriesColumns.SERIES_SUBTITLE} TEXT," +
                " ${BookSeriesColumns.SERIES_NUMBER} TEXT" +
                ");"

        /**
         * Index on book_id, the column insertSeries counts by and getSeries filters by.
         */
        const val BOOK_ENTITY_SERIES_INDEXES = "CREATE INDEX ${BOOK_ENTITY_SERIES_TABLE_NAME}_idx_by_book_id ON $BOOK_ENTITY_SERIES_TABLE_NAME(${BookSeriesColumns.BOOK_ID});"

        const val BOOK_ENTITY_REFERENCE_CREATE_TABLE = "CREATE TABLE $BOOK_ENTITY_REFERENCE_TABLE_NAME" +
                " (${BookEntityReferenceColumns.ID} INTEGER PRIMARY KEY," +
                BookEntityReferenceColumns.REFERENCE_ID + " INTEGER, " +
                BookEntityReferenceColumns.REFERENCE_NAME + " TEXT" +
                ");"

        const val BOOK_ENTITY_REFERENCE_CREATE_INDEXES = "CREATE INDEX ${BOOK_ENTITY_REFERENCE_TABLE_NAME}_idx_by_id ON $BOOK_ENTITY_TABLE_NAME(${BookEntityColumns.ID});"

        const val BOOK_ENTITY_CONTENT_CREATE_TABLE = "CREATE TABLE $BOOK_ENTITY_CONTENT_TABLE_NAME" +
                " (${BookEntityContentColumns.ID} INTEGER PRIMARY KEY," +
                " ${BookEntityContentColumns.CONTENT_ID} TEXT NOT NULL," +
                " ${BookEntityContentColumns.CONTENT_TYPE} TEXT," +
                " ${BookEntityContentColumns.CONTENT_SIZE} INTEGER" +
                ");"

        const val BOOK_ENTITY_CONTENT_CREATE_INDEXES = "CREATE INDEX ${BOOK_ENTITY_CONTRIBUTOR_TABLE_NAME}_idx_by_id ON $BOOK_ENTITY_CONTRIBUTOR_TABLE_NAME(${BookEntityContributorColumns.ID});"

        /**
         * book_id is the only NOT NULL column besides the key; the contributor fields may be
         * empty.
         */
        const val BOOK_ENTITY_CONTRIBUTOR_CREATE_TABLE = "CREATE TABLE $BOOK_ENTITY_CONTRIBUTOR_TABLE_NAME" +
                " (${BookEntityContributorColumns.ID} INTEGER PRIMARY KEY," +
                " ${BookEntityContributorColumns.BOOK_ID} INTEGER NOT NULL," +
                " ${BookEntityContributorColumns.ROLE_ID} INTEGER," +
                " ${BookEntityContributorColumns.ROLE_NAME} TEXT," +
                " ${BookEntityContributorColumns.ROLE_TYPE} TEXT" +
                ");"

        /**
         * Index on book_id, the column getEntityContributors filters by.
         */
        const val BOOK_ENTITY_CONTRIBUTOR_INDEXES = "CREATE INDEX ${BOOK_ENTITY_CONTRIBUTOR_TABLE_NAME}_idx_by_book_id ON $BOOK_ENTITY_CONTRIBUTOR_TABLE_NAME(${BookEntityContributorColumns.BOOK_ID});"
    }

    /**
     * Returns the cached page for this key, or the no-argument BookPagedResult when no usable page
     * row exists. The key must be built exactly as insertBooks builds it.
     */
    fun getBooks(limit: Int, continuationToken: String?, newspaperFilter: NewspaperFilter): BookPagedResult {
        // A null token can only be matched with IS NULL, because = never matches NULL in SQL;
        // otherwise single quotes are doubled, so a token ab'c becomes 'ab''c' in the literal.
        val continuationTokenParamSql = if (continuationToken != null) "${BooksCatalogColumns.CONTINUATION_TOKEN}='${continuationToken.replace("'", "''")}'" else "${BooksCatalogColumns.CONTINUATION_TOKEN} IS NULL"
        // Example: limit 20, no token and filter path news/en give continuation_token_param IS
        // NULL AND limit_param='20' AND filter_path='news/en'; SQLite applies the column's integer
        // affinity to '20', so it compares as the number 20.
        val whereClause = "$continuationTokenParamSql AND ${BooksCatalogColumns.LIMIT}='$limit' AND ${BooksCatalogColumns.FILTER}='${newspaperFilter.path?.replace("'", "''")}'"
        val database = databaseHelper.database
        // The page rows matching the key are scanned, and use closes the cursor when the block
        // returns.
        val books = database.getEntities(BOOKS_CATALOG_TABLE_NAME, whereClause = whereClause)?.use { cursor ->
            var books: List<Book>? = null
            var metaData: PagedResultMetadata? = null
            var nextContinuationToken: String? = null
            while (cursor.moveToNext()) {
                val idColumnIdx = cursor.getColumnIndex(BooksCatalogColumns.ID)
                val nextTokenColumnIdx = cursor.getColumnIndex(BooksCatalogColumns.NEXT_CONTINUATION_TOKEN)
                val metaDataColumnIdx = cursor.getColumnIndex(BooksCatalogColumns.META_DATA)
                // getColumnIndex returns -1 for an absent column, so a row lacking any of the
                // three is skipped, and if no row passes, books stays null and the cache-miss
                // value is returned.
                if (idColumnIdx >= 0 && nextTokenColumnIdx >= 0 && metaDataColumnIdx >= 0) {
                    val catalogId = cursor.getLong(idColumnIdx)
                    nextContinuationToken = cursor.getString(nextTokenColumnIdx)
                    val metaDataJson = cursor.getString(metaDataColumnIdx)

                    // A page row that links to no books still yields an empty list, so the caller
                    // gets the stored token and metadata instead of the cache-miss value.
                    books = getBooks(database, catalogId) ?: listOf()
                    metaData = Serializer.gson.fromJson(metaDataJson, PagedResultMetadata::class.java)
                    // Only the first usable page row is read; insertBooks adds a page row only
                    // when none matches the key.
                    break
                }
            }
            // books is non-null only when a page row was read, which is what separates a found
            // page from a miss.
            return@use if (books != null) BookPagedResult(books, metaData, nextContinuationToken) else BookPagedResult()
        } ?: BookPagedResult()

        return books
    }

    /**
     * Loads every book linked to one page row, returning an empty list when the page has no links
     * and null only when getRaw gives no cursor.
     */
    private fun getBooks(db: SQLiteDatabase, catalogId: Long): List<Book>? {
        // The join goes from the page's cross-reference rows to book_entity on the book row id and
        // selects only book columns; with no ORDER BY, SQLite does not guarantee the book order.
        val rawQuery = """
            SELECT books.*
            FROM $BOOKS_CATALOG_CROSS_REFERENCES_TABLE_NAME catalog
            INNER JOIN $BOOK_ENTITY_TABLE_NAME books ON catalog.${BooksCatalogCrossReferencesColumns.BOOK_ENTITY_ID}=books.${BookEntityColumns.ID}
            WHERE catalog.${BooksCatalogCrossReferencesColumns.CATALOG_ID}='$catalogId'
        """.trimIndent()
        val books = getRaw(rawQuery)?.use { cursor ->
            val titleCI = cursor.getColumnIndex(BookEntityColumns.TITLE)
            val bookIdCI = cursor.getColumnIndex(BookEntityColumns.BOOK_ID)
            val languageCI = cursor.getColumnIndex(BookEntityColumns.LANG)
            val descriptionCI = cursor.getColumnIndex(BookEntityColumns.DESCRIPTION)
            val pageCountCI = cursor.getColumnIndex(BookEntityColumns.PAGE_COUNT)
            val publicationDateCI = cursor.getColumnIndex(BookEntityColumns.PUBLICATION_DATE)
            val fullContentIdCI = cursor.getColumnIndex(BookEntityColumns.FULL_CONTENT_ID)
            val sampleContentIdCI = cursor.getColumnIndex(BookEntityColumns.SAMPLE_CONTENT_ID)
            val coverImageIdCI = cursor.getColumnIndex(BookEntityColumns.COVER_IMAGE_ID)
            val coverContentTypeCI = cursor.getColumnIndex(BookEntityColumns.COVER_CONTENT_TYPE)
            val publisherIdCI = cursor.getColumnIndex(BookEntityColumns.PUBLISHER_ID)
            val isFreeCI = cursor.getColumnIndex(BookEntityColumns.IS_FREE)
            val isSponsoredCI = cursor.getColumnIndex(BookEntityColumns.IS_SPONSORED)

            val books = mutableListOf<Book>()
            while (cursor.moveToNext()) {
                val title = cursor.getString(titleCI)
                val bookId = cursor.getInt(bookIdCI)
                val language = cursor.getString(languageCI)
                val description = cursor.getString(descriptionCI)
                val pageCount = cursor.getInt(pageCountCI)
                val publicationTimeStamp = cursor.getLong(publicationDateCI)
                val publicationDate = Date(publicationTimeStamp)
                // These columns hold row ids written by insertBook, so content and publisher are
                // looked up by ID. getInt returns a non-null Int, so the null guards in the lookup
                // methods never fire from here.
                val fullContent = getBookContent(db, cursor.getInt(fullContentIdCI))
                val sampleContent = getBookContent(db, cursor.getInt(sampleContentIdCI))
                val coverImageId = cursor.getString(coverImageIdCI)
                val coverContentType = cursor.getString(coverContentTypeCI)
                val cover = BookCover(coverImageId, coverContentType)
                val publisher = getBookPublisher(db, cursor.getInt(publisherIdCI))
                // Series, categories and contributors are keyed by the external book id. Each book
                // costs six further queries (two content, one publisher, three lists), so a page
                // of 20 books runs 120 lookups after the join.
                val series = getSeries(db, cursor.getInt(bookIdCI))
                val categories = getCategories(db, cursor.getInt(bookIdCI))
                val contributors = getEntityContributors(db, cursor.getInt(bookIdCI))
                // insertBook stores these flags as 1 or 0, so any other value reads as false.
                val isFree = cursor.getInt(isFreeCI) == 1
                val isSponsored = cursor.getInt(isSponsoredCI) == 1

                books.add(Book(title = title,
                        id = bookId,
                        language = language,
                        description = description,
                        pageCount = pageCount,
                        publicationDate = publicationDate,
                        content = fullContent,
                        sample = sampleContent,
                        cover = cover,
                        publisher = publisher,
                        series = series,
                        categories = categories,
                        contributors = contributors,
                        isFree = isFree,
                        isSponsored = isSponsored))
            }
            return@use books
        }
        return books

    }

    /**
     * Stores one fetched page under (limit, continuationToken, filter path) only if no page with
     * that key is cached; an existing page is left untouched, so newer data for the same key is
     * dropped unless the rows are cleared first, for example by deleteAll.
     */
    fun insertBooks(limit: Int, continuationToken: String?, newspaperFilter: NewspaperFilter, bookPagedResult: BookPagedResult) {
        // This key must match the one in getBooks character for character, otherwise pages written
        // here can never be read back.
        val continuationTokenParamSql = if (continuationToken != null) "${BooksCatalogColumns.CONTINUATION_TOKEN}='${continuationToken.replace("'", "''")}'" else "${BooksCatalogColumns.CONTINUATION_TOKEN} IS NULL"
        val whereClause = "$continuationTokenParamSql AND ${BooksCatalogColumns.LIMIT}='$limit' AND ${BooksCatalogColumns.FILTER}='${newspaperFilter.path?.replace("'", "''")}'"
        val database = databaseHelper.database

        // Page row, books and links are written in one transaction, so a failure part way leaves
        // none of them committed.
        database.beginTransaction()
        try {
            // The existence check runs inside the same transaction as the inserts it guards.
            val numberOfRecords = getCount(BOOKS_CATALOG_TABLE_NAME, whereClause)
            if (numberOfRecords == 0) {
                val values = ContentValues()
                values.put(BooksCatalogColumns.CONTINUATION_TOKEN, continuationToken)
                values.put(BooksCatalogColumns.LIMIT, limit)
                values.put(BooksCatalogColumns.FILTER, newspaperFilter.path)
                values.put(BooksCatalogColumns.NEXT_CONTINUATION_TOKEN, bookPagedResult.continuationToken)
                // getBooks parses this JSON back into PagedResultMetadata with the same Gson
                // instance.
                values.put(BooksCatalogColumns.META_DATA, Serializer.gson.toJson(bookPagedResult.meta))
                // catalogId is the new row id every cross reference of this page points to;
                // SQLiteDatabase.insert returns -1 rather than throwing when the insert fails.
                val catalogId = database.insert(BOOKS_CATALOG_TABLE_NAME, null, values)

                // insertBook returns the row id of a new or already stored book, and that id is
                // linked to this page.
                bookPagedResult.booksOrEmpty.forEach { book ->
                    val bookId = insertBook(database, book)
                    insertCrossReference(database, catalogId, bookId)
                }
            }

            // Reached only when nothing above threw, which lets endTransaction commit.
            database.setTransactionSuccessful()
        } catch (e: Exception) {
            // The exception is logged and not rethrown, so the caller cannot tell a failed write
            // from a successful one.
            Timber.e(e)
        } finally {
            // Commits when marked successful and rolls back everything since beginTransaction
            // otherwise.
            database.endTransaction()
        }
    }

    /**
     * Empties the page, link, book, content, reference and per-book child tables with eight
     * separate deletes and no transaction, so a failure part way can leave some tables cleared and
     * others not.
     */
    fun deleteAll() {
        databaseHelper.database.delete(BOOKS_CATALOG_TABLE_NAME, null, null)
        databaseHelper.database.delete(BOOK_ENTITY_TABLE_NAME, null, null)
        databaseHelper.database.delete(BOOK_ENTITY_SERIES_TABLE_NAME, null, null)
        databaseHelper.database.delete(BOOK_ENTITY_CATEGORY_TABLE_NAME, null, null)
        databaseHelper.database.delete(BOOK_ENTITY_CONTRIBUTOR_TABLE_NAME, null, null)
        databaseHelper.database.delete(BOOK_ENTITY_CONTENT_TABLE_NAME, null, null)
        databaseHelper.database.delete(BOOK_ENTITY_REFERENCE_TABLE_NAME, null, null)
        databaseHelper.database.delete(BOOKS_CATALOG_CROSS_REFERENCES_TABLE_NAME, null, null)
    }

    /**
     * Adds the page-to-book link only when the pair is not yet stored, as the table itself would
     * accept duplicates.
     */
    private fun insertCrossReference(db: SQLiteDatabase, catalogId: Long, bookId: Long) {
        val whereClause = "${BooksCatalogCrossReferencesColumns.CATALOG_ID}='$catalogId' AND ${BooksCatalogCrossReferencesColumns.BOOK_ENTITY_ID}='$bookId'"
        val crossReferenceCount = getCount(BOOKS_CATALOG_CROSS_REFERENCES_TABLE_NAME, whereClause)
        if (crossReferenceCount == 0) {
            val values = ContentValues()
            values.put(BooksCatalogCrossReferencesColumns.CATALOG_ID, catalogId)
            values.put(BooksCatalogCrossReferencesColumns.BOOK_ENTITY_ID, bookId)
            db.insert(BOOKS_CATALOG_CROSS_REFERENCES_TABLE_NAME, null, values)
        }
    }

    /**
     * Returns the book_entity row id that insertBooks links to the page. For a new book, content
     * and publisher rows are resolved first because their row ids go into the book row, and the
     * series, category and contributor rows are written before the book row itself.
     */
    private fun insertBook(db: SQLiteDatabase, book: Book): Long {
        // An already stored book is reused instead of inserted again
        db.getEntities(BOOK_ENTITY_TABLE_NAME, whereClause = "${BookEntityColumns.BOOK_ID}='${book.id}'")?.use { cursor ->
            while (cursor.moveToNext()) {
                // Only the first matching row counts; returning from inside use still closes the
                // cursor.
                val idColumnIdx = cursor.getColumnIndex(BookEntityColumns.ID)
                return cursor.getLong(idColumnIdx)
            }
        }

        val values = ContentValues()
        values.put(BookEntityColumns.BOOK_ID, book.id)
        values.put(BookEntityColumns.TITLE, book.title)
        values.put(BookEntityColumns.LANG, book.language)
        values.put(BookEntityColumns.SUBTITLE, book.subtitle)
        values.put(BookEntityColumns.DESCRIPTION, book.description)
        values.put(BookEntityColumns.PAGE_COUNT, book.pageCount)
        // Stored as epoch milliseconds, from which getBooks rebuilds the Date; a null date leaves
        // the column null.
        values.put(BookEntityColumns.PUBLICATION_DATE, book.publicationDate?.time)
        // These are book_entity_content row ids, not the content's string id; a null content
        // leaves the column null.
        values.put(BookEntityColumns.FULL_CONTENT_ID, insertContent(db, book.content))
        values.put(BookEntityColumns.SAMPLE_CONTENT_ID, insertContent(db, book.sample))
        values.put(BookEntityColumns.COVER_IMAGE_ID, book.cover?.imageId)
        values.put(BookEntityColumns.COVER_CONTENT_TYPE, book.cover?.contentType)
        // The book_publisher row id goes here, not the publisher's external id, which is why
        // getBookPublisher searches by ID.
        values.put(BookEntityColumns.PUBLISHER_ID, insertBookPublisher(db, book.publisher))
        values.put(BookEntityColumns.IS_FREE, if (book.isFree) 1 else 0)
        values.put(BookEntityColumns.IS_SPONSORED, if (book.isSponsored) 1 else 0)

        // Child rows use the external book.id and are written only on this path for a book_id not
        // yet in book_entity.
        insertSeries(db, book.id, book.series)
        insertCategories(db, book.id, book.categories)
        insertEntityContributors(db, book.id, book.contributors)

        // The new row id is what insertBooks passes to insertCrossReference.
        return db.insert(BOOK_ENTITY_TABLE_NAME, null, values)
    }

    /**
     * Resolves a publisher to a book_publisher row id: null gives null, an existing row with the
     * same external publisher id is reused, and otherwise a new row is inserted and its id
     * returned.
     */
    private fun insertBookPublisher(db: SQLiteDatabase, publisher: BookPublisher?): Long? {
        publisher ?: return null

        db.getEntities(BOOK_ENTITY_PUBLISHER_TABLE_NAME, whereClause = "${BookEntityPublisherColumns.PUBLISHER_ID}='${publisher.id}'")?.use { cursor ->
            while (cursor.moveToNext()) {
                val idColumnIdx = cursor.getColumnIndex(BookEntityPublisherColumns.ID)
                return cursor.getLong(idColumnIdx)
            }
        }

        val values = ContentValues()
        values.put(BookEntityPublisherColumns.PUBLISHER_ID, publisher.id)
        values.put(BookEntityPublisherColumns.PUBLISHER_NAME, publisher.name)
        values.put(BookEntityPublisherColumns.PUBLISHER_DESCRIPTION, publisher.description)

        return db.insert(BOOK_ENTITY_PUBLISHER_TABLE_NAME, null, values)
    }

    /**
     * Rebuilds a publisher from the book_publisher row id stored in book_entity, returning null
     * when the id is null or no usable row matches.
     */
    private fun getBookPublisher(db: SQLiteDatabase, bookEntityPublisherId: Int?): BookPublisher? {
        bookEntityPublisherId ?: return null

        db.getEntities(BOOK_ENTITY_PUBLISHER_TABLE_NAME, whereClause = "${BookEntityPublisherColumns.ID}='$bookEntityPublisherId'")?.use { cursor ->
            while (cursor.moveToNext()) {
                val publisherIdColumnIdx = cursor.getColumnIndex(BookEntityPublisherColumns.PUBLISHER_ID)
                val publisherNameColumnIdx = cursor.getColumnIndex(BookEntityPublisherColumns.PUBLISHER_NAME)
                val publisherDescColumnIdx = cursor.getColumnIndex(BookEntityPublisherColumns.PUBLISHER_DESCRIPTION)
                // A row lacking any expected column is skipped rather than read at index -1.
                if (publisherIdColumnIdx < 0 || publisherNameColumnIdx < 0 || publisherDescColumnIdx < 0)
                    continue

                val publisherId = cursor.getInt(publisherIdColumnIdx)
                val publisherName = cursor.getString(publisherNameColumnIdx)
                val publisherDesc = cursor.getString(publisherDescColumnIdx)

                return BookPublisher(id = publisherId,
                        name = publisherName,
                        description = publisherDesc)
            }
        }

        return null
    }

    /**
     * Resolves content to a book_entity_content row id, matching existing rows by the external
     * content id with quotes doubled, so a'b is searched as 'a''b'; books with the same content id
     * share one row.
     */
    private fun insertContent(db: SQLiteDatabase, bookContent: BookContent?): Long? {
        bookContent ?: return null

        db.getEntities(BOOK_ENTITY_CONTENT_TABLE_NAME, whereClause = "${BookEntityContentColumns.CONTENT_ID}='${bookContent.contentId?.replace("'", "''")}'")?.use { cursor ->
            while (cursor.moveToNext()) {
                val idColumnIdx = cursor.getColumnIndex(BookEntityContentColumns.ID)
                return cursor.getLong(idColumnIdx)
            }
        }

        val values = ContentValues()
        values.put(BookEntityContentColumns.CONTENT_ID, bookContent.contentId)
        values.put(BookEntityContentColumns.CONTENT_TYPE, bookContent.contentType)
        values.put(BookEntityContentColumns.CONTENT_SIZE, bookContent.size)

        return db.insert(BOOK_ENTITY_CONTENT_TABLE_NAME, null, values)
    }

    /**
     * Reverse of insertContent: takes the row id stored in book_entity and returns the stored id,
     * type and size, or null when nothing usable matches.
     */
    private fun getBookContent(db: SQLiteDatabase, bookContentId: Int?): BookContent? {
        bookContentId ?: return null

        db.getEntities(BOOK_ENTITY_CONTENT_TABLE_NAME, whereClause = "${BookEntityContentColumns.ID}='$bookContentId'")?.use { cursor ->
            while (cursor.moveToNext()) {
                val contentIdColumIdx = cursor.getColumnIndex(BookEntityContentColumns.CONTENT_ID)
                val contentTypeColumnIdx = cursor.getColumnIndex(BookEntityContentColumns.CONTENT_TYPE)
                val sizeColumnIdx = cursor.getColumnIndex(BookEntityContentColumns.CONTENT_SIZE)
                if (contentIdColumIdx < 0 || contentTypeColumnIdx < 0 || sizeColumnIdx < 0)
                    continue

                val contentId = cursor.getString(contentIdColumIdx)
                val contentType = cursor.getString(contentTypeColumnIdx)
                val contentSize = cursor.getLong(sizeColumnIdx)

                return BookContent(contentId = contentId,
                        contentType = contentType,
                        size = contentSize)
            }
        }

        return null
    }

    /**
     * Writes a book's series only when no series row exists for its external id, so a later call
     * with a different list for the same book changes nothing.
     */
    private fun insertSeries(db: SQLiteDatabase, bookId: Int?, series: List<BookSeries>?) {
        bookId ?: return
        series ?: return

        val rawBookCount = getCount(BOOK_ENTITY_SERIES_TABLE_NAME, "${BookSeriesColumns.BOOK_ID}='$bookId'")
        if (rawBookCount > 0) {
            return
        }

        series.forEach { bookSeries ->
            val values = ContentValues()
            values.put(BookSeriesColumns.BOOK_ID, bookId)
            values.put(BookSeriesColumns.SERIES_ID, bookSeries.id)
            values.put(BookSeriesColumns.SERIES_TITLE, bookSeries.title)
            values.put(BookSeriesColumns.SERIES_SUBTITLE, bookSeries.subtitle)
            values.put(BookSeriesColumns.SERIES_NUMBER, bookSeries.number)

            db.insert(BOOK_ENTITY_SERIES_TABLE_NAME, null, values)
        }
    }

    /**
     * Returns null only for a null id or a null cursor; a book without series gets an empty list.
     */
    private fun getSeries(db: SQLiteDatabase, bookId: Int?): List<BookSeries>? {
        bookId ?: return null

        val series = db.getEntities(BOOK_ENTITY_SERIES_TABLE_NAME, whereClause = "${BookSeriesColumns.BOOK_ID}='$bookId'")?.use { cursor ->
            val series = mutableListOf<BookSeries>()
            while (cursor.moveToNext()) {
                val seriesIdColumnIdx = cursor.getColumnIndex(BookSeriesColumns.SERIES_ID)
                val seriesTitleColumnIdx = cursor.getColumnIndex(BookSeriesColumns.SERIES_TITLE)
                val seriesSubtitleColumnIdx = cursor.getColumnIndex(BookSeriesColumns.SERIES_SUBTITLE)
                val seriesNumberColumnIdx = cursor.getColumnIndex(BookSeriesColumns.SERIES_NUMBER)
                if (seriesIdColumnIdx < 0 || seriesTitleColumnIdx < 0 || seriesSubtitleColumnIdx < 0 || seriesNumberColumnIdx < 0)
                    continue

                val seriesId = cursor.getInt(seriesIdColumnIdx)
                val seriesTitle = cursor.getString(seriesTitleColumnIdx)
                val seriesSubtitle = cursor.getString(seriesSubtitleColumnIdx)
                val seriesNumber = cursor.getString(seriesNumberColumnIdx)

                series.add(BookSeries(id = seriesId,
                        title = seriesTitle,
                        subtitle = seriesSubtitle,
                        number = seriesNumber))
            }
            return@use series
        }

        return series
    }

    /**
     * Same write-once rule as insertSeries: if any category row exists for the book id, the given
     * list is ignored.
     */
    private fun insertCategories(db: SQLiteDatabase, bookId: Int?, categories: List<BookCategory>?){
        bookId ?: return
        categories ?: return

        val rawBookCount = getCount(BOOK_ENTITY_CATEGORY_TABLE_NAME, "${BookEntityCategoryColumns.BOOK_ID}='$bookId'")
        if (rawBookCount > 0) {
            return
        }

        categories.forEach { bookSeries ->
            val values = ContentValues()
            values.put(BookEntityCategoryColumns.BOOK_ID, bookId)
            values.put(BookEntityCategoryColumns.CATEGORY_ID, bookSeries.id)
            values.put(BookEntityCategoryColumns.CATEGORY_NAME, bookSeries.name)
            values.put(BookEntityCategoryColumns.CATEGORY_SLUG, bookSeries.slug)

            db.insert(BOOK_ENTITY_CATEGORY_TABLE_NAME, null, values)
        }
    }

    /**
     * Returns null only for a null id or a null cursor; rows lacking a column are skipped, and a
     * book without categories gets an empty list.
     */
    private fun getCategories(db: SQLiteDatabase, bookId: Int?): List<BookCategory>? {
        bookId ?: return null

        val categories = db.getEntities(BOOK_ENTITY_CATEGORY_TABLE_NAME, whereClause = "${BookEntityCategoryColumns.BOOK_ID}='$bookId'")?.use { cursor ->
            val categories = mutableListOf<BookCategory>()
            while (cursor.moveToNext()) {
                val categoryIdColIdx = cursor.getColumnIndex(BookEntityCategoryColumns.CATEGORY_ID)
                val categoryNameColIdx = cursor.getColumnIndex(BookEntityCategoryColumns.CATEGORY_NAME)
                val categorySlugColIdx = cursor.getColumnIndex(BookEntityCategoryColumns.CATEGORY_SLUG)
                if (categoryIdColIdx < 0 || categoryNameColIdx < 0 || categorySlugColIdx < 0) continue

                val categoryId = cursor.getInt(categoryIdColIdx)
                val categoryName = cursor.getString(categoryNameColIdx)
                val categorySlug = cursor.getString(categorySlugColIdx)

                categories.add(BookCategory(id = categoryId,
                        name = categoryName,
                        slug = categorySlug))
            }
            return@use categories
        }

        return categories
    }

    /**
     * There is no existing-row check here, so each call appends rows; repeats are avoided only
     * because insertBook calls it just for a book_id not yet in book_entity.
     */
    private fun insertEntityContributors(db: SQLiteDatabase, bookId: Int?, contributors: List<BookContributor>?) {
        bookId ?: return
        contributors ?: return

        contributors.forEach { contributor ->
            val values = ContentValues()
            values.put(BookEntityContributorColumns.BOOK_ID, bookId)
            values.put(BookEntityContributorColumns.ROLE_ID, contributor.id)
            values.put(BookEntityContributorColumns.ROLE_NAME, contributor.name)
            values.put(BookEntityContributorColumns.ROLE_TYPE, contributor.type)

            db.insert(BOOK_ENTITY_CONTRIBUTOR_TABLE_NAME, null, values)
        }
    }

    /**
     * Reads each contributor's id, name and type back from the reference_* columns for the
     * external book id; a book without contributors gets an empty list.
     */
    private fun getEntityContributors(db: SQLiteDatabase, bookId: Int?): List<BookContributor>? {
        bookId ?: return null

        val contributors = db.getEntities(BOOK_ENTITY_CONTRIBUTOR_TABLE_NAME, whereClause = "${BookEntityContributorColumns.BOOK_ID}='$bookId'")?.use { cursor ->
            val contributors = mutableListOf<BookContributor>()
            while (cursor.moveToNext()) {
                val contributorIdColIdx = cursor.getColumnIndex(BookEntityContributorColumns.ROLE_ID)
                val contributorNameColIdx = cursor.getColumnIndex(BookEntityContributorColumns.ROLE_NAME)
                val contributorTypeColIdx = cursor.getColumnIndex(BookEntityContributorColumns.ROLE_TYPE)

                if (contributorIdColIdx < 0 || contributorNameColIdx < 0 || contributorTypeColIdx < 0) continue

                val contributorId = cursor.getInt(contributorIdColIdx)
                val contributorName = cursor.getString(contributorNameColIdx)
                val contributorType = cursor.getString(contributorTypeColIdx)

                contributors.add(BookContributor(id = contributorId,
                        name = contributorName,
                        type = contributorType))
            }
            return@use contributors
        }

        return contributors
    }
}
