package com.evsanor.pressreader.android.oem.home

import com.alletia.ReaderStart
import com.evsanor.pressreader.android.oem.MainStart
import com.evsanor.pressreader.android.misc.MiscStart
import com.evsanor.pressreader.android.oem.home.fragment.OemHomeFragment
import org.junit.Assert.assertEquals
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
}
