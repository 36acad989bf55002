/*
 * Thrown when a book must be bought before it can be used.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.exception

class PaidBookException : Exception("You need to buy a book first.")
