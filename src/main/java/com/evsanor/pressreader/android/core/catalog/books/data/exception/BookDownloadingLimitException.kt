/*
 * Thrown when no more book downloads are allowed at the moment.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.exception

class BookDownloadingLimitException : Exception("Can not download more books for now.")
