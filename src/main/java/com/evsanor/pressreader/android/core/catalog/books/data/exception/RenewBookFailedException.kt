/*
 * Thrown once every attempt to renew a book has failed.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.exception

class RenewBookFailedException : Exception("All attempts to renew the book have failed.")
