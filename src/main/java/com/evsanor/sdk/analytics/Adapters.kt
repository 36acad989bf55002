/*
 * Maps core newspaper, library-item and article models to analytics records, passing fields in
 * constructor order; a null type yields a null type name.
 */
package com.evsanor.sdk.analytics

import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem

fun Newspaper.toAnalyticsNewspaper(): TrackingIssue {
    return TrackingIssue(
        cid,
        title,
        slug,
        issueDate,
        type?.analyticsName
    )
}

/**
 * A missing issue leaves the title, slug and date null, while cid and type still pass through.
 */
fun MyLibraryItem.toAnalyticsMyLibraryItem(): TrackingIssue {
    return TrackingIssue(
        cid,
        issue?.title,
        issue?.slug,
        issue?.date,
        type?.analyticsName
    )
}

/**
 * A source with a null creation date gives a null date.
 */
fun Article.toAnalyticsArticle(): TrackingArticle {
    return TrackingArticle(
        sourceSlug,
        title?.text,
        // The issue date is used only when the article has no source at all
        if (source != null) source?.created else issue?.date
    )
}
