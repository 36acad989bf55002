package com.evsanor.pressreader.android.publications

import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alletia.ShadowXml
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.catalog.Suggestion
import com.evsanor.pressreader.android.core.catalog.createEmptyFilter
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.misc.MiscStart
import com.evsanor.pressreader.android.publications.fragment.SearchFragment
import com.evsanor.pressreader.android.publications.vm.SearchViewModel
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.view.SearchView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * J44: the tabbed search, opened on Main as the search deep link opens it: its words find the stand-in's articles (v2/search) and
 * publications (catalog/publications?q); the cleared box shows the search made (fts/GetHistory), new words the titles holding them
 * (fts/GetRecommendation).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowXml::class])
class SearchTest {
    @Test
    fun searchFindsArticlesAndPublications() {
        CatalogStart.startReader()
        // The search is opened only once the catalog holds 1001.
        CatalogStart.await("catalog") { ServiceLocator.getInstance().newspaperProvider.getNewspaper("1001") }
        val router = CatalogStart.mainRouter()
        // "morning" is passed as the search words, the way the search deep link passes them.
        ServiceLocator.getInstance().navigationController.openSearch(router, false, createEmptyFilter(), false, "morning")
        // The wait needs both: SearchFragment on top of the back stack, and its view created,
        // because the view is read next.
        val search = CatalogStart.await("the search screen") { (router.backstack.lastOrNull() as? SearchFragment)?.takeIf { it.view != null } }
        val viewModel = ViewModelProvider(search)[SearchViewModel::class.java]
        // Any non-null value ends this wait, false as well as true. It only waits for the flag to
        // be set.
        CatalogStart.await("the search box") { viewModel.isBookSearchEnabled.value }

        // the search deep link's words are in the box; the user submits them
        search.requireView().findViewById<SearchView>(R.id.search_view).searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)

        val articles = CatalogStart.await("articles") { viewModel.articlesSearchResult.value?.data()?.items?.takeIf { it.isNotEmpty() } }
        // Only the long article id is compared, as text.
        assertEquals(listOf("281474990000102"), articles.map { (it as ArticleCardView).article.longArticleId })
        val publications = CatalogStart.await("publications") {
            viewModel.publicationsSearchResult.value?.data()?.newspapers?.data()?.takeIf { it.isNotEmpty() }
        }
        assertEquals(listOf("The Morning Ledger"), publications.map { it.title })

        // the user clears the box: the suggestions list the search just made; new words bring the titles that hold them as suggestions
        val box = search.requireView().findViewById<SearchView>(R.id.search_view)
        val list = search.requireView().findViewById<RecyclerView>(R.id.search_suggestions_items_view)
        // The row counter keeps its value between calls, so each call scrolls one row further.
        var row = 0
        // the suggestions, as the user scrolls through them
        fun suggestions(): List<String> = mutableListOf<String>().apply {
            // The scroll position wraps modulo itemCount. Calls in turn bring different rows into
            // view, because only rows on screen are bound and have text.
            list.adapter?.itemCount?.takeIf { it > 0 }?.let { list.scrollToPosition(row++ % it) }
            addAll(MiscStart.texts(list))
        }
        // The texts are collected across calls, since no single scroll position shows every row.
        val seen = mutableSetOf<String>()
        box.findViewById<View>(R.id.searchClose).performClick()
        // The wait ends once "morning" has appeared in any row seen so far.
        CatalogStart.await("the search history") { seen.apply { addAll(suggestions()) }.takeIf { "morning" in it } }
        // the rows are laid out one under the other: the history's title, and below it on the same screen its entry
        list.scrollToPosition(0)
        // The main looper runs for 100 ms so the scroll back to the top is laid out before the
        // view holders are read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        val title = list.findViewHolderForAdapterPosition(0)?.itemView
        val entry = list.findViewHolderForAdapterPosition(1)?.itemView
        // The failure message prints both rows' bounds and the list height.
        assertTrue("title ${title?.top}..${title?.bottom}, entry ${entry?.top}..${entry?.bottom}, list ${list.height}",
            title != null && entry != null && entry.top >= title.bottom && entry.bottom <= list.height)
        // the title's text ends where its clear button starts
        val (text, clear) = title!!.findViewById<View>(R.id.title) to title.findViewById<View>(R.id.clear_button)
        assertTrue("title ${text.left}..${text.right}, clear button ${clear.left}..${clear.right}", text.right <= clear.left)
        // The text is set without being submitted, so the titles arrive as suggestions and not as
        // search results.
        box.searchEditText.setText("bridge")
        val stories = CatalogStart.await("the story suggestions") {
            viewModel.historyAndSuggestionsResult.value?.data()?.filterIsInstance<Suggestion.StorySuggestionItem>()?.takeIf { it.isNotEmpty() }
        }
        assertEquals(listOf("City council approves new river bridge"), stories.map { it.name })
    }
}
