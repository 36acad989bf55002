/*
 * Manages a user's book library through the book user service. A PUT adds a full book or a sample,
 * a GET lists the library, and a DELETE removes a book, each returned as an RxJava Single. Each
 * call builds a new JsonRequestHelper from getBaseUrl and the primary service. Only the list call
 * reads the reply body, which the injected Gson decodes.
 */
package com.evsanor.pressreader.android.core.repository.datasource

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.books.data.model.MyLibraryBookSingleItem
import com.evsanor.pressreader.android.core.net.JsonRequestHelper
import com.evsanor.pressreader.android.core.repository.model.PutMyLibraryItem
import com.evsanor.pressreader.android.core.resources.ResourceUrl
import io.reactivex.Single

class BooksMyLibraryRemoteDataSource(
    private val serviceManager: ServiceManager,
    private val gson: Gson
) {
    fun putMyLibraryItem(bookId: Int, isSample: Boolean): Single<Unit> {
        // The isSample flag is the only field sent, so one endpoint serves both full books and
        // samples.
        val requestDto = PutMyLibraryItem(isSample)
        val request = JsonRequestHelper(getBaseUrl(), serviceManager.primaryService, "v1/library/books/$bookId")
                .setRequestBody(gson, requestDto)
        // The reply body is dropped by mapping to Unit, so callers see only success or the
        // request's error.
        return request.put().map { }
    }

    fun getMyLibraryItems(): Single<List<MyLibraryBookSingleItem>> {
        val request = JsonRequestHelper(getBaseUrl(), serviceManager.primaryService, "v1/library")
        return request.get().map { parseMyLibraryBookSingleItem(it) }
    }

    fun deleteMyLibraryItem(bookId: Int): Single<Unit> {
        val request = JsonRequestHelper(getBaseUrl(), serviceManager.primaryService, "v1/library/books/$bookId")
        return request.delete().map { }
    }

    @Suppress("UNCHECKED_CAST")
    private fun parseMyLibraryBookSingleItem(json: JsonElement): List<MyLibraryBookSingleItem> {
        // The anonymous TypeToken subclass keeps the ArrayList element type at runtime, so Gson
        // builds MyLibraryBookSingleItem objects rather than generic maps.
        val listType = object : TypeToken<ArrayList<MyLibraryBookSingleItem>>(){}.type
        return gson.fromJson(json, listType) as List<MyLibraryBookSingleItem>
    }
    
    /**
     * If the resource URL is unset, an empty base string is used.
     */
    private fun getBaseUrl(): String = ResourceUrl.BOOK_USERS_SERVICE.url ?: ""
}
