/*
 * Checks that an order link delivered to the running Main opens the order screen for the linked
 * issue. It first waits for the splash to close and for the catalog to hold title 1001.
 */
package com.evsanor.pressreader.android.deeplinking

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.alletia.ReaderStart
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.oem.MainStart
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.oem.fragment.OemOrderFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J20, the order link: the order screen reads its newspaper from the local catalog, which the app's default configuration
 * (the online services catalog off) fills from get-titles.
 */
@RunWith(RobolectricTestRunner::class)
class OrderDeepLinkTest {

    @Test
    fun orderLinkOpensTheOrderScreenOfThatIssue() {
        // The controller is kept, not just its activity, because the link is delivered through it
        // later.
        val controller = MainStart.startMain()
        val main = controller.get()
        ReaderStart.await("the local catalog to hold 1001") {
            ServiceLocator.getInstance().newspaperProvider.getNewspaper("1001") != null
        }

        // newIntent hands the link to the Main that is already running rather than starting a new
        // activity.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("pressreader://reader/order?cid=1001&date=2026-12-11")))
        ReaderStart.await("the order screen") { main.dialogRouter!!.topFragment is OemOrderFragment }
        val date = main.dialogRouter!!.topFragment!!.requireView().findViewById<TextView>(R.id.issue_date)
        // The date view is looked up once, and this await polls its text, which may still be empty
        // when the order screen first shows.
        ReaderStart.await("the issue date shown") { date.text.isNotEmpty() }

        assertEquals("Fri, Dec 11, 2026", date.text.toString())
    }
}
