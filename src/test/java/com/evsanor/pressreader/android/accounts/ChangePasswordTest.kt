/*
 * Opens the account details through AccountsStart and taps the password row once it is shown. It
 * then waits for the change-password form on the dialog router and checks that the form's title is
 * the primary service's display name. The current password and a matching new one are typed and
 * confirmed. Once the form leaves the backstack, the device authorization manager is asked
 * directly: the new password must list one service, and the old one must throw error 101.
 */
package com.evsanor.pressreader.android.accounts

import android.view.View
import android.widget.TextView
import com.alletia.ReaderStart
import com.evsanor.pressreader.android.accounts.settings.fragment.ChangePasswordFragment
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.oem.R
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J51: the change password screen, from account details' password row (signed in): it names the account, and its
 * confirm sends the current and the new password to v1/accounts/current/password; the new password then signs in
 * and the old one is refused.
 */
@RunWith(RobolectricTestRunner::class)
class ChangePasswordTest {

    @Test
    fun changesThePassword() {
        val details = AccountsStart.openAccountDetails()
        val row = details.requireView().findViewById<View>(R.id.password_action_view)
        // isShown needs the row and all its ancestors visible, so the click waits until the
        // details screen has laid it out.
        ReaderStart.await("the password row") { row.isShown }
        row.performClick()
        val dialogs = details.dialogRouter!!
        ReaderStart.await("change password") { dialogs.backstack.lastOrNull() is ChangePasswordFragment }
        val form = dialogs.backstack.last().requireView()
        val service = ServiceLocator.getInstance().serviceManager.primaryService!!
        assertEquals(service.displayName, form.findViewById<TextView>(R.id.dialog_title).text.toString())

        // Each field is a TextInputLayout; text goes into its inner editText, and !! fails the
        // test if the layout has none.
        fun type(id: Int, text: String) = form.findViewById<TextInputLayout>(id).editText!!.setText(text)
        type(R.id.current_password, AccountsStart.PASSWORD)
        type(R.id.new_password, "n3w-secret")
        type(R.id.confirm_password, "n3w-secret")
        form.findViewById<View>(R.id.confirm_button).performClick()

        // The form closing is taken as the sign that the server accepted the change.
        ReaderStart.await("the saved password") { dialogs.backstack.none { it is ChangePasswordFragment } }
        val manager = ServiceLocator.getInstance().deviceAuthorizationManager
        // The new password must find exactly one service for the account.
        assertEquals(1, manager.getAvailableServices(null, AccountsStart.USER, "n3w-secret", "Phone").services.size)
        try {
            manager.getAvailableServices(null, AccountsStart.USER, AccountsStart.PASSWORD, "Phone")
            // Reached only if the old password did not throw, which means the change did not take
            // effect on the server.
            throw AssertionError("the old password still signs in")
        } catch (e: ResponseException) {
            // 101 is the same refusal code SignInTest expects for a wrong password.
            assertEquals(101, e.responseErrorCode)
        }
    }
}
