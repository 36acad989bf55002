/*
 * Retrofit endpoints for issue lookups by publication cid, each targeting a caller-supplied URL
 * and sending the access token as a query parameter.
 */
package com.lanvinix.pressreader.android.data.api

import com.lanvinix.pressreader.android.data.api.model.issue.IssueCalendarResponseDto
import com.lanvinix.pressreader.android.data.api.model.issue.IssueInfoDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface IssuesCatalogService {
    @GET
    suspend fun getLatestIssuesByCid(
        @Url url: String,
        @Query("cid") cid: String,
        @Query("accessToken") accessToken: String
    ): Response<IssueCalendarResponseDto>

    /**
     * The issue date is sent exactly as the caller formats it, because no conversion happens here.
     */
    @GET
    suspend fun getIssueByCis(
        @Url url: String,
        @Query("cid") cid: String,
        @Query("issueDate") issueDate: String,
        @Query("accessToken") accessToken: String
    ): Response<IssueInfoDto>
}
