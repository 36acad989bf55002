/*
 * Reads and writes a user's bookmarks, highlights and reading position for a book through the
 * book-users service, one JSON endpoint per kind under v1/books/{bookId}. Each call builds a fresh
 * JsonRequestHelper on the primary service with the base URL read at that moment, issues a GET or
 * PUT, and returns a Single. GET responses go through private parsers that turn anything other
 * than a JSON object into an empty Optional; PUT responses are discarded and mapped to Unit.
 */
package com.evsanor.pressreader.android.core.datasource

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evsanor.pressreader.android.core.Optional
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.model.BookBookmarks
import com.evsanor.pressreader.android.core.model.BookHighlights
import com.evsanor.pressreader.android.core.model.BookPosition
import com.evsanor.pressreader.android.core.model.BookReadingPosition
import com.evsanor.pressreader.android.core.model.BookSingleBookmark
import com.evsanor.pressreader.android.core.model.BookSingleHighlight
import com.evsanor.pressreader.android.core.net.JsonRequestHelper
import com.evsanor.pressreader.android.core.resources.ResourceUrl
import com.evsanor.pressreader.android.core.utils.Serializer

import io.reactivex.Single

import java.lang.reflect.Type

import com.google.gson.JsonElement

class BooksUserRemoteDataSource(
    private val serviceManager: ServiceManager,
    private val gson: Gson
) {

    fun getBookmarks(bookId: Int): Single<Optional<BookBookmarks>> {
        return JsonRequestHelper(
            baseUrl,
            serviceManager.primaryService,
            "v1/books/$bookId/bookmarks"
        ).get().map { parseBookBookmarks(it) }
    }


    fun saveBookmarks(bookId: Int, bookBookmarks: BookBookmarks): Single<Unit> {
        // The body is only the bookmarks list, serialized as a JSON array with the generic element
        // type supplied explicitly through a TypeToken.
        val itemType: Type = object : TypeToken<ArrayList<BookSingleBookmark>>() {}.type
        val json = Serializer.gsonBookUserContent.toJson(
            bookBookmarks.bookmarks,
            itemType
        )

        // The map discards the PUT response body, so callers only see success or error.
        return JsonRequestHelper(
            baseUrl,
            serviceManager.primaryService,
            "v1/books/$bookId/bookmarks"
        ).setRequestBody(json).put().map { }
    }

    fun getHighlights(bookId: Int): Single<Optional<BookHighlights>> {
        return JsonRequestHelper(
            baseUrl,
            serviceManager.primaryService,
            "v1/books/$bookId/highlights"
        ).get().map { parseHighlights(it) }
    }

    fun saveHighlights(bookId: Int, bookHighlights: BookHighlights): Single<Unit> {

        // As with bookmarks, only the highlights list is sent, as a JSON array.
        val itemType: Type = object : TypeToken<ArrayList<BookSingleHighlight>>() {}.type
        val json = Serializer.gsonBookUserContent.toJson(
            bookHighlights.highlights,
            itemType
        )

        return JsonRequestHelper(
            baseUrl,
            serviceManager.primaryService,
            "v1/books/$bookId/highlights"
        ).setRequestBody(json).put().map { }
    }


    fun getCurrentLocation(bookId: Int): Single<Optional<BookReadingPosition>> {
        return JsonRequestHelper(
            baseUrl,
            serviceManager.primaryService,
            "v1/books/$bookId/reading-position"
        ).get().map { parseReadingPosition(it) }
    }

    fun saveCurrentLocation(bookId: Int, bookPosition: BookPosition): Single<Unit> {
        // The position object is passed with the injected gson rather than pre-serialized with
        // Serializer.gsonBookUserContent.
        return JsonRequestHelper(
            baseUrl,
            serviceManager.primaryService,
            "v1/books/$bookId/reading-position"
        ).setRequestBody(gson, bookPosition).put().map { }
    }

    private fun parseReadingPosition(jsonElement: JsonElement): Optional<BookReadingPosition> {
        // A null, array or primitive response, for example JsonNull, yields an empty Optional
        // instead of a parse error.
        return if (jsonElement.isJsonObject) {
            // The element is turned back into a string and parsed again into the model class.
            Optional.of(
                gson.fromJson(jsonElement.toString(), BookReadingPosition::class.java)
            )
        } else {
            Optional.empty()
        }
    }

    private fun parseHighlights(jsonElement: JsonElement): Optional<BookHighlights> {
        return if (jsonElement.isJsonObject) {
            Optional.of(
                gson.fromJson(jsonElement.toString(), BookHighlights::class.java)
            )
        } else {
            Optional.empty()
        }
    }

    private fun parseBookBookmarks(jsonElement: JsonElement): Optional<BookBookmarks> {
        return if (jsonElement.isJsonObject) {
            Optional.of(
                gson.fromJson(jsonElement.toString(), BookBookmarks::class.java)
            )
        } else {
            Optional.empty()
        }
    }

    /**
     * Evaluated on every access, falling back to an empty string when the resource has no URL.
     */
    private val baseUrl: String
        get() = ResourceUrl.BOOK_USERS_SERVICE.url ?: ""


}
