/*
 * Checks which parts of LoadingStatusView are visible for each Resource state: the progress bar,
 * the message text and the try-again button. setUp builds a fresh view for every test, and the
 * progress and text getters look the children up again on each access. States reach the view in
 * two ways: through a top-level bind that takes the resource, the view and optional message
 * strings, and through Resource.Error's own bind.
 */
package com.evsanor.pressreader.android.view

import android.app.Application
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import org.robolectric.RuntimeEnvironment
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.Resource
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoadingStatusViewTest {

    private lateinit var view: LoadingStatusView
    private val progress get() = view.requireViewById<ProgressBar>(R.id.loading_status_view_progress)
    private val text get() = view.requireViewById<TextView>(R.id.loading_status_view_text)

    @Before
    fun setUp() {
        // Wraps the application in the app theme so the theme attributes used by the view's layout
        // can resolve.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Pressreader)
        view = LoadingStatusView(context)
    }

    @Test
    fun loadingShowsProgressWithMessageAndNoButton() {
        bind(Resource.Loading<List<String>>(), view, "Loading")

        assertEquals(View.VISIBLE, progress.visibility)
        assertEquals(View.VISIBLE, text.visibility)
        assertEquals("Loading", text.text.toString())
        assertEquals(View.GONE, view.button.visibility)
    }

    @Test
    fun errorShowsMessageAndTryAgainOnlyWhenAllowed() {
        // The second argument is true, so the error offers a retry and the button shows.
        Resource.Error<List<String>>("No connection", true).bind(view)
        assertEquals(View.GONE, progress.visibility)
        assertEquals("No connection", text.text.toString())
        assertEquals(View.VISIBLE, view.button.visibility)

        // Binding again on the same view with false hides the button, so each bind sets its
        // visibility afresh.
        Resource.Error<List<String>>("Failed", false).bind(view)
        assertEquals(View.GONE, view.button.visibility)
    }

    @Test
    fun loadedEmptyShowsNoResultsMessageOnlyWhenGiven() {
        // With no loading message but an empty-result message, an empty list shows that message as
        // the text.
        bind(Resource.Loaded(emptyList<String>()), view, null, "Nothing found")
        assertEquals(View.VISIBLE, text.visibility)
        assertEquals("Nothing found", text.text.toString())

        // Without any messages, an empty result hides all three parts.
        bind(Resource.Loaded(emptyList<String>()), view)
        assertEquals(View.GONE, text.visibility)
        assertEquals(View.GONE, progress.visibility)
        assertEquals(View.GONE, view.button.visibility)
    }
}
