package com.evsanor.pressreader.android.oem.home

import com.alletia.ReaderStart
import com.evsanor.pressreader.android.misc.MiscStart
import com.evsanor.pressreader.android.oem.home.fragment.OemHomeFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home screen Main opens (newsfeed_api 1, the home feed) shows the stand-in's v1/homefeed articles. */
@RunWith(RobolectricTestRunner::class)
class OemHomeFragmentTest {
    @Test
    fun homeShowsTheFeedsArticles() {
        ReaderStart.server().setVerbose(true)
        val main = MiscStart.main()
        fun shown() = (main.mainRouter?.topBaseFragment as? OemHomeFragment)?.view?.let(MiscStart::texts).orEmpty()
        try { ReaderStart.await("the home feed") { shown().any { it.startsWith("La bourse de Paris") || it.startsWith("City council") } } catch (e: AssertionError) { System.err.println("DEBUG top=" + main.mainRouter?.topBaseFragment + " shown=" + shown()); throw e }
        assertTrue(shown().toString(), shown().containsAll(listOf("City council approves new river bridge")))
    }
}
