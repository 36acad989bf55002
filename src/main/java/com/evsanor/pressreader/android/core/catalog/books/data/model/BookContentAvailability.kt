/*
 * Tells which of four states a book's content is in; only Free and Available carry data, a
 * purchase product or an access status.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model

/**
 * Represent book content availability
 */
sealed class BookContentAvailability {
    object Paid : BookContentAvailability()
    object NoProducts : BookContentAvailability()
    class Free(val bookPurchaseProduct: BookPurchaseProduct) : BookContentAvailability()
    class Available(val bookAccessStatus: BookAccessStatus) : BookContentAvailability()
}
