/*
 * Maps a publication entity to a PublicationItem, copying identity and flag fields unchanged. The
 * latest issue date is kept both as the raw value and as display text. Both date fields are null
 * when the entity has no latest issue or no issue date. Every item starts with download state
 * None, whatever the entity holds.
 */
package com.lanvinix.pressreader.android.presentation.ui.mapper.publication

import com.lanvinix.pressreader.android.domain.model.issue.IssueDownloadState
import com.lanvinix.pressreader.android.domain.model.publication.PublicationEntity
import com.lanvinix.pressreader.android.presentation.ui.model.publications.PublicationItem
import com.evsanor.pressreader.android.utils.mapper.BaseMapper

import java.text.SimpleDateFormat
import java.util.Locale

import javax.inject.Inject

class PublicationItemMapper @Inject constructor() : BaseMapper<PublicationEntity, PublicationItem>() {

    /**
     * Weekday abbreviation, day without leading zero, month abbreviation and four-digit year. The
     * default locale is read once, when the mapper is created.
     */
    private val issueDateFormat = SimpleDateFormat("EEE, d MMM, yyyy", Locale.getDefault())

    override fun map(from: PublicationEntity): PublicationItem {
        return PublicationItem(
            id = from.id,
            cid = from.cid,
            type = from.type,
            name = from.name,
            displayName = from.displayName,
            isFree = from.isFree,
            isSmart = from.isSmart,
            isVirtual = from.isVirtual,
            latestIssueDateFormatted = from.latestIssue?.issueDate
                ?.let {
                    // Runs only for a non-null issue date, so the formatted text and the raw date
                    // are null together.
                    issueDateFormat.format(it)
                },
            latestIssueDate = from.latestIssue?.issueDate,
            imageUrl = from.thumbnailUrl,
            downloadState = IssueDownloadState.None
        )
    }
}
