/*
 * Turns Google Play billing purchases into an XML fragment of purchase elements and sends it to
 * the server's process-inapp-purchases action through DqRequestHelper, using the service's
 * activation info. Both public methods build the same per-purchase element layout. One takes a
 * whole purchase history and the other a single current purchase.
 */
package com.evsanor.pressreader.android.core.net.datasource

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.network.request.DqRequest
import com.evsanor.pressreader.android.network.request.DqResponse
import com.evsanor.pressreader.android.network.requesthelper.DqRequestHelper

import io.reactivex.Single

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class InAppDataSource @Inject constructor(
    private val requestHelper: DqRequestHelper
) {
    /**
     * Records with no products are dropped, and only the first product ID of each record is sent.
     * The elements are joined with no separator, so two records give two back-to-back purchase
     * elements. An empty or fully filtered history still sends a request, with an empty purchases
     * element.
     */
    @Throws(Exception::class)
    fun processRecoveredGooglePurchases(
        service: Service,
        purchaseHistory: List<PurchaseHistoryRecord>
    ): Single<DqResponse> =
        purchaseHistory
            .filter { it.products.isNotEmpty() }
            .joinToString(separator = "") { googlePurchase ->
                "<purchase>" +
                        "<product-id>${googlePurchase.products[0]}</product-id>" +
                        "<token>${googlePurchase.purchaseToken}</token>" +
                        "<purchase-time>${googlePurchase.purchaseTime}</purchase-time>" +
                        "</purchase>"
            }
            .let { performProcessInAppPurchasesRequest(service, it) }

    /**
     * Unlike the history path, a purchase without products is still sent, with an empty product-id
     * element.
     */
    @Throws(Exception::class)
    fun recoverGooglePurchase(service: Service, googlePurchase: Purchase): Single<DqResponse> =
        ("<purchase>" +
                "<product-id>${if (googlePurchase.products.isNotEmpty()) googlePurchase.products.first() else ""}</product-id>" +
                "<token>${googlePurchase.purchaseToken}</token>" +
                "<purchase-time>${googlePurchase.purchaseTime}</purchase-time>" +
                "</purchase>")
            .let { performProcessInAppPurchasesRequest(service, it) }


    /**
     * Wraps the concatenated purchase elements in a single purchases element that starts with a
     * leading space. It returns the helper's asynchronous Single without subscribing to it.
     */
    private fun performProcessInAppPurchasesRequest(service: Service, mapResult: String) =
        DqRequest(
            service.dqActivationInfo,
            "process-inapp-purchases",
            " <purchases>" + mapResult + "</purchases>"
        ).let { requestHelper.sendRequestAsync(it) }

}
