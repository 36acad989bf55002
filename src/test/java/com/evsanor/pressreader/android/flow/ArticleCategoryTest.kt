/*
 * Follows a home feed card into its article, then the article's tag link to the category screen
 * and, after going back, its stats row to the similar articles screen, checking the titles each
 * screen lists. find searches the view tree, and listed reads each title from the adapters of the
 * screen's FlowFragment children.
 */
package com.evsanor.pressreader.android.flow

import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alletia.ReaderStart
import com.common.ShadowArguments
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.flow.articles.ArticleCategoryFragment
import com.evsanor.pressreader.android.flow.articles.ArticleFragment
import com.evsanor.pressreader.android.flow.articles.ArticleSimilarFragment
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.oem.MainStart
import com.evsanor.pressreader.android.oem.home.fragment.OemHomeFragment
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * J25: an article opened from the home feed links to its tag's category and to its similar articles
 * (openArticleCategory / openArticleSimilarArticles); each screen lists the stand-in's articles.
 */
@RunWith(RobolectricTestRunner::class)
// the article view reports to JS through React Native's maps, which need its native libraries
@Config(qualifiers = "h2000dp", shadows = [ShadowArguments::class])
class ArticleCategoryTest {
    /**
     * The article opened from the home feed. It and trains are expected, in this order, on both
     * the category and the similar articles screens.
     */
    private val bridge = "City council approves new river bridge"
    private val trains = "Night trains return to the northern line"

    /**
     * Depth-first search that tests a view before its children and returns the first match in
     * child order, or null when nothing matches.
     */
    private fun find(view: View, test: (View) -> Boolean): View? = when {
        test(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), test) }
        else -> null
    }

    /** The article titles the flow screen's list holds. */
    private fun listed(screen: Fragment): List<String> = screen.childFragmentManager.fragments.filterIsInstance<FlowFragment>()
        .flatMap { flow -> (0 until flow.adapter.itemCount).mapNotNull { (flow.adapter.getItemAtPosition(it).data as? ArticleCardView)?.article?.title?.text } }

    @Test
    fun categoryAndSimilarArticlesListTheirArticles() {
        val main = MainStart.startMain().get()
        val router = main.dialogRouter!!
        // Re-read on each call, it is null while the main router's top screen is not the home
        // screen or has no view.
        fun home() = (main.mainRouter?.topBaseFragment as? OemHomeFragment)?.view
        // Waits until the bridge title is actually shown, not just present in the view tree.
        ReaderStart.await("the home feed") { home()?.let { find(it) { v -> v is TextView && v.isShown && v.text.toString() == bridge } } != null }
        // Clears the notification and geofencing prompts that open over the home screen for a new
        // user.
        MainStart.answerPrompts(main)
        // the card takes taps (No2TapOnClickListener) from a second of uptime on
        ReaderStart.await("a second of uptime") { SystemClock.elapsedRealtime() >= 1000 }
        var card = find(home()!!) { it is TextView && it.text.toString() == bridge }!!
        // Climbs from the title text to the view whose parent is the RecyclerView, the list's item
        // view, which is the view the click is performed on.
        while (card.parent !is RecyclerView) card = card.parent as View
        card.performClick()
        ReaderStart.await("the article view") { (router.topBaseFragment as? ArticleFragment)?.currentArticleView != null }
        val article = (router.topBaseFragment as ArticleFragment).currentArticleView!!

        // the article's tag: a link in its tags panel
        ReaderStart.await("the article's tag") { find(article.findViewById(R.id.tags_panel)) { it is TextView && it.isShown && it.text.contains("Transport") } != null }
        // The tag view is found again without the visibility check, and single() requires exactly
        // one clickable span in its text. Clicking that span is what opens the category.
        val tag = find(article.findViewById(R.id.tags_panel)) { it is TextView && it.text.contains("Transport") } as TextView
        (tag.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(tag) }
        // Waits for both the screen and its two titles, since the list can still be empty when the
        // category screen first appears.
        ReaderStart.await("the category's articles") { router.topBaseFragment is ArticleCategoryFragment && listed(router.topBaseFragment!!).size == 2 }
        assertEquals(listOf(bridge, trains), listed(router.topBaseFragment!!))

        // Goes back to the article, and the view held in article is used again for its stats row.
        router.popBackStack()
        ReaderStart.await("back at the article") { router.topBaseFragment is ArticleFragment }
        article.findViewById<View>(R.id.stats_more_parent).performClick()
        // the source article's card heads the list, then its similar article
        ReaderStart.await("the similar articles") { router.topBaseFragment is ArticleSimilarFragment && listed(router.topBaseFragment!!).size == 2 }
        assertEquals(listOf(bridge, trains), listed(router.topBaseFragment!!))
    }
}
