/*
 * Composes PublicationsCategoryScreen in a Robolectric activity with an empty CategoryUiState and
 * records every value passed to readyToLoadMore. Frames are stepped by hand: the main looper
 * advances in 16 ms steps and the compose root is forced to measure and lay out. The test then
 * swaps in a two-item state and expects exactly one request, carrying 1.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.category

import android.app.Application
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import com.lanvinix.pressreader.android.presentation.ui.model.paging.PagingState
import com.lanvinix.pressreader.android.presentation.ui.model.publications.BookItem
import com.lanvinix.pressreader.android.presentation.ui.theme.PressReaderTheme
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The category screen is composed before its first page arrives (no items yet); once that page shows down to its last
 * item, the screen asks for the next page from there.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PublicationsCategoryScreenTest {

    @OptIn(ExperimentalComposeUiApi::class)
    @Test
    fun theFirstPageShownToItsLastItemAsksForTheNext() {
        val uiState = mutableStateOf(CategoryUiState())
        val asked = mutableListOf<Int>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            PressReaderTheme {
                PublicationsCategoryScreen(
                    uiState = uiState.value,
                    pagingState = PagingState(),
                    status = null,
                    handleAction = {},
                    readyToLoadMore = { asked += it },
                    reloadCategory = {}
                )
            }
        }
        // This runs the first composition from setContent, so the compose root exists before it is
        // looked up.
        ShadowLooper.idleMainLooper()
        // The compose root sits two views below android.R.id.content and is cast to RootForTest so
        // layout can be forced.
        val root = (activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as RootForTest
        // Frames: the clock moves, then the screen measures and places its content (Robolectric draws none).
        fun frames() = repeat(10) {
            // Ten 16 ms steps move the clock about 160 ms in each call.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            root.measureAndLayoutForTest()
        }
        // Nothing is asserted here, but an early request from the empty screen would still break
        // the final check.
        frames()

        uiState.value = CategoryUiState(items = listOf(BookItem(1, "First", "An author", null), BookItem(2, "Second", "An author", null)))
        frames()
        // Only [1] passes: an extra request from the ten repeated layouts or from the empty first
        // frames would add entries.
        assertEquals(listOf(1), asked)
    }
}
