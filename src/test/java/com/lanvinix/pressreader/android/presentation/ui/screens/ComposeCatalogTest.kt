package com.lanvinix.pressreader.android.presentation.ui.screens

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.alletia.ShadowXml
import com.evsanor.pressreader.android.core.resources.ResourceUrl
import com.evsanor.pressreader.android.publications.CatalogStart
import com.lanvinix.pressreader.android.di.CatalogComponent
import com.lanvinix.pressreader.android.domain.model.publication.PublicationCategoryType
import com.lanvinix.pressreader.android.presentation.ui.model.base.CatalogListItem
import com.lanvinix.pressreader.android.presentation.ui.model.publications.PublicationCategorySectionItem
import com.lanvinix.pressreader.android.presentation.ui.model.publications.PublicationItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * J27: with the catalog switch on, the Compose catalog's view model (as PublicationsCatalogFragment gets it from
 * CatalogComponent) shows the stand-in's catalog root as sections (navigationgroups), and its top newspapers
 * section lists the stand-in's publications (catalog/publications), as the screen collects them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowXml::class])
class ComposeCatalogTest {
    @Test
    fun composeCatalogListsThePublications() {
        CatalogStart.startReader(onlineCatalog = true)
        // Main loads the resource addresses (get-base-urls): the OnlineServices address the catalog's requests name
        CatalogStart.mainRouter()
        CatalogStart.await("OnlineServices address") { ResourceUrl.ONLINE_SERVICES.url }
        val fragment = PublicationsCatalogFragment()
        CatalogComponent.component.inject(fragment)
        val vm = ViewModelProvider(ViewModelStore(), fragment.viewModelProvider)[PublicationsCatalogViewModel::class.java]
        val screen = CoroutineScope(Dispatchers.Main)
        var state: State.PublicationsCatalogUiState? = null
        screen.launch { vm.uiState.collect { state = it } }

        vm.initCatalog()
        val topNewspapers = CatalogStart.await("top newspapers section") {
            state?.categories?.filterIsInstance<PublicationCategorySectionItem>()
                ?.firstOrNull { (it.type as? PublicationCategoryType.GeneralCategory)?.slug == "newspapers" }?.type
        }
        // the category buttons section shows no title
        assertEquals(listOf("Top newspapers", "Books", null, "Business", "News"), state!!.categories.filterIsInstance<PublicationCategorySectionItem>().map { it.title })
        var listed: List<CatalogListItem>? = null
        screen.launch { vm.getCategory(topNewspapers).collect { listed = it } }
        vm.handleAction(Action.OnInitCategory(topNewspapers))

        val publications = CatalogStart.await("publications") { listed?.filterIsInstance<PublicationItem>()?.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("The Morning Ledger", "Le Quotidien du Soir"), publications.map { it.displayName })
    }
}
