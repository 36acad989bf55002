package com.evsanor.pressreader.android.paymentflow

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alletia.ReaderStart
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.catalog.bundles.PurchasedBundleStatus
import com.evsanor.pressreader.android.core.net.BundleService
import com.evsanor.pressreader.android.core.net.IssueService
import com.evsanor.pressreader.android.core.net.SubscriptionService
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.mylibrary.OpenNewspaperHelper
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.paymentoptions.PaymentStart
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubs.billing.PlayBilling
import java.text.SimpleDateFormat
import java.util.Locale
import com.evsanor.pressreader.android.oem.R as OemR

/**
 * J54/J56/J58: on the payment screen of an unpaid issue (from Main, on a phone with Google Play), tapping a store
 * product buys nothing (the Play stand-in answers unpaid: the issue stays unpaid); once the test's own purchase
 * succeeds, Play reports it, the payment screen orders the issue with the receipt (get-issues sku/token) and the
 * premium confirmation shows. The single issue then opens from My Library; the bundle is the device's until cancelled.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayBilling::class])
class PremiumConfirmationTest {
    /**
     * Locale.US keeps the parsing of the digits independent of the default locale.
     */
    private val format = SimpleDateFormat("yyyyMMdd", Locale.US)

    @Test
    fun purchasedIssueShowsThePremiumConfirmationAndOpensFromMyLibrary() {
        // Each test takes a date of its own, because the device outlives a test and what it bought
        // stays bought.
        val (main, list) = PaymentStart.openPaymentOptions("20261211")
        val date = format.parse("20261211")!!

        // This is the single issue's store product for this title.
        val confirmation = buy(main, PaymentStart.row(list, 0).findViewById(OemR.id.purchase_button), "issue_${PaymentStart.CID}", date)

        assertEquals(confirmation.getString(R.string.premium_confirmation_single_issue), confirmation.requireView().findViewById<TextView>(R.id.tv_title).text.toString())
        val library = ServiceLocator.getInstance().myLibraryCatalog
        // The item must be ready, not just listed, before it is opened.
        ReaderStart.await("the issue in My Library") { library.findItem(PaymentStart.CID, date)?.isReady == true }
        OpenNewspaperHelper.openMyLibraryNewspaper(main, PaymentStart.CID, date)
        // nextStartedActivity consumes the intent that opening the issue started.
        assertEquals(NewspaperView::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun bundleBoughtInTheStoreIsTheDevicesUntilCancelled() {
        val (main, list) = PaymentStart.openPaymentOptions("20261210")

        buy(main, PaymentStart.row(list, 1).findViewById<ViewGroup>(OemR.id.purchase_buttons).getChildAt(0), "bundle_7", format.parse("20261210")!!)

        val device = ServiceLocator.getInstance().serviceManager.primaryService!!
        // single() fails unless the device holds exactly one bundle.
        val bought = BundleService.getUserBundleProduct(device).blockingGet().single()
        assertEquals("The Morning Ledger monthly", bought.bundleProduct.name)
        assertEquals(PurchasedBundleStatus.Active, bought.status)
        // The bundle's subscription covers only this title, and cancelling empties it.
        assertEquals(listOf(PaymentStart.CID), SubscriptionService.getNewspapersInSubscription(device).blockingGet())
        BundleService.cancelBundle(device, bought.userProductId).blockingAwait()
        assertEquals(PurchasedBundleStatus.Canceled, BundleService.getUserBundleProduct(device).blockingGet().single().status)
        assertEquals(emptyList<String>(), SubscriptionService.getNewspapersInSubscription(device).blockingGet())
    }

    /** Taps [button]: unpaid, the issue of [date] stays unpaid; then the test completes the store purchase of [sku]: the confirmation it shows. */
    private fun buy(main: Main, button: View, sku: String, date: java.util.Date): PremiumConfirmationFragment {
        button.performClick()
        // This runs the click's queued work on the main looper before the server is asked.
        ShadowLooper.idleMainLooper()
        val device = ServiceLocator.getInstance().serviceManager.primaryService
        // This is checked before completePurchase, so the tap alone must leave the issue unpaid.
        assertEquals("3", IssueService.requestIssue(PaymentStart.CID, date, false, device, null, false).responseInfo["result"])

        // Only now does the purchase succeed; Play reports it and the payment screen orders the
        // issue with the receipt.
        PlayBilling.completePurchase(sku)

        ReaderStart.await("the confirmation") { main.dialogRouter!!.topFragment is PremiumConfirmationFragment }
        return main.dialogRouter!!.topFragment as PremiumConfirmationFragment
    }
}
