/*
 * Declares local storage for catalog issue records: a suspending save and a lookup by cid and
 * date.
 */
package com.lanvinix.pressreader.android.data.dataSource

import com.lanvinix.pressreader.android.data.database.model.issue.IssueInfoLocalDto
import java.util.Date

interface CatalogIssuesLocalDataSource {

    suspend fun saveIssue(issue: IssueInfoLocalDto)

    fun getIssueByCid(cid: String, date: Date): IssueInfoLocalDto?
}
