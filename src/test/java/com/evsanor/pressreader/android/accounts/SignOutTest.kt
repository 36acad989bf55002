package com.evsanor.pressreader.android.accounts

import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.oem.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J53: signing out (MainViewModel.logout, as the reader's Main does it): the account's activation is unregistered on
 * the server (signing in again lists only the new activation), and the app goes back to a device account.
 */
@RunWith(RobolectricTestRunner::class)
class SignOutTest {

    @Test
    fun signOutUnregistersTheAccountsDevice() {
        val signedIn = AccountsStart.signIn()
        val locator = ServiceLocator.getInstance()
        // The view model is built directly from the locator's parts. No Main screen is started.
        val main = MainViewModel(locator.appConfiguration, locator.userSettings, locator.serviceManager, locator.deviceAuthorizationManager)

        main.logout()

        assertTrue(locator.serviceManager.primaryService!!.isDeviceAccount)
        // Signing in again creates a new activation. The list must hold only that one, which shows
        // logout unregistered the first.
        val signedInAgain = locator.deviceAuthorizationManager.authorize(null, "pressreader", AccountsStart.USER, AccountsStart.PASSWORD, "Phone")
        val activations = locator.deviceAuthorizationManager.getActivations(signedInAgain).map { it.activationNumber }
        assertEquals(listOf(signedInAgain.activationNumber), activations)
        assertFalse(signedIn.activationNumber in activations)
    }
}
