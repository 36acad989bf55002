/*
 * Declares a Retrofit suspend call that posts a book search request, with an access token query
 * parameter, and returns the paged book result wrapped in a Response.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.api

import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult
import com.evsanor.pressreader.android.core.catalog.books.data.model.search.BookSearchRequestDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface BooksServices {

    @POST()
    suspend fun getBooks(
        @Url url: String,
        @Body body: BookSearchRequestDto,
        @Query("accessToken") accessToken: String
    ): Response<BookPagedResult>
}
