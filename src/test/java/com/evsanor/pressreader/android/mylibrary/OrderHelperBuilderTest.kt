package com.evsanor.pressreader.android.mylibrary

import com.alletia.ReaderStart
import com.evsanor.pressreader.android.core.OrderHelper
import com.evsanor.pressreader.android.core.events.DownloadEvent
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.publications.CatalogStart
import com.evsanor.pressreader.android.rx.RxBus
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * OrderHelperBuilder waiting for an ordered issue (waitForReady): its "Processing" dialog stays until the download
 * service reports the issue semi-ready (MyLibraryItemDownloader's DownloadEvent), with or without a completion listener.
 */
@RunWith(RobolectricTestRunner::class)
class OrderHelperBuilderTest {
    /** An issue in My Library whose pages are not downloaded yet, until [semiReady]. */
    private class Downloading : MyLibraryItem() {
        var semiReady = false
        override fun isSemiReady() = semiReady
    }

    @Test
    fun processingDialogClosesWhenTheIssueIsReadyWithoutAListener() {
        val locator = ReaderStart.startSdk()
        locator.userSettings.isWifiOnly = false // no large-file question
        val activity = ReaderStart.activity(CatalogStart.Screen::class.java)
        val item = Downloading().apply { issueId = "20022026121100000000001001" }
        locator.myLibraryCatalog.add(item, false)
        // the server grants the issue at once
        val granted = object : OrderHelper(activity, locator.newspaperProvider, locator.hotzoneController,
            locator.appConfiguration, locator.myLibraryCatalog, locator.navigationController, locator.userNotification,
            null, null, null, null) {
            override fun confirmOrder() = mOnOrderCompleteListener.onOrderComplete(true)
        }

        OrderHelperBuilder(activity, granted, locator.navigationController, { locator.userNotification }, { locator.myLibraryCatalog })
            .setCid(item.cid).setDate(item.issueDate).setWaitForReady(true)
            .orderNewspaper()
        val processing = ShadowDialog.getLatestDialog()
        assertTrue(processing.isShowing)

        item.semiReady = true
        RxBus.getDefault().postEvent(DownloadEvent(item, -1, null)) // as MyLibraryItemDownloader posts it
        ShadowLooper.idleMainLooper()

        assertFalse(processing.isShowing)
    }
}
