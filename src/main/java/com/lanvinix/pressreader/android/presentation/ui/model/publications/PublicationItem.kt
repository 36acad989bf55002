/*
 * Publication entry for catalog lists and paginated loading. It holds display names, access flags,
 * the latest issue date in raw and formatted form, and the issue download state.
 */
package com.lanvinix.pressreader.android.presentation.ui.model.publications

import com.lanvinix.pressreader.android.domain.model.issue.IssueDownloadState
import com.lanvinix.pressreader.android.domain.model.publication.PublicationType
import com.lanvinix.pressreader.android.presentation.ui.model.base.CatalogListItem
import com.lanvinix.pressreader.android.presentation.ui.model.base.PaginatableItem

import java.util.Date

data class PublicationItem(
    val id: Long,
    val cid: String,
    val type: PublicationType,
    val name: String?,
    val displayName: String?,
    val isFree: Boolean,
    val isSmart: Boolean,
    val isVirtual: Boolean,
    val latestIssueDateFormatted: String?,
    val latestIssueDate: Date?,
    val imageUrl: String?,
    val downloadState: IssueDownloadState
) : CatalogListItem, PaginatableItem {

    /**
     * Only id feeds itemId, so a change in downloadState keeps the same identity while data class
     * equality differs.
     */
    override val itemId = id

}
