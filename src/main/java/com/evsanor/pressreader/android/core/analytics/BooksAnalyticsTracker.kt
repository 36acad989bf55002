/*
 * Reports the book-limit message, and books read or ordered, each identified by id, author and
 * title.
 */
package com.evsanor.pressreader.android.core.analytics

interface BooksAnalyticsTracker {
    fun PR_BookLimitMessage()
    fun PR_Book_Read(bookId: Int, bookAuthor: String, bookTitle: String)
    fun PR_Book_Order(bookId: Int, bookAuthor: String, bookTitle: String)
}
