/*
 * Classifies a book's purchase products into one availability value, emitted as a Single.
 */
package com.evsanor.pressreader.android.core.repository

import com.evsanor.pressreader.android.core.catalog.books.data.model.BookContentAvailability
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPurchaseProduct

import io.reactivex.Single
import io.reactivex.SingleSource

internal object BookContentAvailabilityMapper :
    (List<BookPurchaseProduct>) -> SingleSource<BookContentAvailability> {
    /**
     * The first product priced exactly 0.0 makes the content Free with that product. Otherwise any
     * product means Paid, and an empty list means NoProducts. For example, prices [2.99, 0.0] give
     * Free with the second product.
     */
    override fun invoke(products: List<BookPurchaseProduct>) =
        Single.just(
            products.firstOrNull { it.price == 0.0F }?.let { BookContentAvailability.Free(it) }
                ?: if (products.isNotEmpty()) BookContentAvailability.Paid else BookContentAvailability.NoProducts
        )
}
