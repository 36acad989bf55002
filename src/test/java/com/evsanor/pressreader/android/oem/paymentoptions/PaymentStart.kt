package com.evsanor.pressreader.android.oem.paymentoptions

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alletia.ReaderStart
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.MainStart
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.oem.fragment.OemOrderFragment
import com.evsanor.pressreader.android.oem.paymentoptions.fragment.BundlePaymentOptionsFragment
import org.robolectric.shadows.ShadowLooper

/** What the payment tests add to MainStart: the payment screen of The Morning Ledger's unpaid issue, on a phone with Google Play. */
object PaymentStart {
    const val CID = "1001"

    /** Main; the order link of the 2026-12-11 issue opens its order screen (local catalog), whose Read is tapped. */
    fun openPaymentOptions(): Pair<Main, RecyclerView> {
        val controller = MainStart.startMain { it.appConfiguration.features.isOnlineServicesCatalogEnabled = false }
        val main = controller.get()
        // a phone with Google Play (the remote configuration's check has just found Robolectric without Play services)
        ServiceLocator.getInstance().appConfiguration.features.isGooglePlayEnabled = true
        ReaderStart.await("the local catalog to hold $CID") { ServiceLocator.getInstance().newspaperProvider.getNewspaper(CID) != null }
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("pressreader://reader/order?cid=$CID&date=2026-12-11")))
        ReaderStart.await("the order screen") { main.dialogRouter!!.topFragment is OemOrderFragment }
        val read = main.dialogRouter!!.topFragment!!.requireView().findViewById<View>(R.id.order_btn_ok)
        ReaderStart.await("Read enabled") { read.isEnabled }
        read.performClick()
        ReaderStart.await("the payment screen") { main.dialogRouter!!.topFragment is BundlePaymentOptionsFragment }
        val list = main.dialogRouter!!.topFragment!!.requireView().findViewById<RecyclerView>(R.id.oem_bundles_payment_options_list)
        ReaderStart.await("the payment options") { list.childCount > 0 }
        return main to list
    }

    /** The list's row at [position], scrolled to as the user does. */
    fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        ShadowLooper.idleMainLooper()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
}
