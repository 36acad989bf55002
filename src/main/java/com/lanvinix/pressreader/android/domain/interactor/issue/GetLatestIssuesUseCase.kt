/*
 * Wraps the catalog issues repository's latest-issues query for a single cid as an injectable
 * callable that returns the repository's flow.
 */
package com.lanvinix.pressreader.android.domain.interactor.issue

import com.lanvinix.pressreader.android.domain.model.issue.IssueCalendarEntity
import com.lanvinix.pressreader.android.domain.repository.CatalogIssuesRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetLatestIssuesUseCase @Inject constructor(
    private val issuesRepository: CatalogIssuesRepository
) {

    /**
     * This is not a suspend function, unlike the single-issue lookup, so it can be called outside
     * a coroutine.
     */
    operator fun invoke(params: Params): Flow<Result<List<IssueCalendarEntity>>> {
        return issuesRepository.getLatestIssues(params.cid)
    }

    data class Params(
        val cid: String
    )
}
