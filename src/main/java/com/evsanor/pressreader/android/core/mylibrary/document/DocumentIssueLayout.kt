/*
 * Builds a layout for a library document that holds pages and no articles. loadPagesFromDb turns
 * the pages of one document format into DocumentPage objects linked to this layout and to the
 * item. Every article, key and page-set query answers empty, zero, false or null.
 * MyLibraryDocumentItem.loadLayout creates it, calls loadPagesFromDb, and then caches it.
 */
package com.evsanor.pressreader.android.core.mylibrary.document

import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.core.layout.IssueLayout
import com.evsanor.pressreader.android.reading.nativeflow.model.PageSet

class DocumentIssueLayout(private val document: MyLibraryDocumentItem) : IssueLayout() {

    override fun isRightToLeft(): Boolean {
        return document.isRightToLeft()
    }

    override fun getMyLibraryItem(): MyLibraryDocumentItem {
        return document
    }

    override fun loadPagesFromDb() {
        // Reset before filling, so a repeated call replaces the pages instead of appending. A
        // format whose pages is null also passes the filter: formats [empty, null pages, three
        // pages] picks the second, and the list stays empty, as it does when formats is null.
        mPages = arrayListOf()
        // Pages come from the first format that is not known to be empty
        document.document
                .formats
                ?.firstOrNull { it?.pages?.size != 0 }
                ?.pages
                ?.forEach {
                    // Null entries in the page list are skipped; return@forEach only moves on to
                    // the next entry.
                    val documentPage = DocumentPage(it ?: return@forEach)
                    documentPage.mItem = document
                    // Each page keeps references to both the owning item and this layout.
                    documentPage.setIssue(this)
                    mPages.add(documentPage)
                }
    }

    override fun getFlatArticles(): List<Article> {
        return arrayListOf()
    }

    override fun getDisplayArticles(): List<Article> {
        return arrayListOf()
    }

    override fun getArticleLongKeys(): List<String> {
        return arrayListOf()
    }

    override fun getLongKeysPortion(start: Int): List<String> {
        return arrayListOf()
    }

    override fun joinKeys(keyList: List<String?>): String {
        return ""
    }

    override fun getPageSets(): List<PageSet> {
        return arrayListOf()
    }

    override fun containsArticles(): Boolean {
        return false
    }

    @Deprecated("Deprecated in Java")
    override fun containsSmartInfo(): Boolean {
        return false
    }

    override fun getArticleCount(): Int {
        return 0
    }

    override fun getPageSet(pages: MutableSet<Int>): PageSet? {
        return null
    }
}
