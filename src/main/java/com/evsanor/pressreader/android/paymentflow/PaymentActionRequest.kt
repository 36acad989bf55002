package com.evsanor.pressreader.android.paymentflow

import android.app.Activity
import android.os.Bundle
import com.android.billingclient.api.Purchase as GooglePurchase
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import com.evsanor.pressreader.android.registration.Subscription
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle as CatalogBundle

/**
 * What a payment view model (PaymentViewModel, PremiumLandingViewModel) asks its screen to do: the
 * screen handles each request in handleActionRequest (see ActionRequestExt.kt for the ones that act
 * on an activity or a router).
 */
sealed interface PaymentActionRequest {

    /** Nothing to do; the value a one-shot request event falls back to. */
    data object Empty : PaymentActionRequest

    /** Closes the payment screen with this activity result code. */
    data class Finish(val code: Int) : PaymentActionRequest

    /** Registration, sign-in or the premium confirmation, opened with these arguments. */
    data class OpenScreen(val screen: Screen, val args: Bundle?, val requestCode: Int) : PaymentActionRequest

    /**
     * Which screen OpenScreen opens. Its requestCode routes the result back.
     */
    enum class Screen { RegisterAccount, AuthorizeAccount, Confirmation }

    /** The purchase the user picked, waiting for confirmation; at most one product kind is set. */
    data class OpenPaymentConfirmation(
        val bundleProduct: BundleProduct?,
        val subscription: Subscription?,
        val bundle: CatalogBundle?,
        val newspaperBundleInfo: NewspaperBundleInfo?,
        val service: Service?,
        val trial: Boolean,
        val requestCode: Int,
        val getIssuesResponse: GetIssuesResponse?
    ) : PaymentActionRequest

    data object StartTrial : PaymentActionRequest

    /** A restore or order found the issue already paid: open it. */
    data class OpenAvailableNewspaper(val getIssuesResponse: GetIssuesResponse) : PaymentActionRequest

    /** As OpenAvailableNewspaper, but the issue is only downloaded. */
    data class DownloadAvailableNewspaper(val getIssuesResponse: GetIssuesResponse) : PaymentActionRequest

    /** A restore found no new order. */
    data object NothingToRestore : PaymentActionRequest

    /**
     * Orders the issue on the server with the store purchase (if any); completion gets the order
     * outcome (OrderHelper.OnOrderCompleteListener).
     */
    class StartOrder(
        val getIssuesResponse: GetIssuesResponse,
        val item: GooglePurchase?,
        val completion: (Boolean) -> Unit
    ) : PaymentActionRequest

    /** A store purchase to start from its "BUY_INTENT" PendingIntent. */
    class Purchase(val bundle: Bundle, val requestCode: Int) : PaymentActionRequest

    /** The user has more than one account: the chosen one is handed to completion. */
    class SelectService(
        val allServices: List<Service>,
        val completion: (Service) -> Unit
    ) : PaymentActionRequest {
        /**
         * Runs completion with the picked account each time it is called.
         */
        fun selected(service: Service) = completion(service)
    }

    /** Asks for the width a thumbnail is shown at; action gets the activity and that width. */
    class GetThumbnailMetrics(val action: (Activity, Int) -> Unit) : PaymentActionRequest {
        /**
         * The same function as action.
         */
        val callback: (Activity, Int) -> Unit
            get() = action
    }

    /** Loading the payment data failed; callback retries it. */
    class ShowNetworkError(val callback: () -> Unit) : PaymentActionRequest {
        /**
         * Runs callback on every call. The request keeps no retry state.
         */
        fun retry() = callback()
    }
}
