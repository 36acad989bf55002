package com.evsanor.pressreader.android.oem.fragment

import android.util.SparseArray
import android.widget.TextView
import androidx.core.os.bundleOf
import com.alletia.ReaderStart
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.net.AccountManagmentService
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.oem.MainActionRequest
import com.evsanor.pressreader.android.oem.MainViewModel
import com.evsanor.pressreader.android.registration.RegistrationFieldData
import com.evsanor.pressreader.android.registration.RegistrationUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J57: after signing up, Main's view model asks get-subscription-status and requests the trial screen for the new
 * account's running free trial (not skippable, 6 whole days left); the screen the fragment factory makes for those
 * arguments, as Main passes them, shows the days left.
 */
@RunWith(RobolectricTestRunner::class)
class TrialAccessTest {

    @Test
    fun newAccountsTrialScreenShowsTheDaysLeft() {
        ReaderStart.registered()
        val locator = ServiceLocator.getInstance()
        val form = SparseArray<RegistrationFieldData>()
        RegistrationUtils.readConfig(form, R.raw.registration_config_base)
        form[R.id.user_email].mXmlEntryValue = "alan@reader.test"
        form[R.id.user_pwd].mXmlEntryValue = "en1gma-pass"
        AccountManagmentService.registerAccount(form).blockingAwait()
        locator.deviceAuthorizationManager.authorize(null, "pressreader", "alan@reader.test", "en1gma-pass", "Phone")
        val main = MainViewModel(locator.appConfiguration, locator.userSettings, locator.serviceManager, locator.deviceAuthorizationManager)

        main.onUserSignedUp()

        ReaderStart.await("the trial request") { main.actionRequest.value is MainActionRequest.OpenTrial }
        val request = main.actionRequest.value as MainActionRequest.OpenTrial
        assertFalse(request.isExpired)
        assertFalse(request.needSkip)
        assertEquals(6L, request.daysBeforeExpire) // whole days left of a trial that ends 7 days after signing up
        val args = bundleOf("IS_FREE_TRIAL_EXPIRED" to request.isExpired, "DAYS_LEFT_ON_FREE_TRIAL" to request.daysBeforeExpire)
        val screen = ReaderStart.show(locator.navigationController.fragmentFactory.createTrialAccessFragment(args))
        assertEquals(screen.getString(R.string.free_trial_complimentary_access_title, 6L),
            screen.requireView().findViewById<TextView>(R.id.free_trial_title).text.toString())
    }
}
