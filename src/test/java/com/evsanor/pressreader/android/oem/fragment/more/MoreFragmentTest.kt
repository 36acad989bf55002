package com.evsanor.pressreader.android.oem.fragment.more

import com.alletia.ReaderStart
import android.content.Intent
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.databinding.FragmentAboutBinding
import com.evsanor.pressreader.android.ui.about.AboutFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The More tab (openMore): its About button opens About beside the menu, its feedback button opens the mail app. */
@RunWith(RobolectricTestRunner::class)
class MoreFragmentTest {
    @Test
    fun moreOpensAboutAndFeedback() {
        val locator = ReaderStart.startSdk()
        locator.deviceAuthorizationManager.authorize()
        val router = ReaderStart.show(RouterFragment())
        locator.navigationController.openMore(router)
        ReaderStart.await("the More screen") { router.backstack.lastOrNull() is MoreFragment }
        val more = router.backstack.last() as MoreFragment

        more.requireView().findViewById<android.view.View>(R.id.button_about).performClick()
        val child = more.childFragmentManager.fragments.filterIsInstance<RouterFragment>().single()
        ReaderStart.await("About") { child.backstack.lastOrNull() is AboutFragment }
        val about = FragmentAboutBinding.bind(child.backstack.last().requireView())
        assertTrue(about.tvVersion.text.startsWith("Version "))

        more.requireView().findViewById<android.view.View>(R.id.button_feedback).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        ReaderStart.await("the mail app") { app.peekNextStartedActivity() != null }
        val mail = app.nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)!!.startsWith("Feedback: "))
    }
}
