package com.evsanor.pressreader.android.accounts

import com.alletia.ReaderStart
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView
import com.evsanor.pressreader.android.accounts.settings.view.presenter.ChangePasswordPresenter
import com.evsanor.pressreader.android.core.net.AccountManagmentService
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import com.evsanor.pressreader.android.di.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J51: the change password screen's presenter (ChangePasswordPresenter, as ChangePasswordView's confirm button calls
 * it): the current and the new password go to v1/accounts/current/password; the screen is told it saved, the new
 * password then signs in and the old one is refused.
 */
@RunWith(RobolectricTestRunner::class)
class ChangePasswordTest {

    @Test
    fun changesThePassword() {
        val service = AccountsStart.signIn()
        var saved = false
        val form = ChangePasswordView(ReaderStart.activity())
        form.setListener(object : ChangePasswordView.Listener {
            override fun close() = Unit
            override fun saved() { saved = true }
        })

        ChangePasswordPresenter(form, service, null).changePassword(AccountsStart.PASSWORD, "n3w-secret", "")

        ReaderStart.await("the saved password") { saved }
        val manager = ServiceLocator.getInstance().deviceAuthorizationManager
        assertEquals(1, manager.getAvailableServices(null, AccountsStart.USER, "n3w-secret", "Phone").services.size)
        try {
            manager.getAvailableServices(null, AccountsStart.USER, AccountsStart.PASSWORD, "Phone")
            throw AssertionError("the old password still signs in")
        } catch (e: ResponseException) {
            assertEquals(101, e.responseErrorCode)
        }
        // the account's password back for the other tests (the stand-in lives as long as the test JVM)
        AccountManagmentService.changeUserPassword(service, "n3w-secret", AccountsStart.PASSWORD).blockingAwait()
    }
}
