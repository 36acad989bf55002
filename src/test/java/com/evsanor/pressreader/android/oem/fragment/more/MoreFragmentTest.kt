/*
 * One test walks the More tab. It starts Main, answers the new user's prompts, taps the bar's MORE
 * button and checks the five row labels. It then opens About inside the More screen's own child
 * RouterFragment and last presses feedback, reading the mail intent back from Robolectric's shadow
 * application.
 */
package com.evsanor.pressreader.android.oem.fragment.more

import com.alletia.ReaderStart
import com.evsanor.pressreader.android.navigation.NavigationBarController.NavigationBarButtonName.MORE
import com.evsanor.pressreader.android.view.NavigationBarButton
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import android.widget.TextView
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.databinding.FragmentAboutBinding
import com.evsanor.pressreader.android.oem.MainStart
import com.evsanor.pressreader.android.ui.about.AboutFragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The More tab of Main (a new user): its rows show their labels, its About button opens About (with the app's
 * version) beside the menu, its feedback button opens the mail app addressed to the app's feedback address.
 */
@RunWith(RobolectricTestRunner::class)
class MoreFragmentTest {
    @Test
    fun moreOpensAboutAndFeedback() {
        val main = MainStart.startMain().get()
        MainStart.answerPrompts(main)
        // single throws unless exactly one bar child is the MORE button, and every child is cast
        // to NavigationBarButton.
        main.findViewById<ViewGroup>(R.id.navigation_bar).children.single { (it as NavigationBarButton).buttonName == MORE }.performClick()
        ReaderStart.await("the More screen") { main.mainRouter!!.topBaseFragment is MoreFragment }
        val more = main.mainRouter!!.topBaseFragment as MoreFragment
        // A row that is not shown yields null, so any hidden row puts a null into the list and
        // fails the comparison below.
        fun label(id: Int) = more.requireView().findViewById<View>(id).let { if (it.isShown) (it as TextView).text.toString() else null }
        assertEquals(listOf("Sign in", "Settings", "Send us feedback", "About", "Customer service"),
            listOf(R.id.sign_in_button, R.id.button_settings, R.id.button_feedback, R.id.button_about, R.id.button_customer_service).map(::label))

        more.requireView().findViewById<View>(R.id.button_about).performClick()
        // About opens in the More screen's child router, not the main router, and single requires
        // exactly one RouterFragment among its child fragments.
        val child = more.childFragmentManager.fragments.filterIsInstance<RouterFragment>().single()
        ReaderStart.await("About") { child.backstack.lastOrNull() is AboutFragment }
        val about = FragmentAboutBinding.bind(child.backstack.last().requireView())
        // The full version string is compared, so it has to match the app's version name exactly.
        ReaderStart.await("the version") { about.tvVersion.text.toString() == "Version 9.66.0" }

        more.requireView().findViewById<View>(R.id.button_feedback).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // peekNextStartedActivity leaves the intent queued, so nextStartedActivity below returns
        // that same intent.
        ReaderStart.await("the mail app") { app.peekNextStartedActivity() != null }
        val mail = app.nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        assertArrayEquals(arrayOf("feedback@therecord.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        // Only the subject's prefix is checked; whatever follows Feedback: is not asserted.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)!!.startsWith("Feedback: "))
    }
}
