package com.evsanor.pressreader.android.core.net.repository

import com.alletia.ReaderStart
import com.evsanor.pressreader.android.di.ServiceInjection
import com.evsanor.pressreader.android.di.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * get-issues through DqRequestHelper (the OkHttp DQ client) and IssueRepository, as the order and payment screens ask
 * for an issue, against the stand-in server: a device account gets the free title's issue and not the paid one.
 */
@RunWith(RobolectricTestRunner::class)
class IssueRepositoryTest {

    @Test
    fun freeIssueIsGrantedAndAPaidOneNeedsPayment() {
        ReaderStart.startSdk()
        val device = ServiceLocator.getInstance().deviceAuthorizationManager.authorize()
        // The repository comes from the component that startSdk built, so it can be taken only
        // after startSdk.
        val issues = ServiceInjection.component!!.provideIssueRepository()
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-11")!!

        // The same day is used for both titles, so only the title decides between free and paid.
        val free = issues.requestIssue("2002", day, false, device).blockingGet()
        assertEquals("0", free.responseInfo["result"]) // OrderHelper goes on to download it
        assertEquals("2002", free.issueCid)

        // requestAccessStatus asks about access without ordering, and carries the price to show.
        val paid = issues.requestAccessStatus("1001", day, device).blockingGet()
        assertFalse(paid.isAccessGranted)
        assertEquals("1.99 GBP", paid.priceFormatted)
    }
}
