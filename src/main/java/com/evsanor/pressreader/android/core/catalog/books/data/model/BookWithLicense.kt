/*
 * Pairs a book with its license, which is null when none exists.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model

data class BookWithLicense(val book: Book, val license: License?)
