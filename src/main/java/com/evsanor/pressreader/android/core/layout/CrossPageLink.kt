/*
 * A link to a page by its 1-based number, looked up in the source article's layout on each access.
 */
package com.evsanor.pressreader.android.core.layout

class CrossPageLink(private val article: Article?, val pageNumber: Int) {
    var rect: LayoutRect? = null

    val page: Page? get() {
        // Page 3 reads index 2. The result is null if the article, layout or pages is null.
        return this.article?.layout?.pages?.get(pageNumber - 1)
    }
}
