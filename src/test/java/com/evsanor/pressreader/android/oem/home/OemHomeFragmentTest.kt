/*
 * Three tests read OemHomeFragment in Main's main router under different oemParams: the default
 * publications feed, a publisher channel's feed, and a new user's Newspapers row, whose last card
 * is ordered into My Library. Each test looks up the top fragment again on every check, so a
 * missing fragment or view just gives an empty result until the home is up.
 */
package com.evsanor.pressreader.android.oem.home

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.alletia.ReaderStart
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.oem.MainStart
import com.evsanor.pressreader.android.misc.MiscStart
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.oem.fragment.OemOrderFragment
import com.evsanor.pressreader.android.oem.home.fragment.OemHomeFragment
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The home screen Main opens (newsfeed_api 1: the publications feed) shows the stand-in's articles, newest issue first. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class OemHomeFragmentTest {
    @Test
    fun homeShowsTheFeedsArticles() {
        val main = MainStart.buildMain().get()
        val articles = listOf("City council approves new river bridge", "Harbour museum reopens after repairs")
        fun shown() = (main.mainRouter?.topBaseFragment as? OemHomeFragment)?.view?.let(MiscStart::texts).orEmpty()
        ReaderStart.await("the home feed") { shown().containsAll(articles) }
        // The filter drops every other text, and distinct drops repeats of a headline, so only the
        // order in which the two headlines first appear is compared: the bridge story, then the
        // museum.
        assertEquals(articles, shown().filter { it in articles }.distinct())
    }

    /** A publisher's home (publisher_channel_id, no home collection): the channel's feed (social/profiles/{channel}/feed), its title's articles. */
    @Test
    fun publisherHomeShowsTheChannelsFeed() {
        val main = MainStart.buildMain { it.appConfiguration.oemParams.publisherChannel = "morning-ledger" }.get()
        val articles = listOf("City council approves new river bridge", "Night trains return to the northern line", "Harbour museum reopens after repairs")
        fun shown() = (main.mainRouter?.topBaseFragment as? OemHomeFragment)?.view?.let(MiscStart::texts).orEmpty()
        ReaderStart.await("the channel's feed") { shown().containsAll(articles) }
        // The French headline must not appear in the channel's feed.
        assertFalse("La bourse de Paris termine en hausse" in shown())
    }

    /**
     * A new user's home (the app's default configuration: the catalog from get-titles): the Newspapers row shows each
     * title's latest issue; a tap on one opens its order screen, whose order puts the issue into My Library.
     */
    @Test
    fun newspapersRowOrdersATappedIssue() {
        val main = MainStart.startMain().get()
        MainStart.answerPrompts(main)
        // Walks the view tree depth first and collects every ThumbnailView in child order; any
        // view that is neither a thumbnail nor a group adds nothing.
        fun cards(view: View?): List<ThumbnailView> = when (view) {
            is ThumbnailView -> listOf(view)
            is ViewGroup -> view.children.flatMap { cards(it) }.toList()
            else -> emptyList()
        }
        fun shown() = cards((main.mainRouter?.topBaseFragment as? OemHomeFragment)?.view)
        val issues = listOf(listOf("December 11, 2026", "The Morning Ledger"), listOf("December 11, 2026", "Le Quotidien du Soir"))
        // Each card's texts are compared whole, date then title, so this passes only with exactly
        // two cards, The Morning Ledger's first.
        ReaderStart.await("the issue cards") { shown().map(MiscStart::texts) == issues }

        // last() picks the second card, Le Quotidien du Soir's issue.
        shown().last().performClick()
        ReaderStart.await("the order screen") { main.dialogRouter!!.topFragment is OemOrderFragment }
        val order = main.dialogRouter!!.topFragment!!.requireView().findViewById<View>(R.id.order_btn_ok)
        // The click below is made only once the order button is enabled.
        ReaderStart.await("Read enabled") { order.isEnabled }
        order.performClick()
        // The ordered issue is looked up in myLibraryCatalog by its item id.
        ReaderStart.await("the issue in My Library") { ServiceLocator.getInstance().myLibraryCatalog.findItem("20022026121100000000001001") != null }
    }
}
