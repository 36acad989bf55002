/*
 * Drives one order screen through both of its actions in sequence, the order button first and then
 * the subscribe switch. Each step is confirmed by polling the store it writes to. The catalog must
 * know cid 2002 before the fragment is made from its bundle of cid and yyyyMMdd date.
 */
package com.evsanor.pressreader.android.publications

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.core.os.bundleOf
import com.alletia.ShadowXml
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.autodelivery.repository.AutoDeliverySubscriptionRepository
import com.evsanor.pressreader.android.di.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J31: the order screen a catalog tile opens (openNewOrder): its order button puts the issue into My Library, its switch orders auto-delivery (create-order2). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowXml::class])
class OrderIssueTest {
    @Test
    fun orderScreenPutsTheIssueInMyLibraryAndSubscribes() {
        CatalogStart.startReader()
        // Waits until the catalog knows cid 2002, the title that the order bundle names.
        CatalogStart.await("catalog") { ServiceLocator.getInstance().newspaperProvider.getNewspaper("2002") }
        val order = CatalogStart.show(ServiceLocator.getInstance().navigationController.fragmentFactory
            .createNewOrderFragment(bundleOf("new_order_cid" to "2002", "new_order_date" to "20261211")))

        order.requireView().findViewById<View>(R.id.order_btn_ok).performClick()

        val library = ServiceLocator.getInstance().myLibraryCatalog
        // The lookup uses the My Library item id the order is expected to produce; it stays null
        // until the order completes, hence the poll.
        val item = CatalogStart.await("issue in My Library") { library.findItem("20022026121100000000001001") }
        assertEquals("Le Quotidien du Soir", item.title)

        order.requireView().findViewById<SwitchCompat>(R.id.order_cb_subscribe).performClick()

        val subscriptions = CatalogStart.await("auto-delivery order") {
            // An empty list counts as not yet, so the poll keeps going until the auto-delivery
            // order is stored.
            AutoDeliverySubscriptionRepository.getSubscriptions().blockingGet().takeIf { it.isNotEmpty() }
        }
        assertEquals(listOf("2002"), subscriptions.map { it.cid })
    }
}
