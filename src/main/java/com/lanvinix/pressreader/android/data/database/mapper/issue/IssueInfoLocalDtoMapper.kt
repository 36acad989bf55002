/*
 * Converts a stored issue-info record to its domain entity and back. Each nested part (category,
 * issue, newspaper, subscriptions and slugs) goes through its own toEntity or toLocalDto
 * extension. Flags, counts and the thumbnail URL are copied directly.
 */
package com.lanvinix.pressreader.android.data.database.mapper.issue

import com.lanvinix.pressreader.android.data.database.model.issue.IssueInfoLocalDto
import com.lanvinix.pressreader.android.domain.model.issue.IssueInfoEntity
import com.evsanor.pressreader.android.utils.mapper.Mapper

import javax.inject.Inject

class IssueInfoLocalDtoMapper @Inject constructor() :
        Mapper<IssueInfoLocalDto, IssueInfoEntity>() {

    override fun map(from: IssueInfoLocalDto): IssueInfoEntity {
        return IssueInfoEntity(
                category = from.category.toEntity(),
                isMyNewspaper = from.isMyNewspaper,
                issue = from.issue.toEntity(),
                maxBackIssues = from.maxBackIssues,
                pagesCount = from.pagesCount,
                newspaper = from.newspaper.toEntity(),
                subscriptionsInfo = from.subscriptionsInfo.toEntity(),
                slugs = from.slugs.toEntity(),
                thumbnailUrl = from.thumbnailUrl
        )
    }

    /**
     * The stored record has a key field that the entity does not hold at top level. Here it is
     * always taken from the nested issue's key, so after reverse the record key and issue.key are
     * the same value.
     */
    override fun reverse(to: IssueInfoEntity): IssueInfoLocalDto {
        return IssueInfoLocalDto(
                key = to.issue.key,
                category = to.category.toLocalDto(),
                isMyNewspaper = to.isMyNewspaper,
                issue = to.issue.toLocalDto(),
                maxBackIssues = to.maxBackIssues,
                pagesCount = to.pagesCount,
                newspaper = to.newspaper.toLocalDto(),
                subscriptionsInfo = to.subscriptionsInfo.toLocalDto(),
                slugs = to.slugs.toLocalDto(),
                thumbnailUrl = to.thumbnailUrl
        )
    }
}
