package com.evsanor.pressreader.android.oem.fragment

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.alletia.ReaderStart
import com.evsanor.pressreader.android.accounts.authorization.fragments.AuthorizationFragment
import com.evsanor.pressreader.android.accounts.registration.fragment.RegistrationFragment
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.MainStart
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.oem.onboarding.fragment.OemOnboardingFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * J57: a new user of an app whose sign-up is mandatory, with onboarding on, goes from Main's onboarding to the sign-up
 * form; once the account is created, get-subscription-status gives its running free trial (7 days from signing up) and
 * the trial screen shows the 6 whole days left. Its Continue leads into the app: the trial screen leaves the dialog
 * router.
 */
@RunWith(RobolectricTestRunner::class)
class TrialAccessTest {

    @Test
    fun newUserContinuesFromTheTrialScreenIntoTheApp() {
        val main = startAsNewUser()
        val form = shown(main, RegistrationFragment::class.java)!!
        mapOf(R.id.user_email to "alan@reader.test", R.id.user_pwd to "en1gma-pass", R.id.user_first_name to "Alan", R.id.user_last_name to "Turing")
            .forEach { (field, text) -> form.findViewById<EditText>(field).setText(text) }
        form.findViewById<View>(R.id.create_account_process_button).performClick()
        // This is a function, not a value, because the dialog appears only after the server
        // answers, so each poll looks again. It takes the last AlertDialog still showing, as
        // earlier dialogs stay in the shown list.
        fun created() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }
        ReaderStart.await("the account created") { created() != null }
        // The trial screen is awaited only after this button is tapped.
        created()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        ReaderStart.await("the trial screen") { shown(main, OemTrialAccessFragment::class.java) != null }
        val trial = shown(main, OemTrialAccessFragment::class.java)!!
        // The trial runs 7 days from sign-up, so just after signing up 6 whole days are left and
        // the title is formatted with 6; the argument is a Long (6L).
        assertEquals(main.getString(R.string.free_trial_complimentary_access_title, 6L),
            trial.findViewById<TextView>(R.id.free_trial_title).text.toString())
        trial.findViewById<View>(R.id.btn_yes).performClick()
        // This passes only once the trial screen is off the dialog router and the main router's
        // top screen is resumed.
        awaitTheApp(main)
    }
}

/**
 * J57, the expired trial: a user of the same app who already has an account whose free trial has ended (the stand-in's
 * edsger) takes the sign-up form's sign-in link; once signed in, get-subscription-status gives the trial with its past
 * finish date, and the trial screen tells that the trial has ended and offers to subscribe. Its Maybe later leads into
 * the app: the trial screen leaves the dialog router. (A class of its own: the SDK's singletons outlive a test method,
 * and each test class runs in a JVM of its own, so this user, too, starts new.)
 */
@RunWith(RobolectricTestRunner::class)
class ExpiredTrialAccessTest {

    @Test
    fun userWhoseTrialHasEndedSignsInAndLeavesTheTrialScreenForLater() {
        val main = startAsNewUser()
        // The sign-in form is reached from the sign-up form, since mandatory sign-up opens the
        // sign-up form first.
        shown(main, RegistrationFragment::class.java)!!.findViewById<View>(R.id.back_to_sign_in).performClick()
        ReaderStart.await("the sign-in form") { shown(main, AuthorizationFragment::class.java) != null }
        val signIn = shown(main, AuthorizationFragment::class.java)!!
        signIn.findViewById<EditText>(R.id.authorization_user_name_edit).setText("edsger@reader.test")
        signIn.findViewById<EditText>(R.id.authorization_password_edit).setText("g0to-pass")
        signIn.findViewById<View>(R.id.authorization_btn_authorize).performClick()

        ReaderStart.await("the trial screen") { shown(main, OemTrialAccessFragment::class.java) != null }
        val trial = shown(main, OemTrialAccessFragment::class.java)!!
        // For an ended trial the title carries no day count, and btn_yes offers to subscribe
        // instead of Continue.
        assertEquals(main.getString(R.string.free_trial_expired_title), trial.findViewById<TextView>(R.id.free_trial_title).text.toString())
        assertEquals(main.getString(R.string.pressreader_7day_trial_2018_list_subscribe), trial.findViewById<TextView>(R.id.btn_yes).text.toString())
        // Maybe later is btn_no, and it must lead into the app just as Continue does.
        trial.findViewById<View>(R.id.btn_no).performClick()
        awaitTheApp(main)
    }
}

/** Main as a new user sees it with sign-up mandatory and onboarding on, through the onboarding to the sign-up form. */
private fun startAsNewUser(): Main {
    // Both flags are needed: onboardingState makes the onboarding show, and mandatory sign-up
    // sends its Continue to the sign-up form.
    val main = MainStart.buildMain {
        it.appConfiguration.oemParams.mandatoryAuthorization = true
        it.userSettings.onboardingState = true
    }.get()
    ReaderStart.await("the onboarding") { shown(main, OemOnboardingFragment::class.java) != null }
    shown(main, OemOnboardingFragment::class.java)!!.findViewById<View>(R.id.oem_onboarding_continue_button).performClick()
    ReaderStart.await("the sign-up form") { shown(main, RegistrationFragment::class.java) != null }
    return main
}

/**
 * Only a resumed fragment counts, so one covered by another or being removed gives null. The last
 * match is the topmost, and its view is null until created.
 */
private fun shown(main: Main, type: Class<out Fragment>): View? =
    main.dialogRouter!!.backstack.lastOrNull { type.isInstance(it) && it.isResumed }?.view

/**
 * Both conditions are needed: either alone can hold while the trial screen still covers the app or
 * before the app's screen is ready.
 */
private fun awaitTheApp(main: Main) = ReaderStart.await("the app without the trial screen") {
    main.dialogRouter!!.backstack.none { it is OemTrialAccessFragment } && main.mainRouter!!.topBaseFragment?.isResumed == true
}
