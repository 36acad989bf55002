/*
 * A link to another article by UID, resolved through the source article's layout on every call.
 */
package com.evsanor.pressreader.android.core.layout

import java.util.UUID

class CrossArticleLink(private val article: Article?, private val articleUid: UUID) {
    var rect: LayoutRect? = null

    fun getArticle(): Article? {
        // Returns null when there is no source article or it has no layout.
        return this.article?.layout?.getArticle(articleUid)
    }
}
