package com.evsanor.pressreader.android.oem.paymentoptions

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.alletia.ReaderStart
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.oem.paymentoptions.fragment.OemPaymentOptionsFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.billing.PlayBilling

/**
 * J54: a deployment without bundles (bundles_support false) gets OemPaymentOptionsFragment from the fragment factory
 * when Read on an unpaid issue asks for payment; it opens with its title in its toolbar and lists the price.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayBilling::class])
class PaymentOptionsTest {

    @Test
    fun withoutBundlesThePaymentOptionsOpenWithTheirTitle() {
        val main = PaymentStart.openPaymentScreen("20261211", OemPaymentOptionsFragment::class.java) {
            it.appConfiguration.oemParams.bundlesSupported = false
        }

        val screen = main.dialogRouter!!.topFragment!!.requireView()
        assertEquals(main.getString(R.string.select_product), screen.findViewById<TextView>(R.id.dialog_title).text.toString())
        // the products the payment data lists (get-user-profile among it), the single issue at the store's price
        val products = screen.findViewById<ViewGroup>(R.id.products_view)
        ReaderStart.await("the products") { products.children.any { it.findViewById<TextView>(R.id.product_price)?.text == "£1.99" } }
    }
}
