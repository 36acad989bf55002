/*
 * Adapts a MyLibraryDocumentItem to the Issue type so a document can be handled wherever an issue
 * is expected. Id, title, slug, cid and the library item come from the wrapped item. Date,
 * mastheads, preview URLs and version return fixed values: the Unix epoch, empty strings, 0 and
 * false.
 */
package com.evsanor.pressreader.android.core.mylibrary.document

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.layout.Issue
import java.util.Date
import java.util.Locale

class DocumentIssue(val document: MyLibraryDocumentItem) : Issue() {

    override fun getId(): String {
        // Uses the same "doc_id_" prefix and id as MyLibraryDocumentItem.getIssueId, so the issue
        // and the item yield identical ids.
        return "doc_id_${document.document.id}"
    }

    override fun getTitle(): String {
        return document.title
    }

    override fun getDate(): Date {
        // Every document reports the Unix epoch as its date, whatever its content.
        return Date(0)
    }

    override fun getMyLibraryItem(): MyLibraryDocumentItem = document

    override fun getCid(): String? {
        return document.cid
    }

    override fun getDateString(): String? {
        return ""
    }

    override fun getDateString(format: String, locale: Locale): String {
        return ""
    }

    override fun getColorMasthead(height: Int): String {
        return ""
    }

    override fun getWhiteMasthead(height: Int): String {
        return ""
    }

    override fun getPagePreviewUrl(service: Service, page: Int): String {
        return ""
    }

    override fun getPagePreviewUrl(service: Service, page: Int, pageWidth: Int): String {
        return ""
    }

    /**
     * The slug reuses the title unchanged, so it keeps any spaces or punctuation the title has.
     */
    override fun getSlug(): String = document.title

    override fun getVersion(): Int = 0

    override fun hasColorMasthead(): Boolean = false

    override fun hasWhiteMasthead(): Boolean = false
}
