package com.evsanor.pressreader.android.oem.fragment

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.alletia.ReaderStart
import com.evsanor.pressreader.android.accounts.registration.fragment.RegistrationFragment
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
 * router. (The stand-in's data holds no account whose trial has ended, so the expired screen is not reached here.)
 */
@RunWith(RobolectricTestRunner::class)
class TrialAccessTest {

    @Test
    fun newUserContinuesFromTheTrialScreenIntoTheApp() {
        val main = MainStart.buildMain {
            it.appConfiguration.oemParams.mandatoryAuthorization = true
            it.userSettings.onboardingState = true
        }.get()
        val dialogs = main.dialogRouter!!
        fun shown(type: Class<out Fragment>): View? = dialogs.backstack.lastOrNull { type.isInstance(it) && it.isResumed }?.view
        ReaderStart.await("the onboarding") { shown(OemOnboardingFragment::class.java) != null }
        shown(OemOnboardingFragment::class.java)!!.findViewById<View>(R.id.oem_onboarding_continue_button).performClick()

        ReaderStart.await("the sign-up form") { shown(RegistrationFragment::class.java) != null }
        val form = shown(RegistrationFragment::class.java)!!
        mapOf(R.id.user_email to "alan@reader.test", R.id.user_pwd to "en1gma-pass", R.id.user_first_name to "Alan", R.id.user_last_name to "Turing")
            .forEach { (field, text) -> form.findViewById<EditText>(field).setText(text) }
        form.findViewById<View>(R.id.create_account_process_button).performClick()
        fun created() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }
        ReaderStart.await("the account created") { created() != null }
        created()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        ReaderStart.await("the trial screen") { shown(OemTrialAccessFragment::class.java) != null }
        val trial = shown(OemTrialAccessFragment::class.java)!!
        assertEquals(main.getString(R.string.free_trial_complimentary_access_title, 6L),
            trial.findViewById<TextView>(R.id.free_trial_title).text.toString())
        trial.findViewById<View>(R.id.btn_yes).performClick()
        ReaderStart.await("the app without the trial screen") {
            dialogs.backstack.none { it is OemTrialAccessFragment } && main.mainRouter!!.topBaseFragment?.isResumed == true
        }
    }
}
