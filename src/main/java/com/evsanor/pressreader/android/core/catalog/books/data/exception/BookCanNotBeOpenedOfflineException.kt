/*
 * Thrown when a book can't be opened without a network connection.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.exception

class BookCanNotBeOpenedOfflineException : Exception("Book can not be opened offline.")
