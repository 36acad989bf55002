package com.evsanor.pressreader.android.oem.home

import com.alletia.ReaderStart
import com.evsanor.pressreader.android.oem.MainStart
import com.evsanor.pressreader.android.misc.MiscStart
import com.evsanor.pressreader.android.oem.home.fragment.OemHomeFragment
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
        assertEquals(articles, shown().filter { it in articles }.distinct())
    }

    /** A publisher's home (publisher_channel_id, no home collection): the channel's feed (social/profiles/{channel}/feed), its title's articles. */
    @Test
    fun publisherHomeShowsTheChannelsFeed() {
        val main = MainStart.buildMain { it.appConfiguration.oemParams.publisherChannel = "morning-ledger" }.get()
        val articles = listOf("City council approves new river bridge", "Night trains return to the northern line", "Harbour museum reopens after repairs")
        fun shown() = (main.mainRouter?.topBaseFragment as? OemHomeFragment)?.view?.let(MiscStart::texts).orEmpty()
        ReaderStart.await("the channel's feed") { shown().containsAll(articles) }
        assertFalse("La bourse de Paris termine en hausse" in shown())
    }
}
