package com.evsanor.pressreader.android.flow

import android.os.Parcel
import androidx.fragment.app.FragmentFactory
import com.alletia.ReaderStart
import com.evsanor.pressreader.android.search.SearchParams
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The search results screen that the system recreates (the device turned, or the process ended while it shows) comes
 * back as the fragment manager restores it: made anew through its no-argument constructor, given its saved arguments.
 */
@RunWith(RobolectricTestRunner::class)
class SearchResultsFragmentTest {
    @Test
    fun aRecreatedSearchResultsScreenSearchesTheSameWords() {
        ReaderStart.startSdk()
        val shown = SearchResultsFragment(null, SearchParams("river bridge", "Articles"))

        // the saved arguments go through a parcel, as the saved state does
        val parcel = Parcel.obtain()
        parcel.writeBundle(shown.arguments)
        parcel.setDataPosition(0)
        val restored = FragmentFactory().instantiate(javaClass.classLoader, SearchResultsFragment::class.java.name) as SearchResultsFragment
        restored.arguments = parcel.readBundle(javaClass.classLoader)
        parcel.recycle()

        assertEquals("river bridge", restored.params.text)
        assertEquals("Articles", restored.params.getDataParameter("in"))
    }
}
