/*
 * Implements that storage by handing both calls to IssueDao. The lookup passes the Date to the DAO
 * as epoch milliseconds.
 */
package com.lanvinix.pressreader.android.data.dataSource

import com.lanvinix.pressreader.android.data.database.dao.IssueDao
import com.lanvinix.pressreader.android.data.database.model.issue.IssueInfoLocalDto
import java.util.Date
import javax.inject.Inject

class CatalogIssuesLocalDataSourceImpl @Inject constructor(
    private val issueDao: IssueDao
) : CatalogIssuesLocalDataSource {

    override suspend fun saveIssue(issue: IssueInfoLocalDto) {
        // Wraps the single issue in a one-element array and spreads it into the DAO's vararg
        // insert.
        issueDao.insert(*arrayOf(issue))
    }

    override fun getIssueByCid(cid: String, date: Date): IssueInfoLocalDto? {
        return issueDao.getIssueByCid(cid, date.time)
    }
}
