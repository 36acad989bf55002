/*
 * Provides conversions from hub data to view items. Newspapers wrap directly into Publication
 * views. Featured content is mapped by entity kind into newspaper, document or placeholder views.
 * Featured publications first become catalog Newspaper objects, and documents become
 * FeaturedDocument.
 */
@file:JvmName("HubItemViewKt")

package com.evsanor.pressreader.android.publications.model

import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContentEntity

fun List<HubItem.Newspaper>.toHubItemViewPublications(): List<HubItemView.Publication> {
    return this.map { HubItemView.Publication(it) }
}

fun List<HubItem.FeaturedContent>.featuredContentToHubItemView(): List<HubItemView.FeaturedContent<out HubItem>> {
    return this.map {
        // Each input maps to exactly one view, with empty entries becoming placeholders, so the
        // output keeps the input's length and order.
        when (val feature = it.content) {
            is FeaturedContentEntity.Publication -> HubItemView.FeaturedContentNewspaper(HubItem.Newspaper(feature.toNewspaper(), true, true, true))
            is FeaturedContentEntity.Document -> HubItemView.FeaturedContentDocument(HubItem.FeaturedDocumentItem(feature.toFeaturedDocument()))
            is FeaturedContentEntity.Empty -> HubItemView.FeaturedContentPlaceholder()
        }
    }
}

fun FeaturedContentEntity.Publication.toNewspaper() = Newspaper().apply {
    this.setCid(this@toNewspaper.cid)
    this.setTitle(this@toNewspaper.displayName)
    // Only the cid, title, latest issue date and first-page size are copied. With no latest issue,
    // the date is null and the size is 0 by 0.
    this.latestIssueDate = this@toNewspaper.latestIssue?.issueDate
    this.setPreviewHeight(this@toNewspaper.latestIssue?.firstPage?.height ?: 0)
    this.setPreviewWidth(this@toNewspaper.latestIssue?.firstPage?.width ?: 0)
}


fun FeaturedContentEntity.Document.toFeaturedDocument() = FeaturedDocument(this)
