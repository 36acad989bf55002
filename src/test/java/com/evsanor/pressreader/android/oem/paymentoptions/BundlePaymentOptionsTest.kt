package com.evsanor.pressreader.android.oem.paymentoptions

import androidx.core.os.bundleOf
import com.alletia.ReaderStart
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.net.IssueService
import com.evsanor.pressreader.android.oem.di.DependencyLocator
import com.evsanor.pressreader.android.oem.paymentoptions.fragment.BundlePaymentOptionsFragment
import com.evsanor.pressreader.android.oem.paymentoptions.vm.BundlePaymentOptionsViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * J54/J58: a device that has not paid asks for an issue of a paid title (get-issues answers "payment needed", result
 * 3); the payment options screen the fragment factory picks (bundles supported: BundlePaymentOptionsFragment) lists
 * what the server sells for that title (get-bundles) at the server's price. Billing is the offline Play library:
 * nothing is bought.
 */
@RunWith(RobolectricTestRunner::class)
class BundlePaymentOptionsTest {

    @Test
    fun unpaidIssueOffersTheTitlesBundle() {
        // the screen's bundles and latest issues come from the local catalog (get-titles)
        val device = ReaderStart.registeredWithLocalCatalog()
        val locator = ServiceLocator.getInstance()
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-11")
        val issue = IssueService.requestIssue("1001", date, false, device, null, false)
        assertEquals("3", issue.responseInfo["result"])

        val args = bundleOf("get_issues_result" to issue)
        val screen = locator.navigationController.fragmentFactory.createPaymentOptionsFragment(args)
        DependencyLocator.getComponent()!!.inject(screen as BundlePaymentOptionsFragment)
        val viewModel = screen.viewModelProvider.create(BundlePaymentOptionsViewModel::class.java)
        val options = viewModel.paymentOptionsLiveData
        options.observeForever { }
        // as BundlePaymentOptionsFragment.initializeViewModel starts it
        viewModel.init(args, requestSubscriptions = false, requestSkuDetails = true, authorizeOnCheckTrial = true, needShowPremiumConfirmation = false)
        viewModel.init(BundlePaymentOptionsViewModel.BundlePaymentOptions(issue, null, false, false))

        ReaderStart.await("the payment options") { options.value is Resource.Loaded }
        val offered = options.value!!.data()!!.flatMap { it.items }.map { if (it is Pair<*, *>) it.first else it }.filterIsInstance<Bundle>()
        assertEquals(listOf("The Morning Ledger monthly"), offered.map { it.name })
        assertEquals(9.99f, offered.single().parsedBundlePrice, 0.001f)
    }
}
