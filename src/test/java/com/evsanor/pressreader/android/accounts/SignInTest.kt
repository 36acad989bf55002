package com.evsanor.pressreader.android.accounts

import com.evsanor.pressreader.android.accounts.AccountsStart.await
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J47: the sign-in screen's tap (AuthorizationFragment.signIn): the navigation controller's DeviceAuthorizationChecker
 * asks universal-register which services the account may use, then registers this device to the account. A wrong
 * password is refused by the server (error 101) and no account is signed in.
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    @Test
    fun signsInWithTheAccount() {
        val locator = AccountsStart.startReader()
        locator.navigationController.buildDeviceAuthorizationChecker(AccountsStart.activity())
            .authorize(AccountsStart.USER, AccountsStart.PASSWORD, locator.generalInfo.systemModel)

        await("the signed-in service") { locator.serviceManager.primaryService?.isDeviceAccount == false }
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
        assertFalse(locator.serviceManager.services.any { !it.isDeviceAccount })
    }
}
