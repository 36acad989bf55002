/*
 * Signals an unavailable book; it carries no message, so getMessage returns null.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.exception

class BookNotAvailableException : Exception()
