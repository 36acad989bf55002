/*
 * Declares issue lookups by publication cid; both lookups return flows of Result, so failures
 * arrive as values.
 */
package com.lanvinix.pressreader.android.domain.repository

import com.lanvinix.pressreader.android.domain.model.issue.IssueCalendarEntity
import com.lanvinix.pressreader.android.domain.model.issue.IssueInfoEntity
import kotlinx.coroutines.flow.Flow
import java.util.Date

interface CatalogIssuesRepository {

    fun getLatestIssues(cid: String) : Flow<Result<List<IssueCalendarEntity>>>
    /**
     * Both suspend and flow-returning, and the date may be null.
     */
    suspend fun getIssueByCid(cid: String, date: Date?) : Flow<Result<IssueInfoEntity>>
}
