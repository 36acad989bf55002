/*
 * Adapts a book item to the Issue type: the cid comes from the wrapped item, and the date getters
 * report epoch zero or an empty string.
 */
package com.evsanor.pressreader.android.core.mylibrary.book

import com.evsanor.pressreader.android.core.layout.Issue
import java.util.Date
import java.util.Locale

/**
 * Special kind of Issue representing book
 */
class BookIssue(val book : MyLibraryBookItem) : Issue() {

    override fun getCid(): String {
        return book.cid
    }

    override fun getDate(): Date {
        return Date(0);
    }

    override fun getDateString(): String {
        return ""
    }

    override fun getDateString(format: String, locale: Locale): String {
        return ""
    }

}
