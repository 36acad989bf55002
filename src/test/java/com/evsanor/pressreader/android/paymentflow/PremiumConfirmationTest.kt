package com.evsanor.pressreader.android.paymentflow

import android.widget.TextView
import androidx.core.os.bundleOf
import com.alletia.ReaderStart
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.core.net.IssueService
import com.evsanor.pressreader.android.oem.di.DependencyLocator
import com.evsanor.pressreader.android.oem.paymentoptions.fragment.BundlePaymentOptionsFragment
import com.evsanor.pressreader.android.oem.paymentoptions.vm.BundlePaymentOptionsViewModel
import com.evsanor.pressreader.android.publications.CatalogStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubs.billing.PlayBilling
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * J54/J56: on a phone with Google Play, the payment options of an unpaid issue offer its single issue in the store
 * (get-issues products). Tapping it buys nothing (the Play stand-in answers unpaid); once the test's own purchase
 * succeeds, Play reports it, the view model orders the issue with the receipt (get-issues sku/token, granted) and
 * asks for the premium confirmation, which shows the single-issue confirmation.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayBilling::class])
class PremiumConfirmationTest {

    @Test
    fun purchasedIssueShowsThePremiumConfirmation() {
        val device = ReaderStart.registeredWithLocalCatalog()
        val locator = ServiceLocator.getInstance()
        // a phone with Google Play (the remote configuration's check has just found Robolectric without Play services)
        locator.appConfiguration.features.isGooglePlayEnabled = true
        val issue = IssueService.requestIssue("1001", SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-11"), false, device, null, false)
        val product = issue.iapProducts!!.single()
        val args = bundleOf("get_issues_result" to issue)
        val screen = locator.navigationController.fragmentFactory.createPaymentOptionsFragment(args) as BundlePaymentOptionsFragment
        DependencyLocator.getComponent()!!.inject(screen)
        val viewModel = screen.viewModelProvider.create(BundlePaymentOptionsViewModel::class.java)
        val requests = mutableListOf<PaymentActionRequest>()
        viewModel.actionRequestLiveData.observeForever { requests.add(it) }
        viewModel.init(args, requestSubscriptions = false, requestSkuDetails = true, authorizeOnCheckTrial = true, needShowPremiumConfirmation = false)
        val activity = ReaderStart.activity(CatalogStart.Screen::class.java)

        viewModel.onProductPressed(activity, product, featured = false)
        ShadowLooper.idleMainLooper()
        assertTrue(requests.none { it is PaymentActionRequest.StartOrder }) // unpaid: nothing to order
        PlayBilling.completePurchase(product.sku!!)

        ReaderStart.await("the order") { requests.any { it is PaymentActionRequest.StartOrder } }
        val order = requests.filterIsInstance<PaymentActionRequest.StartOrder>().single()
        // as BundlePaymentOptionsFragment.handleStartOrderRequest orders it
        locator.getOrderService(activity).setOnOrderCompleteListener { order.completion(it) }.let(order::orderNewspaper)
        ReaderStart.await("the confirmation") { requests.any { it is PaymentActionRequest.OpenScreen } }
        val confirmation = requests.filterIsInstance<PaymentActionRequest.OpenScreen>().single()
        assertEquals(PaymentActionRequest.Screen.Confirmation, confirmation.screen)
        val shown = ReaderStart.show(locator.navigationController.fragmentFactory.createPremiumConfirmationFragment(confirmation.args))
        assertEquals(shown.getString(R.string.premium_confirmation_single_issue), shown.requireView().findViewById<TextView>(R.id.tv_title).text.toString())
    }
}
