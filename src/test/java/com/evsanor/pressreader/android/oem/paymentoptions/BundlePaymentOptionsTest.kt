package com.evsanor.pressreader.android.oem.paymentoptions

import android.widget.TextView
import com.evsanor.pressreader.android.oem.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.billing.PlayBilling

/**
 * J54/J58: from Main, Read on a paid title's issue that this device has not paid (get-issues "payment needed") opens
 * the payment options the fragment factory picks (bundles supported: BundlePaymentOptionsFragment): the issue's
 * single issue and the title's monthly bundle (get-bundles), each at the store's price (Play lists the products
 * get-issues names; nothing is bought), with no "Network error" question over them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayBilling::class])
class BundlePaymentOptionsTest {

    @Test
    fun unpaidIssueOffersItsSingleIssueAndTheTitlesBundle() {
        val (main, list) = PaymentStart.openPaymentOptions()

        // Row 0 is the single issue and row 1 the title's bundle.
        val single = PaymentStart.row(list, 0)
        assertEquals(main.getString(R.string.order_buy_this_issue), single.findViewById<TextView>(R.id.buy_title).text.toString())
        assertEquals("£1.99", single.findViewById<TextView>(R.id.purchase_button).text.toString())
        val bundle = PaymentStart.row(list, 1).findViewById<android.view.ViewGroup>(R.id.purchase_buttons)
        // The bundle has one purchase button, its monthly price.
        assertEquals(1, bundle.childCount)
        assertEquals(main.getString(R.string.bundle_price_per_month, "£9.99"), (bundle.getChildAt(0) as TextView).text.toString())
        // the payment data loaded (PaymentViewModel.initPaymentData): no "Network error" question (NetworkErrorDialog) over the options
        val shown = ShadowDialog.getShownDialogs().filter { it.isShowing }
        // Messages are compared as a list so a failure shows each dialog's text; a dialog without
        // a message view gives "null".
        assertEquals(emptyList<String>(), shown.map { it.findViewById<TextView>(android.R.id.message)?.text.toString() })
    }
}
