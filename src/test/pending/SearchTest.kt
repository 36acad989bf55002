package com.evsanor.pressreader.android.publications

import android.view.inputmethod.EditorInfo
import androidx.lifecycle.ViewModelProvider
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.catalog.createEmptyFilter
import com.evsanor.pressreader.android.misc.MiscStart
import com.evsanor.pressreader.android.publications.fragment.SearchFragment
import com.evsanor.pressreader.android.publications.vm.SearchViewModel
import com.evsanor.pressreader.android.view.SearchView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The tabbed search, opened on Main as the search deep link opens it: its words find the stand-in's articles (v2/search) and start the publication search. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @Test
    fun searchFindsArticles() {
        val locator = MiscStart.startReader()
        locator.deviceAuthorizationManager.authorize()
        val router = MiscStart.mainRouter()
        locator.navigationController.openSearch(router, false, createEmptyFilter(), false, "morning")
        MiscStart.await("the search screen") { (router.backstack.lastOrNull() as? SearchFragment)?.view != null }
        val search = router.backstack.last() as SearchFragment
        val viewModel = ViewModelProvider(search)[SearchViewModel::class.java]
        MiscStart.await("the search box") { viewModel.isBookSearchEnabled.value != null }

        // the search deep link's words are in the box; the user submits them
        search.requireView().findViewById<SearchView>(R.id.search_view).searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)

        MiscStart.await("articles") { viewModel.articlesSearchResult.value?.data()?.items?.isNotEmpty() == true }
        assertEquals(listOf(281474990000102L), viewModel.articlesSearchResult.value!!.data()!!.items!!.map { it.itemId })
        // the deep link's words also started the publication search
        assertEquals("morning", viewModel.searchQuery)
    }
}
