package com.evsanor.pressreader.android.core.catalog.books.data.model

/**
 * Represent book language entity
 */
data class BookLanguage(
        val code: String,
        val alpha2: String,
        val name: String,
        val nativeName: String,
        val booksCount: Int
)
