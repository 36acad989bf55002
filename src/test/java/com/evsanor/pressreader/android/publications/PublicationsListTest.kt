/*
 * Opens the publications list for a given NewspaperFilter and reads back the newspaper titles it
 * shows. titlesListedFor builds the list fragment through the navigation controller's fragment
 * factory and shows it. It then takes the fragment's PublicationsListViewModel from the fragment's
 * own provider and flattens the loaded search result to titles. The reader must be started and the
 * catalog loaded before it is called, which the filter test does first. The second test checks
 * that the list's hotzone observer ends up disposed.
 */
package com.evsanor.pressreader.android.publications

import androidx.lifecycle.ViewModelProvider
import com.alletia.ShadowXml
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createEmptyFilter
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.publications.fragment.PublicationsListFragment
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.vm.PublicationsListViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J29: the publications list opened from the hub with a filter (a country picked in the filter view, a search keyword) shows only what matches. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowXml::class])
class PublicationsListTest {
    private fun titlesListedFor(filter: NewspaperFilter): List<String?> {
        val fragment = ServiceLocator.getInstance().navigationController.fragmentFactory
            .createPublicationsListFragment(filter, false, true, false) as PublicationsListFragment
        CatalogStart.show(fragment)
        val vm = ViewModelProvider(fragment, fragment.viewModelProvider)[PublicationsListViewModel::class.java]
        // Only a Loaded result with at least one newspaper group counts; an empty list becomes
        // null through takeIf, so an early empty result does not satisfy the wait.
        val items = CatalogStart.await("list") { (vm.searchResult.value as? Resource.Loaded)?.data?.newspapers?.takeIf { it.isNotEmpty() } }
        // Each group's items are flattened into one list, and filterIsInstance keeps only
        // HubItem.Newspaper entries, dropping any other item kind, before the titles are taken.
        return items.flatMap { it.items }.filterIsInstance<HubItem.Newspaper>().map { it.newspaper.title }
    }

    @Test
    fun countryFilterAndKeywordNarrowTheList() {
        CatalogStart.startReader()
        val provider = ServiceLocator.getInstance().newspaperProvider
        // getNewspaper for this id is awaited because the country filter below is read from that
        // newspaper, so the catalog must hold it first.
        CatalogStart.await("catalog") { provider.getNewspaper("2002") }

        // The country comes from a known newspaper rather than being written out, and exactly that
        // newspaper is expected; the lower-case keyword still matches the capitalised title.
        assertEquals(listOf("Le Quotidien du Soir"), titlesListedFor(createEmptyFilter().apply { country = provider.getNewspaper("2002").country }))
        assertEquals(listOf("The Morning Ledger"), titlesListedFor(createEmptyFilter().apply { filterKeyword = "ledger" }))
    }

    /** The list's view is destroyed and made again (as on a back stack), then destroyed: no hotzone observer of its view is left. */
    @Test
    fun aDestroyedListViewLeavesNoHotzoneObserver() {
        CatalogStart.startReader()
        val locator = ServiceLocator.getInstance()
        val fragment = CatalogStart.show(locator.navigationController.fragmentFactory
            .createPublicationsListFragment(createEmptyFilter(), false, true, false) as PublicationsListFragment)
        // single() fails unless exactly one observer was collected for the remade view, and that
        // one must be disposed.
        assertTrue(CatalogStart.hotzoneObserversOfARemadeView(fragment) { fragment.hotzoneController = it }.single().isDisposed)
    }
}
