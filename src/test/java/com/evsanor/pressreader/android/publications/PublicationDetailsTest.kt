/*
 * Opens a publication's details screen and checks what its view model loads and does. openDetails
 * starts the reader and has the navigation controller's fragment factory build the details
 * fragment for an id passed under the "new_order_cid" key. It then shows the fragment and takes
 * its PublicationDetailsViewModel through the fragment's own viewModelProvider. The tests wait on
 * that view model's values: the title, the calendar's loaded issue dates, and the favourite state
 * after onFavorite, which is then checked against the server's list. The last test checks that the
 * details view's hotzone observer ends up disposed.
 */
package com.evsanor.pressreader.android.publications

import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.alletia.ShadowXml
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.net.PublicationFavoriteService
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.publications.fragment.PublicationDetailsFragment
import com.evsanor.pressreader.android.publications.vm.PublicationDetailsViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Locale

/** J28 and J30: a publication's details screen, opened as a catalog tile opens it, from the stand-in (get-issue-dates, mynewspapers). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowXml::class])
class PublicationDetailsTest {
    /**
     * Turns each issue date into year-month-day text so the assertion compares plain strings; the
     * fixed locale keeps the output independent of the JVM's default locale.
     */
    private val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    private fun openDetails(cid: String): PublicationDetailsViewModel {
        CatalogStart.startReader()
        val fragment = ServiceLocator.getInstance().navigationController.fragmentFactory
            .createPublicationDetailsFragment(bundleOf("new_order_cid" to cid)) as PublicationDetailsFragment
        CatalogStart.show(fragment)
        // With the fragment as owner and its own factory, the provider returns the view model held
        // in the fragment's store, the one its screen reads.
        return ViewModelProvider(fragment, fragment.viewModelProvider)[PublicationDetailsViewModel::class.java]
    }

    @Test
    fun detailsAndCalendarShowTheIssues() {
        val vm = openDetails("1001")

        assertEquals("The Morning Ledger", CatalogStart.await("publication") { vm.newspaper.value }.title)
        val calendar = CatalogStart.await("calendar") { vm.calendarViewModel }
        // The safe cast gives null for any Resource state other than Loaded, so only loaded data
        // satisfies the wait.
        val dates = CatalogStart.await("issue dates") { (calendar.dates.value as? Resource.Loaded)?.data }
        // Exactly two issues are expected, the later one first.
        assertEquals(listOf("2026-12-11", "2026-12-10"), dates.map { day.format(it.date) })
    }

    @Test
    fun followRecordsTheFavouriteOnTheServer() {
        val vm = openDetails("2002")
        // The publication is awaited first so onFavorite acts on a screen that has loaded it.
        CatalogStart.await("publication") { vm.newspaper.value }

        vm.onFavorite()

        // Only a favourite state whose showNotification flag is true satisfies the wait; earlier
        // states give null through takeIf.
        CatalogStart.await("confirmed follow") { vm.isFavorite.value?.takeIf { it.showNotification } }
        val service = ServiceLocator.getInstance().serviceManager.primaryService
        // A new PublicationFavoriteService reads the primary service's favourites back from the
        // server, blocking on the single; the followed id must be the only one listed.
        assertEquals(listOf("2002"), PublicationFavoriteService().getFavorites(service).blockingGet())
    }

    /** The details view is destroyed and made again (as on a back stack), then destroyed: no hotzone observer of its view is left. */
    @Test
    fun aDestroyedDetailsViewLeavesNoHotzoneObserver() {
        CatalogStart.startReader()
        val locator = ServiceLocator.getInstance()
        val fragment = CatalogStart.show(locator.navigationController.fragmentFactory
            .createPublicationDetailsFragment(bundleOf("new_order_cid" to "1001")) as PublicationDetailsFragment)
        // The helper gets a setter for the fragment's hotzoneController and returns the observers
        // it collected; single() also fails the test unless there is exactly one.
        assertTrue(CatalogStart.hotzoneObserversOfARemadeView(fragment) { fragment.hotzoneController = it }.single().isDisposed)
    }
}
