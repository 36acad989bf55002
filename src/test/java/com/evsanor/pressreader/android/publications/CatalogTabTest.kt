/*
 * Starts a registered reader and shows the local store fragment that the fragment factory makes.
 * It then waits through two asynchronous steps: first the child hub fragment, then a Loaded
 * sections value that holds a featured-publications row.
 */
package com.evsanor.pressreader.android.publications

import com.alletia.ShadowXml
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.publications.fragment.PublicationsHubFragment
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J26: the CATALOG tab, views catalog (the online-services catalog switch off), lists the stand-in's publications (get-titles). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowXml::class])
class CatalogTabTest {
    @Test
    fun catalogTabListsThePublications() {
        CatalogStart.startReader()

        val tab = CatalogStart.show(ServiceLocator.getInstance().navigationController.fragmentFactory.createLocalStoreFragment(null))

        // The hub may not be among the tab's child fragments right after show, so it is polled.
        val hub = CatalogStart.await("hub") { tab.childFragmentManager.fragments.firstOrNull() as? PublicationsHubFragment }
        val featured = CatalogStart.await("featured publications") {
            (hub.viewModel.sectionsFlow.value as? Resource.Loaded)?.data?.filterIsInstance<HubItemView.FeaturedPublications>()?.firstOrNull()
        }
        // Order matters: the featured items must be these two newspapers in this order, and each
        // item must be a HubItem.Newspaper or the cast throws.
        assertEquals(listOf("The Morning Ledger", "Le Quotidien du Soir"), featured.items.map { (it as HubItem.Newspaper).newspaper.title })
    }
}
