/*
 * Declares the network source for catalog issues. Both calls return a Flow of Result, so callers
 * read success or failure from each emitted value.
 */
package com.lanvinix.pressreader.android.data.dataSource

import com.lanvinix.pressreader.android.data.api.model.issue.IssueCalendarResponseDto
import com.lanvinix.pressreader.android.data.api.model.issue.IssueInfoDto
import kotlinx.coroutines.flow.Flow

interface CatalogIssuesRemoteDataSource {

    fun getLatestIssue(
        cid: String
    ): Flow<Result<IssueCalendarResponseDto>>

    suspend fun getIssueById(
        cid: String,
        date: String
    ): Flow<Result<IssueInfoDto>>
}
