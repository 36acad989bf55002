package com.evsanor.pressreader.android.accounts

import android.widget.EditText
import android.widget.TextView
import com.alletia.ReaderStart
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import com.evsanor.pressreader.android.di.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J47: the sign-in screen the app's fragment factory picks (AuthorizationFragment): the user types the stand-in's
 * account and taps sign in; DeviceAuthorizationChecker asks universal-register which services the account may use,
 * then registers this device to the account. A wrong password is refused by the server (error 101) and no account is
 * signed in.
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    @Test
    fun signsInWithTheAccount() {
        val locator = AccountsStart.startReader()
        val screen = ReaderStart.show(locator.navigationController.fragmentFactory.createAuthorizationFragment(null))
        val view = screen.requireView()
        view.findViewById<EditText>(R.id.authorization_user_name_edit).setText(AccountsStart.USER)
        view.findViewById<EditText>(R.id.authorization_password_edit).setText(AccountsStart.PASSWORD)

        view.findViewById<TextView>(R.id.authorization_btn_authorize).performClick()

        ReaderStart.await("the signed-in service") { locator.serviceManager.primaryService?.isDeviceAccount == false }
        assertEquals(AccountsStart.USER, locator.serviceManager.primaryService!!.userName)
    }

    @Test
    fun wrongPasswordIsRefused() {
        val locator = AccountsStart.startReader()
        try {
            locator.deviceAuthorizationManager.getAvailableServices(null, AccountsStart.USER, "not-the-password", "Phone")
            fail("signed in with a wrong password")
        } catch (e: ResponseException) {
            assertEquals(101, e.responseErrorCode)
        }
        assertFalse(ServiceLocator.getInstance().serviceManager.services.any { !it.isDeviceAccount })
    }
}
