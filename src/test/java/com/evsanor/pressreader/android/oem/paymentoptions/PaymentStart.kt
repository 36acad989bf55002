package com.evsanor.pressreader.android.oem.paymentoptions

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alletia.ReaderStart
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.MainStart
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.oem.fragment.OemOrderFragment
import com.evsanor.pressreader.android.oem.paymentoptions.fragment.BundlePaymentOptionsFragment

/** What the payment tests add to MainStart: the payment screen of The Morning Ledger's unpaid issue, on a phone with Google Play. */
object PaymentStart {
    /**
     * The Morning Ledger's CID, used for the catalog, the order screen and the purchase checks.
     */
    const val CID = "1001"

    /**
     * Main; the order screen of the issue of [date] (yyyyMMdd, read from the local catalog) opens, and its Read is
     * tapped. The SDK's device outlives a test: each test of a class takes an issue of its own.
     */
    fun openPaymentOptions(date: String = "20261211"): Pair<Main, RecyclerView> {
        val main = openPaymentScreen(date, BundlePaymentOptionsFragment::class.java)
        val list = main.dialogRouter!!.topFragment!!.requireView().findViewById<RecyclerView>(R.id.oem_bundles_payment_options_list)
        // This waits for rows to be laid out, not just for the adapter to hold them.
        ReaderStart.await("the payment options") { list.childCount > 0 }
        return main to list
    }

    /**
     * As [openPaymentOptions], up to the payment screen the fragment factory picks, [screen]. [configure] sets the
     * SDK's configuration as a deployment would (MainStart.startMain).
     */
    fun openPaymentScreen(date: String, screen: Class<out Fragment>, configure: (ServiceLocator) -> Unit = {}): Main {
        val controller = MainStart.startMain(configure)
        val main = controller.get()
        MainStart.answerPrompts(main)
        // a phone with Google Play (the remote configuration's check has just found Robolectric without Play services)
        ServiceLocator.getInstance().appConfiguration.features.isGooglePlayEnabled = true
        // openNewOrder needs the title in the local catalog.
        ReaderStart.await("the local catalog to hold $CID") { ServiceLocator.getInstance().newspaperProvider.getNewspaper(CID) != null }
        // the order screen, as NavigationController opens it for a title and date
        ServiceLocator.getInstance().navigationController.openNewOrder(main.dialogRouter, CID, null, date, -1)
        ReaderStart.await("the order screen") { main.dialogRouter!!.topFragment is OemOrderFragment }
        val read = main.dialogRouter!!.topFragment!!.requireView().findViewById<View>(R.id.order_btn_ok)
        ReaderStart.await("Read enabled") { read.isEnabled }
        read.performClick()
        // Only the expected screen class ends the await, so a different payment screen times out.
        ReaderStart.await("the payment screen") { screen.isInstance(main.dialogRouter!!.topFragment) }
        return main
    }

    /** The list's row at [position], scrolled to as the user does. */
    fun row(list: RecyclerView, position: Int): View {
        // A RecyclerView only creates holders for laid-out rows, so an off-screen row gives null
        // until scrolled to.
        list.scrollToPosition(position)
        ReaderStart.await("row $position laid out") { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
}
