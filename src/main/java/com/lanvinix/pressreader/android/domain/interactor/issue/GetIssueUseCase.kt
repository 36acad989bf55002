/*
 * Passes an issue lookup by cid and optional date straight to the catalog issues repository and
 * returns its flow of results unchanged.
 */
package com.lanvinix.pressreader.android.domain.interactor.issue

import com.lanvinix.pressreader.android.domain.model.issue.IssueInfoEntity
import com.lanvinix.pressreader.android.domain.repository.CatalogIssuesRepository
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetIssueUseCase @Inject constructor(
    private val issuesRepository: CatalogIssuesRepository
) {

    suspend operator fun invoke(params: Params): Flow<Result<IssueInfoEntity>> {
        // A null date reaches the repository as it is.
        return issuesRepository.getIssueByCid(params.cid, params.date)
    }

    data class Params(
        val cid: String,
        val date: Date?
    )
}
