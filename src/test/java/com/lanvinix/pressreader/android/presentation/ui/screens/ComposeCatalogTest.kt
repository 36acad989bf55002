package com.lanvinix.pressreader.android.presentation.ui.screens

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.alletia.ShadowXml
import com.evsanor.pressreader.android.publications.CatalogStart
import com.lanvinix.pressreader.android.di.CatalogComponent
import com.lanvinix.pressreader.android.presentation.ui.model.publications.PublicationCategorySectionItem
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J27: with the catalog switch on, the Compose catalog's view model (as PublicationsCatalogFragment gets it from CatalogComponent) lists the stand-in's publications. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowXml::class])
class ComposeCatalogTest {
    @Test
    fun composeCatalogListsThePublications() {
        CatalogStart.startReader(onlineCatalog = true)
        val fragment = PublicationsCatalogFragment()
        CatalogComponent.component.inject(fragment)
        val vm = ViewModelProvider(ViewModelStore(), fragment.viewModelProvider)[PublicationsCatalogViewModel::class.java]

        vm.initCatalog()
        val sections = CatalogStart.await("catalog sections") {
            runBlocking { vm.uiState.first() }.categories.filterIsInstance<PublicationCategorySectionItem>().takeIf { it.isNotEmpty() }
        }
        println("SECTIONS $sections")
        val first = CatalogStart.await("publications") { runBlocking { vm.getCategory(sections[0].type).first() }.takeIf { it.isNotEmpty() } }
        println("FIRST $first")
    }
}
