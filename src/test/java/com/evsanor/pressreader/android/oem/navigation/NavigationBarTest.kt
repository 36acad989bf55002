package com.evsanor.pressreader.android.oem.navigation

import android.view.ViewGroup
import androidx.core.view.children
import com.alletia.ReaderStart
import com.evsanor.pressreader.android.navigation.NavigationBarController.NavigationBarButtonName
import com.evsanor.pressreader.android.navigation.NavigationBarController.NavigationBarButtonName.*
import com.evsanor.pressreader.android.oem.MainStart
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.oem.fragment.OemMyLibraryFragment
import com.evsanor.pressreader.android.oem.fragment.more.MoreFragment
import com.evsanor.pressreader.android.oem.home.fragment.OemHomeFragment
import com.evsanor.pressreader.android.publications.fragment.PublicationsFragment
import com.evsanor.pressreader.android.view.NavigationBarButton
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J21: the bottom navigation bar of Main as presentReader opens it; each tab opens its screen in the main router. */
@RunWith(RobolectricTestRunner::class)
class NavigationBarTest {

    @Test
    fun eachTabOpensItsScreen() {
        val main = MainStart.startMain().get()
        MainStart.answerPrompts(main) // the new user's prompts cover the bar until answered
        // The !! throws on a button without a name; a duplicate name would keep only the last
        // button.
        val tabs = main.findViewById<ViewGroup>(R.id.navigation_bar).children
            .map { it as NavigationBarButton }.associateBy { it.buttonName!! }
        // The app's default bar (no server menu): home, catalog, library, more; home is tapped last, home being the start screen.
        val screens = linkedMapOf<NavigationBarButtonName, Class<*>>(
            LOCAL_STORE to PublicationsFragment::class.java,
            MY_LIBRARY to OemMyLibraryFragment::class.java,
            MORE to MoreFragment::class.java,
            HOME to OemHomeFragment::class.java,
        )
        // This compares sets, so the bar must have exactly these four tabs; their order is not
        // checked.
        assertEquals(screens.keys, tabs.keys)
        // The linked map keeps insertion order, so HOME is tapped last. Tapped first, it would
        // pass while home was already on top.
        for ((tab, screen) in screens) {
            tabs.getValue(tab).performClick()
            ReaderStart.await("$tab to open ${screen.simpleName}") {
                // The screen must be resumed as well as of the right type, so one still being
                // added does not count.
                main.mainRouter!!.topBaseFragment?.let { screen.isInstance(it) && it.isResumed } == true
            }
        }
    }
}
