/*
 * One test builds Main with the three user settings that lead to the intro, follows Choose to the
 * publication picker and clicks a publication cell. It checks the favourites by reading them back
 * with a JsonRequestHelper on the primary service, then presses Continue and reads the stored
 * onboarding status. The intro and the picker are searched for on the dialog router's backstack on
 * each check, so each reads as null once it is removed.
 */
package com.evsanor.pressreader.android.oem.onboarding

import com.alletia.ReaderStart
import com.evsanor.pressreader.android.oem.MainStart
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.core.net.JsonRequestHelper
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.navigation.NavigationController
import com.evsanor.pressreader.android.oem.home.fragment.OemHomeFragment
import com.evsanor.pressreader.android.oem.onboarding.fragment.OemOnboardingFragment
import com.evsanor.pressreader.android.onboarding.OnboardingIntroFragment
import com.evsanor.pressreader.android.onboarding.PublicationCell
import com.evsanor.pressreader.android.onboarding.model.OnboardingStatus
import com.evsanor.pressreader.android.onboarding.model.OnboardingStatusService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * With onboarding on (userSettings.onboardingState), an updated app (needShowOnboardingIntro, onboarding passed before)
 * opens the onboarding intro in place of the splash; its Choose opens the publication picker; a picked publication
 * becomes a favourite on the stand-in (mynewspapers), and Continue stores the completed status, opens home and closes
 * the intro.
 */
@RunWith(RobolectricTestRunner::class)
class OemOnboardingFragmentTest {
    /**
     * Depth-first walk that collects every PublicationCell under a view in child order; any other
     * view that is not a group adds nothing.
     */
    private fun cells(view: View): List<PublicationCell> = when (view) {
        is PublicationCell -> listOf(view)
        is ViewGroup -> view.children.flatMap { cells(it) }.toList()
        else -> emptyList()
    }

    @Test
    fun onboardingPicksAFavouriteAndCompletes() {
        val main = MainStart.buildMain {
            it.userSettings.onboardingState = true
            it.userSettings.isOnboardingPassed = true
            it.userSettings.setNeedShowOnboardingIntro(true)
        }.get()
        val dialogs = NavigationController.getDialogRouter(main)!!
        fun intro() = dialogs.backstack.filterIsInstance<OnboardingIntroFragment>().firstOrNull()?.view
        fun picker() = dialogs.backstack.filterIsInstance<OemOnboardingFragment>().firstOrNull()?.view
        ReaderStart.await("the intro") { intro() != null }
        intro()!!.findViewById<View>(R.id.btn_onboarding_intro_choose).performClick()
        // The wait passes only once a cell whose name text is Le Quotidien du Soir exists, since
        // the click below finds the cell by that name.
        ReaderStart.await("the publications to pick") { picker()?.let(::cells).orEmpty().any { it.name.text == "Le Quotidien du Soir" } }

        cells(picker()!!).first { it.name.text == "Le Quotidien du Soir" }.performClick()
        val service = ServiceLocator.getInstance().serviceManager.primaryService
        // Each call makes a new blocking GET and turns the whole response into text, so every
        // check of the wait reads the server's current list.
        fun favourites() = JsonRequestHelper(service, "mynewspapers/GetMyNewspapers").get().blockingGet().toString()
        // The favourite counts as saved once the raw JSON text contains the CID value 2002.
        ReaderStart.await("the favourite on the server") { favourites().contains("\"CID\":\"2002\"") }

        picker()!!.findViewById<View>(R.id.oem_onboarding_continue_button).performClick()
        // All three conditions must hold together: the picker and the intro have both left the
        // backstack, and home is on top of the main router.
        ReaderStart.await("home") { picker() == null && intro() == null && main.mainRouter?.topBaseFragment is OemHomeFragment }
        // A new OnboardingStatusService reads the status from the primary service and blocks until
        // the result arrives.
        assertEquals(OnboardingStatus.COMPLETED, OnboardingStatusService().getOnboardingStatus(service).blockingGet())
    }
}
