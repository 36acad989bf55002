/*
 * Two tests drive the home screen's RSS menu through to a collection. Each builds Main with its
 * own oemParams and waits for OemHomeFragment's view. It then presses the RSS section header and
 * waits for the picker's RecyclerView on the dialog router to list the expected names. Finally it
 * clicks a row and waits for the OemCollectionFragment that opens to show an article. Every lookup
 * is a local function that searches the backstack again on each call, so a check made before a
 * fragment or view exists just sees null or an empty list. The h2000dp qualifier gives a tall
 * screen, so more rows are laid out at once.
 */
package com.evsanor.pressreader.android.oem.collections

import com.alletia.ReaderStart
import com.evsanor.pressreader.android.oem.MainStart
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.oem.channels.fragment.ChannelsFragment
import com.evsanor.pressreader.android.di.ServiceLocator
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.misc.MiscStart
import com.evsanor.pressreader.android.navigation.NavigationController
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.oem.collection.fragment.OemCollectionFragment
import com.evsanor.pressreader.android.oem.collections.view.CollectionsFragment
import com.evsanor.pressreader.android.oem.home.fragment.OemHomeFragment
import com.evsanor.pressreader.android.reading.nativeflow.blocks.SectionHeaderBlock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A publisher home (publisher_channel_id, home_collection_id latest-news): the home's RSS menu lists the channel's other
 * collections (the stand-in's user/{channel}/collections: one a section), and the picked one shows its own articles.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class CollectionsFragmentTest {
    @Test
    fun theHomeMenuPicksACollectionAndShowsIt() {
        val main = MainStart.buildMain { it.appConfiguration.oemParams.apply { publisherChannel = "morning-ledger"; homeCollectionId = "latest-news" } }.get()
        val dialogs = NavigationController.getDialogRouter(main)!!
        fun home() = main.mainRouter?.topBaseFragment as? OemHomeFragment
        ReaderStart.await("home") { home()?.view != null }
        // The press goes straight to the fragment's handler with its root view, rather than
        // through a tap on a header view.
        home()!!.onSectionHeaderImagePressed(SectionHeaderBlock.SectionType.RSS, home()!!.requireView())

        // This gives null until a CollectionsFragment with a created view is on the dialog
        // backstack; the wait below turns that null into an empty list with orEmpty.
        fun picker() = dialogs.backstack.filterIsInstance<CollectionsFragment>().firstOrNull()?.view?.findViewById<RecyclerView>(R.id.collections_list)
        ReaderStart.await("the collections") { "News" in picker()?.let(MiscStart::texts).orEmpty() }
        // This is an exact, ordered match: the two listed collections, with Front before News, and
        // no other texts in the list.
        assertEquals(listOf("Front", "News"), MiscStart.texts(picker()!!))
        // Only rows currently laid out as RecyclerView children are searched, and first throws if
        // none of them contains News.
        val news = (0 until picker()!!.childCount).map { picker()!!.getChildAt(it) }.first { "News" in MiscStart.texts(it) }
        news.performClick()

        fun shown() = dialogs.backstack.filterIsInstance<OemCollectionFragment>().firstOrNull()?.view?.let(MiscStart::texts).orEmpty()
        ReaderStart.await("the News collection") { "Night trains return to the northern line" in shown() }
        // The picked collection shows only its own articles, so a headline that is not in News
        // must be absent.
        assertFalse("City council approves new river bridge" in shown())
    }

    /**
     * The publications feed's home (newsfeed_api 2) with the local catalog: its RSS menu lists the titles with a channel (catalog/publications/channels),
     * and the picked title opens its channel's collection (catalog/publications/{cid}/channel).
     */
    @Test
    fun theChannelsPickerOpensATitlesChannel() {
        val main = MainStart.buildMain {
            it.appConfiguration.oemParams.newsFeedApi = AppConfiguration.NewsFeedAPIMode.PublicationsRSSFeed
        }.get()
        val dialogs = NavigationController.getDialogRouter(main)!!
        fun home() = main.mainRouter?.topBaseFragment as? OemHomeFragment
        // The check also waits until newspaperProvider knows title 1001, so the catalog is loaded
        // before the menu is opened.
        ReaderStart.await("home and the catalog") { home()?.view != null && ServiceLocator.getInstance().newspaperProvider.getNewspaper("1001") != null }
        home()!!.onSectionHeaderImagePressed(SectionHeaderBlock.SectionType.RSS, home()!!.requireView())

        fun picker() = dialogs.backstack.filterIsInstance<ChannelsFragment>().firstOrNull()?.view?.findViewById<RecyclerView>(R.id.oem_channels_list)
        // Each check scrolls to the last adapter item, so the tail of the list gets laid out. The
        // check passes once The Morning Ledger is among the texts of the rows laid out after that
        // scroll.
        ReaderStart.await("the channels") { picker()?.apply { scrollToPosition(adapter!!.itemCount - 1) }?.let(MiscStart::texts).orEmpty().contains("The Morning Ledger") }
        // Only the rows laid out after the scroll are searched for the title that must not be
        // listed.
        assertFalse("Le Quotidien du Soir" in MiscStart.texts(picker()!!))
        (0 until picker()!!.childCount).map { picker()!!.getChildAt(it) }.first { "The Morning Ledger" in MiscStart.texts(it) }.performClick()

        fun shown() = dialogs.backstack.filterIsInstance<OemCollectionFragment>().firstOrNull()?.view?.let(MiscStart::texts).orEmpty()
        // A headline is expected in the collection the picked title opens.
        ReaderStart.await("the channel's collection") { "Night trains return to the northern line" in shown() }
    }
}
