/*
 * Talks to two book back ends: the access service for effective licenses and renewals, and the
 * purchase service for product lists and checkout. Each call builds a new JsonRequestHelper on the
 * primary service and returns an RxJava Single. Small private mappers decode replies with the
 * shared Serializer Gson. Checkout is the only call that turns a given HTTP status into a domain
 * exception.
 */
package com.evsanor.pressreader.android.core.repository.datasource

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.books.data.exception.BookDownloadingLimitException
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookAccessStatus
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookActiveLicense
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPurchaseProduct
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookRenewLicense
import com.evsanor.pressreader.android.core.catalog.books.data.model.BooksLicenses
import com.evsanor.pressreader.android.core.net.JsonRequestHelper
import com.evsanor.pressreader.android.core.net.exception.JsonException
import com.evsanor.pressreader.android.core.resources.ResourceUrl
import com.evsanor.pressreader.android.core.utils.Serializer
import io.reactivex.Single

class PurchaseRemoteDataSource(private val serviceManager: ServiceManager) {
    companion object {
        private const val KEY_PRODUCT_TOKEN = "ProductToken"
    }

    fun getBookAccessStatus(bookId: Int) =
            JsonRequestHelper(
                    getAccessBaseUrl(),
                    serviceManager.primaryService,
                    "v1/books/$bookId/licenses/effective"
            )
                    .get()
                    .map { toBookAccessStatus(it) ?: BookAccessStatus(false) }

    fun getBookPurchaseProducts(bookPrn: String?): Single<List<BookPurchaseProduct>> =
            if (bookPrn.isNullOrEmpty()) {
                // A null or empty PRN gives an empty list without a network call.
                Single.just(listOf())
            } else JsonRequestHelper(
                    getPurchaseBaseUrl(),
                    serviceManager.primaryService,
                    "v1/purchase/products"
            )
                    .apply { appendQueryParameter("prn", bookPrn) }
                    .get()
                    .map { toBookPurchaseProducts(it) }

    /**
     * The list is nullable because Gson may return null and BooksLicenses.items is passed through
     * as is.
     */
    fun getActiveBookProducts(): Single<List<BookActiveLicense>?> =
            JsonRequestHelper(
                    getAccessBaseUrl(),
                    serviceManager.primaryService,
                    "v1/licenses/effective"
            )
                    .get()
                    .map { toBookActiveSubscriptions(it) }

    fun purchaseBookProduct(bookPurchaseProduct: BookPurchaseProduct): Single<Unit> {
        val url = "v1/purchase/checkout"
        val requestBody = JsonObject().apply { addProperty(KEY_PRODUCT_TOKEN, bookPurchaseProduct.token) }
        val request =
                JsonRequestHelper(
                        getPurchaseBaseUrl(),
                        serviceManager.primaryService,
                        url
                )
                        .apply {
                            setRequestBody(requestBody)
                        }

        // Status 429 becomes BookDownloadingLimitException. A JsonException with status 500, or
        // any other error, passes through unchanged.
        return request.post().map {}.onErrorResumeNext {
            Single.error(
                    if (it is JsonException && it.responseCode == 429) BookDownloadingLimitException() else it
            )
        }
    }

    /**
     * Sends a POST with no request body and decodes the reply into BookRenewLicense.
     */
    fun renewLicense(bookId: Int) = JsonRequestHelper(getAccessBaseUrl(), serviceManager.primaryService, "v1/books/$bookId/license/renew")
    .post()
    .map { toBookRenewLicense(it) }

    private fun toBookActiveSubscriptions(json: JsonElement) =
            Serializer.gson.fromJson(json, BooksLicenses::class.java)?.items

    private fun toBookPurchaseProducts(json: JsonElement): List<BookPurchaseProduct> {
        // The TypeToken keeps the element type at runtime so Gson creates BookPurchaseProduct
        // items.
        val listType = object : TypeToken<List<BookPurchaseProduct>>() {}.type
        return Serializer.gson.fromJson(json, listType)
    }

    private fun toBookAccessStatus(json: JsonElement) =
            Serializer.gson.fromJson(json, BookAccessStatus::class.java)?.apply {
        // available is forced to true for every decoded reply, whatever the JSON holds, so only
        // the null fallback in getBookAccessStatus yields false.
        available = true
        }

    private fun toBookRenewLicense(json: JsonElement)= Serializer.gson.fromJson(json, BookRenewLicense::class.java)

    /**
     * An unset URL becomes an empty base string, and no check rejects it before the request is
     * built.
     */
    private fun getPurchaseBaseUrl(): String = ResourceUrl.BOOK_PURCHASE_SERVICE.url ?: ""

    private fun getAccessBaseUrl(): String = ResourceUrl.BOOK_ACCESS_SERVICE.url ?: ""
}
