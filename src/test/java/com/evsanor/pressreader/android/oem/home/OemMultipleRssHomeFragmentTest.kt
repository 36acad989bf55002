/*
 * One test builds Main as a multiple-RSS publisher home and reads the ViewPager's page titles from
 * its adapter. It then reads the News page's texts through the fragment the adapter returns for
 * index 2.
 */
package com.evsanor.pressreader.android.oem.home

import com.alletia.ReaderStart
import com.evsanor.pressreader.android.oem.MainStart
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.evsanor.pressreader.android.core.configuration.AppConfiguration.HomeLayoutMode
import com.evsanor.pressreader.android.misc.MiscStart
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.oem.home.fragment.OemMultipleRssHomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A multiple-RSS home (home_layout_mode 2) has a tab per collection of the publisher's channel, each showing its articles. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class OemMultipleRssHomeFragmentTest {
    @Test
    fun eachCollectionIsATabOfItsArticles() {
        val main = MainStart.buildMain { it.appConfiguration.oemParams.apply { publisherChannel = "morning-ledger"; homeLayoutMode = HomeLayoutMode.MULTIPLE_RSS } }.get()
        fun pager() = (main.mainRouter?.topBaseFragment as? OemMultipleRssHomeFragment)?.view?.findViewById<ViewPager>(R.id.pager)
        // A missing fragment, view or adapter counts as zero pages, so the wait passes only once
        // tabs exist.
        ReaderStart.await("the tabs") { (pager()?.adapter?.count ?: 0) > 0 }
        val pager = pager()!!
        // Latest news comes first and the channel's two collections follow in order, which puts
        // News at index 2, the page read below.
        assertEquals(listOf("Latest news", "Front", "News"), (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() })

        // the News tab's page (the pager keeps every page, so it is read from its own fragment)
        fun news() = (pager.adapter!!.instantiateItem(pager, 2) as Fragment).view?.let(MiscStart::texts).orEmpty()
        ReaderStart.await("the News tab's articles") { "Night trains return to the northern line" in news() }
        // The bridge headline must not appear among the News page's texts.
        assertFalse("City council approves new river bridge" in news())
    }
}
