package com.evsanor.pressreader.android.publications

import android.view.inputmethod.EditorInfo
import androidx.lifecycle.ViewModelProvider
import com.alletia.ShadowXml
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.catalog.createEmptyFilter
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.publications.fragment.SearchFragment
import com.evsanor.pressreader.android.publications.vm.SearchViewModel
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.view.SearchView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J44: the tabbed search, opened on Main as the search deep link opens it: its words find the stand-in's articles (v2/search) and publications (catalog/publications?q). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowXml::class])
class SearchTest {
    @Test
    fun searchFindsArticlesAndPublications() {
        CatalogStart.startReader()
        CatalogStart.await("catalog") { ServiceLocator.getInstance().newspaperProvider.getNewspaper("1001") }
        val router = CatalogStart.mainRouter()
        ServiceLocator.getInstance().navigationController.openSearch(router, false, createEmptyFilter(), false, "morning")
        val search = CatalogStart.await("the search screen") { (router.backstack.lastOrNull() as? SearchFragment)?.takeIf { it.view != null } }
        val viewModel = ViewModelProvider(search)[SearchViewModel::class.java]
        CatalogStart.await("the search box") { viewModel.isBookSearchEnabled.value }

        // the search deep link's words are in the box; the user submits them
        search.requireView().findViewById<SearchView>(R.id.search_view).searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)

        val articles = CatalogStart.await("articles") { viewModel.articlesSearchResult.value?.data()?.items?.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("281474990000102"), articles.map { (it as ArticleCardView).article.longArticleId })
        val publications = CatalogStart.await("publications") {
            viewModel.publicationsSearchResult.value?.data()?.newspapers?.data()?.takeIf { it.isNotEmpty() }
        }
        assertEquals(listOf("The Morning Ledger"), publications.map { it.title })
    }
}
