package com.evsanor.pressreader.android.oem.home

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
        val main = MiscStart.main()
        val articles = listOf("Harbour museum reopens after repairs", "City council approves new river bridge")
        fun shown() = (main.mainRouter?.topBaseFragment as? OemHomeFragment)?.view?.let(MiscStart::texts).orEmpty()
        try { MiscStart.awaitDrawn("the home feed") { shown().containsAll(articles) } } finally {
            val rv = main.mainRouter?.topBaseFragment?.view?.findViewById<androidx.recyclerview.widget.RecyclerView>(com.evsanor.pressreader.android.oem.R.id.recycler_view)
            println("DEBUG shown=" + shown() + " count=" + rv?.adapter?.itemCount + " h=" + generateSequence(rv as android.view.View?) { it.parent as? android.view.View }.map { it.javaClass.simpleName + "(" + it.id + "):" + it.width + "x" + it.height + ":" + it.isLayoutRequested }.toList() + " children=" + (0 until (rv?.childCount ?: 0)).map { rv!!.getChildAt(it).javaClass.simpleName + ":" + rv.getChildAt(it).height })
        }
        assertEquals(articles, shown().filter { it in articles })
    }
}
