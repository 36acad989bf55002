/*
 * Builds the registration view model without showing the screen. The fragment is only injected by
 * the accounts component, so its provider uses the app's factory. The form is a SparseArray of
 * fields read from the base registration config and keyed by view id. Four entries get values and
 * are submitted. A RegistrationState with no error, followed by sign-in credentials that list only
 * "pressreader", shows the account exists. Submitting the same array again must end in a
 * ResponseException with code 103.
 */
package com.evsanor.pressreader.android.accounts

import android.util.SparseArray
import com.alletia.ReaderStart
import com.evsanor.pressreader.android.accounts.di.AccountsComponent
import com.evsanor.pressreader.android.accounts.registration.fragment.RegistrationContract
import com.evsanor.pressreader.android.accounts.registration.fragment.RegistrationFragment
import com.evsanor.pressreader.android.accounts.registration.fragment.RegistrationViewModel
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.registration.RegistrationFieldData
import com.evsanor.pressreader.android.registration.RegistrationUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J50: the registration screen's view model (made by the factory the screen is injected with) sends the form's fields,
 * as the app's registration config names them, to register-account; the new account then signs in. The same email
 * a second time is refused with the server's error.
 */
@RunWith(RobolectricTestRunner::class)
class RegistrationTest {

    @Test
    fun registersANewAccount() {
        // The returned service is discarded; only the state the call leaves behind is needed.
        ReaderStart.registered()
        val locator = ServiceLocator.getInstance()
        val screen = RegistrationFragment()
        // The fragment is never attached; injection is what supplies viewModelProvider, so it must
        // come before create.
        AccountsComponent.component.injectRegistrationFragment(screen)
        val viewModel = screen.viewModelProvider.create(RegistrationViewModel::class.java)
        val form = SparseArray<RegistrationFieldData>()
        // The config fills the array with entries keyed by view id, which is why the lookups below
        // find fields to set.
        RegistrationUtils.readConfig(form, R.raw.registration_config_base)
        form[R.id.user_email].mXmlEntryValue = "grace@reader.test"
        form[R.id.user_pwd].mXmlEntryValue = "c0bol-pass"
        form[R.id.user_first_name].mXmlEntryValue = "Grace"
        form[R.id.user_last_name].mXmlEntryValue = "Hopper"

        viewModel.setAction(RegistrationContract.Action.OnRegistrationDataProvided(form))
        // The action is handled asynchronously, so the test waits until the state turns into a
        // RegistrationState.
        ReaderStart.await("the registration") { viewModel.viewState.value is RegistrationContract.State.RegistrationState }
        assertNull((viewModel.viewState.value as RegistrationContract.State.RegistrationState).error)
        val services = locator.deviceAuthorizationManager.getAvailableServices(null, "grace@reader.test", "c0bol-pass", "Phone")
        // keys lists service names; exactly one, "pressreader", must be open to the new
        // credentials.
        assertEquals(listOf("pressreader"), services.services.keys.toList())

        // The same array is resent, so the server sees the same email a second time.
        viewModel.setAction(RegistrationContract.Action.OnRegistrationDataProvided(form))
        // The state is already a RegistrationState from the first submission, so the wait is for
        // its error to appear, not for a change of type.
        ReaderStart.await("the second registration") {
            (viewModel.viewState.value as RegistrationContract.State.RegistrationState).error != null
        }
        assertEquals(103, ((viewModel.viewState.value as RegistrationContract.State.RegistrationState).error as ResponseException).responseErrorCode)
    }
}
