/*
 * Serves catalog issues by joining a remote source with a local store. getLatestIssues maps each
 * remote calendar result together with the requested cid. getIssueByCid reads the stored issue for
 * the day first, then returns a flow that emits that stored copy (if any) ahead of the remote
 * result. Every successful result the flow passes on is mapped back and saved locally.
 */
package com.lanvinix.pressreader.android.data.repository

import com.lanvinix.pressreader.android.data.api.mapper.issue.IssueCalendarMapper
import com.lanvinix.pressreader.android.data.api.mapper.issue.IssueInfoEntityMapper
import com.lanvinix.pressreader.android.data.dataSource.CatalogIssuesLocalDataSource
import com.lanvinix.pressreader.android.data.dataSource.CatalogIssuesRemoteDataSource
import com.lanvinix.pressreader.android.data.database.mapper.issue.IssueInfoLocalDtoMapper
import com.lanvinix.pressreader.android.domain.model.issue.IssueCalendarEntity
import com.lanvinix.pressreader.android.domain.model.issue.IssueInfoEntity
import com.lanvinix.pressreader.android.domain.repository.CatalogIssuesRepository
import com.evsanor.pressreader.android.utils.extensions.mapResult
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext

class CatalogIssuesDataRepository @Inject constructor(
    private val localDataSource: CatalogIssuesLocalDataSource,
    private val remoteDataSource: CatalogIssuesRemoteDataSource,
    private val issueInfoLocalDtoMapper: IssueInfoLocalDtoMapper,
    private val issueInfoEntityMapper: IssueInfoEntityMapper,
    private val issueCalendarMapper: IssueCalendarMapper,
) : CatalogIssuesRepository {

    /**
     * Formats the issue day as eight digits (year, month, day) for the remote lookup by id.
     */
    private val issueDateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)

    override fun getLatestIssues(cid: String): Flow<Result<List<IssueCalendarEntity>>> =
        remoteDataSource.getLatestIssue(cid).mapResult {
            // The mapper gets the remote value paired with the cid, so the cid is available to
            // every mapped calendar entity.
            issueCalendarMapper.map(it to cid)
        }

    override suspend fun getIssueByCid(
        cid: String,
        date: Date?,
    ): Flow<Result<IssueInfoEntity>> = withContext(Dispatchers.IO) {
        // A null date means the current moment, used both for the local lookup and the remote date
        // string.
        val issueInDate =  date ?: Date()
        // The local read runs once, on the IO dispatcher, when this function is called; collecting
        // the returned flow later does not read the store again.
        localDataSource.getIssueByCid(cid, issueInDate).let { localIssue ->
            remoteDataSource.getIssueById(cid, issueDateFormat.format(issueInDate))
                .mapResult { issueInfoEntityMapper.map(it) }
                .onStart {
                    // Emit the locally stored issue first, if any, before the remote one arrives
                    localIssue?.let {
                        emit(Result.success(issueInfoLocalDtoMapper.map(it)))
                    }
                }.onEach { result ->
                    result.getOrNull()?.let { issueInfo ->
                        localDataSource.saveIssue(issueInfoLocalDtoMapper.reverse(issueInfo))
                    }
                }
        }
    }
}
